package com.mellatra;

public class NettyClientBootstrapTurnOnTransferMode extends NettyClientBootstrap {

    public NettyClientBootstrapTurnOnTransferMode(int port, String host) throws InterruptedException {
        super(port, host, new NettyClientHandlerTurnOnTransferMode());
    }
}
