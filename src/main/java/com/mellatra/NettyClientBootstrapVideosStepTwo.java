package com.mellatra;

import android.util.Log;

import com.base.GlobalConstants;
import com.message.TransDataDecode;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

/**
 * 7878 发送获取 IDR 请求，8787 接收视频数据交给 TransDataDecode；关闭 7878 时一起关闭 8787
 */
public class NettyClientBootstrapVideosStepTwo extends NettyClientBootstrap {

    public NettyClientBootstrapVideosStepTwo(int port, String host) throws InterruptedException {
        super(port, host, new NettyClientHandlerVideosStepTwo());
        if (socketChannel == null) {
            return;
        }
        ChannelFuture data = new Bootstrap().group(socketChannel.eventLoop())
                .channel(NioSocketChannel.class)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new TransDataDecode());
                    }
                })
                .connect(host, GlobalConstants.PORT5).await();
        if (!data.isSuccess()) {
            Log.e("收到8787连接失败", host + " " + data.cause());
            return;
        }
        final Channel dataChannel = data.channel();
        socketChannel.closeFuture().addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) {
                dataChannel.close();
            }
        });
    }
}
