package com.mellatra;

public class NettyClientBootstrapVideosNum extends NettyClientBootstrap {

    public NettyClientBootstrapVideosNum(int port, String host) throws InterruptedException {
        super(port, host, new NettyClientHandlerVideosNum());
    }
}
