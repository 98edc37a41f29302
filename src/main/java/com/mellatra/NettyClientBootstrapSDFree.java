package com.mellatra;

public class NettyClientBootstrapSDFree extends NettyClientBootstrap {

    public NettyClientBootstrapSDFree(int port, String host) throws InterruptedException {
        super(port, host, NettyClientHandler::new);
    }
}
