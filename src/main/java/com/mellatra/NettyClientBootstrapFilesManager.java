package com.mellatra;

import java.util.List;

public class NettyClientBootstrapFilesManager extends NettyClientBootstrap {

    public NettyClientBootstrapFilesManager(int port, String host, List<String> folderName) throws InterruptedException {
        super(port, host, new NettyClientHandlerFilesManager(folderName));
    }
}
