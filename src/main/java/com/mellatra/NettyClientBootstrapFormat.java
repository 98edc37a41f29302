package com.mellatra;

public class NettyClientBootstrapFormat extends NettyClientBootstrap {

    public NettyClientBootstrapFormat(int port, String host) throws InterruptedException {
        super(port, host, NettyClientHandler::new);
    }
}
