package com.mellatra;

public class NettyClientBootstrapUpdatTcp extends NettyClientBootstrap {

    public NettyClientBootstrapUpdatTcp(int port, String host) throws InterruptedException {
        super(port, host, new NettyClientHandlerUpdateTcp());
    }
}
