package com.mellatra;

public class NettyClientBootstrapDeleteAA extends NettyClientBootstrap {

    public NettyClientBootstrapDeleteAA(int port, String host) throws InterruptedException {
        super(port, host, new NettyClientHandlerDeleteAA());
    }
}
