/*
 * Waits for a six-byte AA AA F0 acknowledgement whose byte 4 is 38 hex. A match posts MagEvent on
 * the default EventBus and closes the channel, while non-matching datagrams are logged and
 * ignored. Pipeline exceptions post MagEventFailure and close the channel, so either outcome ends
 * the exchange.
 */
package com.taltarex;

import android.support.annotation.NonNull;
import android.util.Log;

import com.braladex.pojo.MagEvent;
import com.braladex.pojo.MagEventFailure;
import com.norvilor.BinaryUtil;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;

import org.greenrobot.eventbus.EventBus;

public class UdpClientHandlerMag extends SimpleChannelInboundHandler<DatagramPacket> {



    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, @NonNull Throwable cause) throws Exception {
        Log.e("收到错误", String.valueOf(cause.getMessage()));
        EventBus.getDefault().post(new MagEventFailure());
        // 断开连接
        ctx.close();
    }

    @Override
    protected void channelRead0(@NonNull ChannelHandlerContext channelHandlerContext, @NonNull DatagramPacket datagramPacket) throws Exception {
        synchronized (this) {

            ByteBuf buf = datagramPacket.content();

            // All readable bytes are copied out before the automatic release of the packet after
            // channelRead0 returns.
            int rcvPktLength = buf.readableBytes();
            byte[] rcvPktBuf = new byte[rcvPktLength];
            buf.readBytes(rcvPktBuf);

            // byte数组转换成十六进制字符串
            String hex = BinaryUtil.bytesToHex(rcvPktBuf);
            Log.e("收到byte数组转换成十六进制字符串==============>MAG", hex);
            Log.e("收到长度", "" + rcvPktBuf.length);

            // 磁力计校准完成的应答: 长度为 6, 以 AA AA F0 开头
            if (rcvPktBuf.length == 6) {
                if (hex.substring(0, 2).equals("AA")) {
                    if (hex.substring(2, 4).equals("AA")) {
                        if (hex.substring(4, 6).equals("F0")) {
                            // In the 12-character hex of a six-byte packet, chars 8-10 are byte 4.
                            // Byte 3 is skipped by these checks.
                            if (hex.substring(8, 10).equals("38")) {
                                Log.e("磁力计校准完成", "磁力计校准完成");
                                EventBus.getDefault().post(new MagEvent());
                                // 断开连接
                                channelHandlerContext.close();
                            }
                        }
                    }
                }
            }
        }
    }
}
