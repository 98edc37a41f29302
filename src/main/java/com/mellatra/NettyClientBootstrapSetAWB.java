package com.mellatra;

public class NettyClientBootstrapSetAWB extends NettyClientBootstrap {

    public NettyClientBootstrapSetAWB(int port, String host) throws InterruptedException {
        super(port, host, new NettyClientHandlerSetAWB());
    }
}
