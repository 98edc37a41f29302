/*
 * Waits for one particular six-byte acknowledgement over UDP. Each datagram is copied to a byte
 * array, turned into hex text and tested field by field. A match posts DeepEvent on the default
 * EventBus and closes the channel. Any pipeline exception posts DeepEventFailure and closes the
 * channel too, so either outcome ends the exchange.
 */
package com.taltarex;

import android.support.annotation.NonNull;
import android.util.Log;

import com.braladex.pojo.DeepEvent;
import com.braladex.pojo.DeepEventFailure;
import com.norvilor.BinaryUtil;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;

import org.greenrobot.eventbus.EventBus;

public class UdpClientHandler3 extends SimpleChannelInboundHandler<DatagramPacket> {

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, @NonNull Throwable cause) throws Exception {
        Log.e("收到", "exceptionCaught");
        Log.e("收到错误", String.valueOf(cause.getMessage()));
        EventBus.getDefault().post(new DeepEventFailure());
        // 断开连接
        ctx.close();
    }

    @Override
    protected void channelRead0(@NonNull ChannelHandlerContext channelHandlerContext, @NonNull DatagramPacket datagramPacket) throws Exception {
        Log.e("收到", "channelRead0");
        synchronized (this) {

            ByteBuf buf = datagramPacket.content();

            // All readable bytes are copied out because SimpleChannelInboundHandler releases the
            // packet once channelRead0 returns, so the array is what survives.
            int rcvPktLength = buf.readableBytes();
            byte[] rcvPktBuf = new byte[rcvPktLength];
            buf.readBytes(rcvPktBuf);

            // byte数组转换成十六进制字符串
            String deepCalibration = BinaryUtil.bytesToHex(rcvPktBuf);
            Log.e("收到byte数组转换成十六进制字符串====================>", deepCalibration);
            Log.e("收到长度", "" + rcvPktBuf.length);

            // 深度校准完成的应答: 长度为 6, 以 AA AA F0 开头
            if (rcvPktBuf.length == 6) {
                // With exactly six bytes the hex text has 12 characters. Chars 0-6 are bytes 0 to
                // 2 and chars 8-10 are byte 4, so byte 3 is never checked.
                if (deepCalibration.substring(0, 2).equals("AA")) {
                    if (deepCalibration.substring(2, 4).equals("AA")) {
                        if (deepCalibration.substring(4, 6).equals("F0")) {
                            if (deepCalibration.substring(8, 10).equals("36")) {
                                Log.e("收到深度校准完成", "收到深度校准完成================>");
                                EventBus.getDefault().post(new DeepEvent());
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
