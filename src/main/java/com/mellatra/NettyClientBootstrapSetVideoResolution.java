package com.mellatra;

public class NettyClientBootstrapSetVideoResolution extends NettyClientBootstrap {

    public NettyClientBootstrapSetVideoResolution(int port, String host) throws InterruptedException {
        super(port, host, new NettyClientHandlerSetVideoResolution());
    }
}
