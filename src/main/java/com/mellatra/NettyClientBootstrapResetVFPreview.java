package com.mellatra;

public class NettyClientBootstrapResetVFPreview extends NettyClientBootstrap {

    public NettyClientBootstrapResetVFPreview(int port, String host) throws InterruptedException {
        super(port, host, new NettyClientHandlerResetVFPreview());
    }
}
