package com.mellatra;

public class NettyClientBootstrapSetPhotoSize extends NettyClientBootstrap {

    public NettyClientBootstrapSetPhotoSize(int port, String host) throws InterruptedException {
        super(port, host, new NettyClientHandlerSetPhotoSize());
    }
}
