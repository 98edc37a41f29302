package com.mellatra;

public class NettyClientBootstrapFileManager extends NettyClientBootstrap {

    public NettyClientBootstrapFileManager(int port, String host) throws InterruptedException {
        super(port, host, new NettyClientHandlerFileManager());
    }
}
