package com.mellatra;

public class NettyClientBootstrapSetPhotoBurstRate extends NettyClientBootstrap {

    public NettyClientBootstrapSetPhotoBurstRate(int port, String host) throws InterruptedException {
        super(port, host, new NettyClientHandlerSetPhotoBurstRate());
    }
}
