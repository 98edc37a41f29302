package com.mellatra;

public class NettyClientBootstrapFilesInnerFolder extends NettyClientBootstrap {

    public NettyClientBootstrapFilesInnerFolder(int port, String host, String folderName) throws InterruptedException {
        super(port, host, new NettyClientHandlerFilesInnerFolder(folderName));
    }
}
