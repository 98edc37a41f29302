package com.mellatra;

public class NettyClientBootstrapDefaultSetting extends NettyClientBootstrap {

    public NettyClientBootstrapDefaultSetting(int port, String host) throws InterruptedException {
        super(port, host, new NettyClientHandlerDefaultSetting());
    }
}
