package com.mellatra;

public class NettyClientBootstrapAllSetting extends NettyClientBootstrap {

    public NettyClientBootstrapAllSetting(int port, String host) throws InterruptedException {
        super(port, host, NettyClientHandler::new);
    }
}
