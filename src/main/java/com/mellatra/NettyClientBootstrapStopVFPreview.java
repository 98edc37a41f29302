package com.mellatra;

public class NettyClientBootstrapStopVFPreview extends NettyClientBootstrap {

    public NettyClientBootstrapStopVFPreview(int port, String host) throws InterruptedException {
        super(port, host, new NettyClientHandler());
    }
}
