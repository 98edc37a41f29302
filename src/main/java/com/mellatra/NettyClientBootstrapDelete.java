package com.mellatra;

public class NettyClientBootstrapDelete extends NettyClientBootstrap {

    public NettyClientBootstrapDelete(int port, String host) throws InterruptedException {
        super(port, host, new NettyClientHandlerDelete());
    }
}
