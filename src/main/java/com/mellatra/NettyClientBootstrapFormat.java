package com.mellatra;

/**
 * The formatting tab waits for NettyClientHandler's FormattedSuccessfullyEvent.
 */
public class NettyClientBootstrapFormat extends NettyClientBootstrap {

    public NettyClientBootstrapFormat(int port, String host) throws InterruptedException {
        super(port, host, new NettyClientHandler());
    }
}
