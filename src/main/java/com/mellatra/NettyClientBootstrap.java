package com.mellatra;

import android.util.Log;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.util.CharsetUtil;

/**
 * 连接相机 7878 端口，每个连接一个新的 handler；其他 NettyClientBootstrapXxx 只换 handler
 */
public class NettyClientBootstrap {

    private static final EventLoopGroup GROUP = new NioEventLoopGroup();

    /**
     * Stays null when the connection fails.
     */
    public SocketChannel socketChannel;

    public NettyClientBootstrap(int port, String host) throws InterruptedException {
        this(port, host, new NettyClientHandler());
    }

    protected NettyClientBootstrap(int port, String host, ChannelHandler handler) throws InterruptedException {
        socketChannel = connect(port, host, handler);
    }

    static SocketChannel connect(int port, String host, final ChannelHandler handler) throws InterruptedException {
        Bootstrap bootstrap = new Bootstrap();
        bootstrap.group(GROUP)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.SO_KEEPALIVE, true)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new StringEncoder(CharsetUtil.UTF_8), new StringDecoder(CharsetUtil.UTF_8), handler);
                    }
                });
        ChannelFuture future = bootstrap.connect(host, port).await();
        if (!future.isSuccess()) {
            Log.e("收到连接失败", host + ":" + port + " " + future.cause());
            return null;
        }
        return (SocketChannel) future.channel();
    }
}
