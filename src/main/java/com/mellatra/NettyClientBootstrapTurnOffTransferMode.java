package com.mellatra;

public class NettyClientBootstrapTurnOffTransferMode extends NettyClientBootstrap {

    public NettyClientBootstrapTurnOffTransferMode(int port, String host) throws InterruptedException {
        super(port, host, new NettyClientHandlerTurnOffTransferMode());
    }
}
