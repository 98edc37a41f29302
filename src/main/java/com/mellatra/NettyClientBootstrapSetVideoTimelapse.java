package com.mellatra;

public class NettyClientBootstrapSetVideoTimelapse extends NettyClientBootstrap {

    public NettyClientBootstrapSetVideoTimelapse(int port, String host) throws InterruptedException {
        super(port, host, new NettyClientHandlerSetVideoTimelapse());
    }
}
