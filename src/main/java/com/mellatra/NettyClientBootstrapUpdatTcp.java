package com.mellatra;

public class NettyClientBootstrapUpdatTcp extends NettyClientBootstrap {

    public NettyClientBootstrapUpdatTcp(int port, String host) throws InterruptedException {
        super(port, host, new NettyClientHandlerUpdateTcp());
        if (socketChannel == null) {
            throw new IllegalStateException("connect " + host + ":" + port + " failed");
        }
    }
}
