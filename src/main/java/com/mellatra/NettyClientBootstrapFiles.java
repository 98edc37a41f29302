package com.mellatra;

public class NettyClientBootstrapFiles extends NettyClientBootstrap {

    public NettyClientBootstrapFiles(int port, String host) throws InterruptedException {
        super(port, host, new NettyClientHandlerFiles());
    }
}
