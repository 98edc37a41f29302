package com.mellatra;

/**
 * "SDTotal" and "SDFree" are kept by NettyClientHandler's msg_id 5 branch.
 */
public class NettyClientBootstrapSDTotal extends NettyClientBootstrap {

    public NettyClientBootstrapSDTotal(int port, String host) throws InterruptedException {
        super(port, host, new NettyClientHandler());
    }
}
