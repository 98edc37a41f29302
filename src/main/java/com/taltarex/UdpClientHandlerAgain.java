/*
 * Handles UDP replies to a version query. A fifteen-byte message with the AA AA 00 0A header is
 * decoded into a version string and compared with the one accepted value. The result is reported
 * on the default EventBus as StartedVersionEvent or StartedVersionFailureEvent, and then the
 * channel is closed. Datagrams of other lengths or headers are logged and ignored, which leaves
 * the channel open for the next one. Any pipeline exception posts NemoFileTwo and closes the
 * channel.
 */
package com.taltarex;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.braladex.pojo.NemoFileTwo;
import com.braladex.pojo.StartedVersionEvent;
import com.braladex.pojo.StartedVersionFailureEvent;
import com.norvilor.BinaryUtil;
import com.vondear.rxtools.RxLogTool;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;

import org.greenrobot.eventbus.EventBus;

public class UdpClientHandlerAgain extends SimpleChannelInboundHandler<DatagramPacket> {

    public boolean flagVersion = false;

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, @NonNull Throwable cause) throws Exception {
        Log.e("收到错误", String.valueOf(cause.getMessage()));
        EventBus.getDefault().post(new NemoFileTwo());
        // 断开连接
        ctx.close();
    }

    @SuppressLint("LongLogTag")
    @Override
    protected void channelRead0(@NonNull ChannelHandlerContext channelHandlerContext, @Nullable DatagramPacket datagramPacket) throws Exception {

            // A null packet is dropped before any buffer access. No lock is taken around this
            // body.
            if (datagramPacket == null) return;

            //----------------读取DP消息---------------------------
            ByteBuf buf = datagramPacket.content();

            int rcvPktLength = buf.readableBytes();
            byte[] rcvPktBuf = new byte[rcvPktLength];
            buf.readBytes(rcvPktBuf);

            // byte数组转换成十六进制字符串
            String hex = BinaryUtil.bytesToHex(rcvPktBuf);
            Log.e("收到的byte数组转换成十六进制字符串again========>AA", hex);
            Log.e("收到的长度again", rcvPktBuf.length + "");

            //长度为 15 的版本消息, 以 AA AA 00 0A 开头
            if (rcvPktBuf.length == 15) {
                if (hex.substring(0, 2).equals("AA")) {
                    if (hex.substring(2, 4).equals("AA")) {
                        if (hex.substring(4, 6).equals("00")) {
                            if (hex.substring(6, 8).equals("0A")) {
                                Log.e("收到的版本号again", "收到版本号again");
                                // Fifteen bytes give 30 hex characters. Chars 8-28 are bytes 4 to
                                // 13, the ten payload bytes after the four-byte header, and byte
                                // 14 is left out.
                                String data = hex.substring(8, 28);
                                Log.e("收到的数据again", data);
                                // The payload bytes are turned back into text with the platform
                                // default charset. If that yields fewer than ten characters, the
                                // substrings below throw and Netty passes the exception to
                                // exceptionCaught, which closes the channel.
                                String version = new String(BinaryUtil.toBytes(data));
                                Log.e("收到的真实的版本信息again", version);

                                String versionName = version.substring(0, 7);
                                String versionNum = version.substring(7, 10);

                                String versionNumTop = versionNum.substring(0, 2);
                                String versionNumTail = versionNum.substring(2, 3);

                                // AR133NE-V1.6
                                String versionNumReal = versionNumTop + "." + versionNumTail;
                                String realVersion = versionName + "-" + versionNumReal;
                                Log.e("收到的真正组合的版本again", realVersion);
                                // Only an exact match with this string counts as success, and
                                // anything else posts the failure event. Both paths then close the
                                // channel, so at most one version message is judged per channel.
                                if ("AR133NE-V1.6".equals(realVersion)){
                                    EventBus.getDefault().post(new StartedVersionEvent(realVersion));
                                }else {
                                    EventBus.getDefault().post(new StartedVersionFailureEvent());
                                }

                                channelHandlerContext.close();
                                RxLogTool.e("从还未启动的机器获取版本号again");
                            }
                        }
                    }
                }
            }



    }
}
