/*
 * Reads UDP version messages in the fifteen-byte AA AA 00 0A layout and publishes every decoded
 * version as a StartedVersionEvent. The version is not checked against any expected value, and the
 * channel is not closed, so repeated replies produce repeated events. The public flagVersion field
 * lets callers see whether at least one version message has arrived. Pipeline exceptions post
 * NemoFileOne and close the channel.
 */
package com.taltarex;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.braladex.pojo.NemoFileOne;
import com.braladex.pojo.StartedVersionEvent;
import com.norvilor.BinaryUtil;
import com.vondear.rxtools.RxLogTool;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;

import org.greenrobot.eventbus.EventBus;

public class UdpClientHandlerDetectionStart extends SimpleChannelInboundHandler<DatagramPacket> {

    /**
     * Starts false and is set true only after a version message is fully decoded. Nothing in this
     * class resets it.
     */
    public boolean flagVersion = false;
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, @NonNull Throwable cause) throws Exception {
        Log.e("收到错误", String.valueOf(cause.getMessage()));
        EventBus.getDefault().post(new NemoFileOne());
        // 断开连接
        ctx.close();
    }

    @SuppressLint("LongLogTag")
    @Override
    protected void channelRead0(ChannelHandlerContext channelHandlerContext, @Nullable DatagramPacket datagramPacket) throws Exception {

        // Calls on the same instance run this block one at a time, so the flag write and the event
        // post of one datagram are not interleaved with another's.
        synchronized (this){
            if (datagramPacket == null) return;

            //----------------读取DP消息---------------------------
            ByteBuf buf = datagramPacket.content();

            int rcvPktLength = buf.readableBytes();
            byte[] rcvPktBuf = new byte[rcvPktLength];
            buf.readBytes(rcvPktBuf);

            // byte数组转换成十六进制字符串
            String hex = BinaryUtil.bytesToHex(rcvPktBuf);
            Log.e("收到的byte数组转换成十六进制字符串========>检测启动", hex);
            Log.e("收到的长度", rcvPktBuf.length + "");

            //长度为 15 的版本消息, 以 AA AA 00 0A 开头
            if (rcvPktBuf.length == 15) {
                if (hex.substring(0, 2).equals("AA")) {
                    if (hex.substring(2, 4).equals("AA")) {
                        if (hex.substring(4, 6).equals("00")) {
                            if (hex.substring(6, 8).equals("0A")) {
                                Log.e("收到的版本号", "收到版本号");
                                // Bytes 4 to 13 of the 15-byte packet (hex chars 8-28) form the
                                // ten-character version text, and byte 14 is ignored.
                                String data = hex.substring(8, 28);
                                Log.e("收到的数据", data);
                                String version = new String(BinaryUtil.toBytes(data));
                                Log.e("收到的真实的版本信息", version);

                                String versionName = version.substring(0, 7);
                                String versionNum = version.substring(7, 10);

                                // From the text AR133NEV16 this yields V1 and 6, so realVersion
                                // becomes AR133NE-V1.6. Text shorter than ten characters makes
                                // these substrings throw, and the exception ends in
                                // exceptionCaught.
                                String versionNumTop = versionNum.substring(0, 2);
                                String versionNumTail = versionNum.substring(2, 3);

                                // AR133NE-V1.6
                                String versionNumReal = versionNumTop + "." + versionNumTail;
                                String realVersion = versionName + "-" + versionNumReal;
                                Log.e("收到的真正组合的版本", realVersion);
                                // The flag is set before posting, so a subscriber reacting to the
                                // event on this thread already sees true.
                                flagVersion = true;
                                EventBus.getDefault().post(new StartedVersionEvent(realVersion));
                                RxLogTool.e("从已经启动的机器获取版本号================>");
                            }
                        }
                    }
                }
            }
        }


    }

}
