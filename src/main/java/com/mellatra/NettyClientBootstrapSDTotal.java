package com.mellatra;

public class NettyClientBootstrapSDTotal extends NettyClientBootstrap {

    public NettyClientBootstrapSDTotal(int port, String host) throws InterruptedException {
        super(port, host, NettyClientHandler::new);
    }
}
