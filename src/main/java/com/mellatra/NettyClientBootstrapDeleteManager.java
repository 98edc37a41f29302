package com.mellatra;

public class NettyClientBootstrapDeleteManager extends NettyClientBootstrap {

    public NettyClientBootstrapDeleteManager(int port, String host) throws InterruptedException {
        super(port, host, new NettyClientHandlerDeleteManager());
    }
}
