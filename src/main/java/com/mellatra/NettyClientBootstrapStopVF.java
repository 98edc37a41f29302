package com.mellatra;

public class NettyClientBootstrapStopVF extends NettyClientBootstrap {

    public NettyClientBootstrapStopVF(int port, String host) throws InterruptedException {
        super(port, host, new NettyClientHandler());
    }
}
