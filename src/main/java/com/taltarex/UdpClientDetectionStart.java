/*
 * Listens on local port 8087 for five seconds without sending anything, and
 * UdpClientHandlerDetectionStart handles whatever arrives. If the wait runs out while the
 * handler's flagVersion is still false, CheckStartNoDataEvent is posted.
 */
package com.taltarex;

import android.util.Log;

import com.braladex.pojo.CheckStartNoDataEvent;
import com.vondear.rxtools.RxLogTool;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioDatagramChannel;

import org.greenrobot.eventbus.EventBus;

public class UdpClientDetectionStart {

    private String ip;
    private int port;

    public UdpClientDetectionStart(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public void run() throws Exception {

        final UdpClientHandlerDetectionStart mUdpClientHandlerDetectionStart = new UdpClientHandlerDetectionStart();
        EventLoopGroup group = new NioEventLoopGroup();
        try {
            Bootstrap b = new Bootstrap();
            b.group(group)
                    .channel(NioDatagramChannel.class)
                    .option(ChannelOption.SO_REUSEADDR, true)
                    .handler(mUdpClientHandlerDetectionStart);
            // UdpClientForced binds the same fixed local port, and both set SO_REUSEADDR.
            Channel ch = b.bind(8087).sync().channel();
            // 此处需要等一段时间，让信息有时间返回过来，
            if (!ch.closeFuture().await(5000)) {
                // 超时
                Log.e("收到", "Search request timed out UdpClientDetectionStart");
                // The flag is read only after a timeout. If the handler closed the channel
                // earlier, neither branch runs and nothing is posted.
                if (mUdpClientHandlerDetectionStart.flagVersion) {
                    RxLogTool.e("UdpClientDetectionStart有数据");
                } else {
                    EventBus.getDefault().post(new CheckStartNoDataEvent());
                }
            }
        } catch (Exception e) {
            // Bind and wait failures are only printed, and no event is posted for them.
            e.printStackTrace();
        }finally {
            group.shutdownGracefully();
        }
    }
}
