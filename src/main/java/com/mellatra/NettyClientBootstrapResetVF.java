package com.mellatra;

public class NettyClientBootstrapResetVF extends NettyClientBootstrap {

    public NettyClientBootstrapResetVF(int port, String host) throws InterruptedException {
        super(port, host, new NettyClientHandlerResetVF());
    }
}
