/*
 * Handles two kinds of UDP reply. Fifteen-byte AA AA 00 0A version messages are decoded and judged
 * against the accepted version string. Thirteen-byte AA AA 07 08 messages carry a humidity reading
 * that is only logged here. For each handler instance, the success event and the failure event are
 * each posted at most once, tracked by two counters. The channel stays open after either event, so
 * later datagrams keep being parsed. Pipeline exceptions post NemoFileTwo and close the channel.
 */
package com.taltarex;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.braladex.pojo.ForcedFailureEvent;
import com.braladex.pojo.ForcedSuccessEvent;
import com.braladex.pojo.NemoFileTwo;
import com.norvilor.BinaryUtil;
import com.vondear.rxtools.RxLogTool;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;

import org.greenrobot.eventbus.EventBus;

public class UdpClientHandlerForced extends SimpleChannelInboundHandler<DatagramPacket> {

    /**
     * These count version messages that matched and did not match. Only the step from 0 to 1 posts
     * an event. Neither counter is reset in this class, so later messages of the same kind post
     * nothing.
     */
    private int successCount;
    private int failureCount;
    public boolean flagVersion = false;

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, @NonNull Throwable cause) throws Exception {
        Log.e("收到错误Forced", String.valueOf(cause.getMessage()));
        EventBus.getDefault().post(new NemoFileTwo());
        // 断开连接
        ctx.close();
    }

    @SuppressLint("LongLogTag")
    @Override
    protected void channelRead0(ChannelHandlerContext channelHandlerContext, @Nullable DatagramPacket datagramPacket) throws Exception {

        // The lock keeps each counter increment and its check together when one instance is called
        // from more than one thread.
        synchronized (this){
            if (datagramPacket == null) return;

            //----------------读取DP消息---------------------------
            ByteBuf buf = datagramPacket.content();

            int rcvPktLength = buf.readableBytes();
            byte[] rcvPktBuf = new byte[rcvPktLength];
            buf.readBytes(rcvPktBuf);

            // byte数组转换成十六进制字符串
            String hex = BinaryUtil.bytesToHex(rcvPktBuf);
            Log.e("收到的byte数组转换成十六进制字符串Forced========>AA", hex);
            Log.e("收到的长度Forced", rcvPktBuf.length + "");

            //长度为 15 的版本消息, 以 AA AA 00 0A 开头
            if (rcvPktBuf.length == 15) {
                if (hex.substring(0, 2).equals("AA")) {
                    if (hex.substring(2, 4).equals("AA")) {
                        if (hex.substring(4, 6).equals("00")) {
                            if (hex.substring(6, 8).equals("0A")) {
                                Log.e("收到的版本号Forced", "收到版本号Forced");
                                // The payload is bytes 4 to 13 (hex chars 8-28), decoded as ten
                                // characters such as AR133NEV16. Shorter decoded text makes the
                                // substrings below throw into exceptionCaught.
                                String data = hex.substring(8, 28);
                                Log.e("收到的数据Forced", data);
                                String version = new String(BinaryUtil.toBytes(data));
                                Log.e("收到的真实的版本信息Forced", version);

                                String versionName = version.substring(0, 7);
                                String versionNum = version.substring(7, 10);

                                String versionNumTop = versionNum.substring(0, 2);
                                String versionNumTail = versionNum.substring(2, 3);

                                // AR133NE-V1.6
                                String versionNumReal = versionNumTop + "." + versionNumTail;
                                String realVersion = versionName + "-" + versionNumReal;
                                Log.e("收到的真正组合的版本Forced", realVersion);
                                RxLogTool.e("从还未启动的机器获取版本号Forced");

                                // 成功和失败事件各只发送一次
                                if ("AR133NE-V1.6".equals(realVersion)){
                                    successCount += 1;
                                    if (successCount == 1){
                                        EventBus.getDefault().post(new ForcedSuccessEvent());
                                    }
                                }else {
                                    failureCount += 1;
                                    if (failureCount == 1){
                                        EventBus.getDefault().post(new ForcedFailureEvent());
                                    }
                                }
                            }
                        }
                    }
                }
            }


            // 获取湿度数据: 长度为 13 的消息, 以 AA AA 07 08 开头

            if (rcvPktBuf.length == 13) {
                //AA
                if (hex.substring(0, 2).equals("AA")) {
                    if (hex.substring(2, 4).equals("AA")) {
                        if (hex.substring(4, 6).equals("07")) {
                            if (hex.substring(6, 8).equals("08")) {

                                // Thirteen bytes give 26 hex characters. Chars 20-24 are bytes 10
                                // and 11, read as one big-endian unsigned value: for example 00 41
                                // gives 65 and the text 65%. The result is only logged in this
                                // handler.
                                String data = hex.substring(20, 24);
                                Log.e("收到的湿度数据十六进制Forced", data);

                                // Four hex digits always fit in an int, so the value lies between
                                // 0 and 65535.
                                int humidity = Integer.parseInt(data, 16);//转为十进制

                                String realHum = humidity +"%";


                                Log.e("收到的湿度数据十进制Forced", realHum);

                            }
                        }
                    }
                }
            }


        }


    }

}
