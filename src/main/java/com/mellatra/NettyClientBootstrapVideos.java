package com.mellatra;

public class NettyClientBootstrapVideos extends NettyClientBootstrap {

    public NettyClientBootstrapVideos(int port, String host) throws InterruptedException {
        super(port, host, new NettyClientHandlerVideos());
    }
}
