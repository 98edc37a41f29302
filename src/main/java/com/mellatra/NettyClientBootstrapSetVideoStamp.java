package com.mellatra;

public class NettyClientBootstrapSetVideoStamp extends NettyClientBootstrap {

    public NettyClientBootstrapSetVideoStamp(int port, String host) throws InterruptedException {
        super(port, host, new NettyClientHandlerSetVideoStamp());
    }
}
