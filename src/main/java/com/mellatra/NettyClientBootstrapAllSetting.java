package com.mellatra;

/**
 * The settings reply (msg_id 3, two writes) is parsed into "AllSetting" by NettyClientHandler.
 */
public class NettyClientBootstrapAllSetting extends NettyClientBootstrap {

    public NettyClientBootstrapAllSetting(int port, String host) throws InterruptedException {
        super(port, host, new NettyClientHandler());
    }
}
