package com.mellatra;

public class NettyClientBootstrapFile extends NettyClientBootstrap {

    public NettyClientBootstrapFile(int port, String host) throws InterruptedException {
        super(port, host, new NettyClientHandlerFile());
    }
}
