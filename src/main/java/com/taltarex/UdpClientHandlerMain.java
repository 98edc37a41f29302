/*
 * Parses UDP replies from the device and stores the results through the LoginSp singleton instead
 * of posting them. Fifteen-byte AA AA 00 0A messages are decoded into a version string saved under
 * the key realVersion. Thirteen-byte AA AA 07 08 messages are decoded into a humidity percentage
 * saved under realHum. The channel is left open, so each later matching datagram overwrites the
 * stored value. Pipeline exceptions post NemoFileTwo and close the channel.
 */
package com.taltarex;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.braladex.pojo.NemoFileTwo;
import com.draletia.aquarobotman.LoginSp;
import com.norvilor.BinaryUtil;
import com.vondear.rxtools.RxLogTool;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;

import org.greenrobot.eventbus.EventBus;

public class UdpClientHandlerMain extends SimpleChannelInboundHandler<DatagramPacket> {




    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, @NonNull Throwable cause) throws Exception {
        Log.e("收到错误", String.valueOf(cause.getMessage()));
        EventBus.getDefault().post(new NemoFileTwo());
        // 断开连接
        ctx.close();
    }

    @SuppressLint("LongLogTag")
    @Override
    protected void channelRead0(ChannelHandlerContext channelHandlerContext, @Nullable DatagramPacket datagramPacket) throws Exception {

        // Calls on the same instance run this block one at a time, so two datagrams cannot
        // interleave their saves.
        synchronized (this){
            if (datagramPacket == null) return;

            //----------------读取DP消息---------------------------
            ByteBuf buf = datagramPacket.content();

            // readBytes moves the reader index to the end, so the content is consumed once here
            // and copied into the array.
            int rcvPktLength = buf.readableBytes();
            byte[] rcvPktBuf = new byte[rcvPktLength];
            buf.readBytes(rcvPktBuf);

            // byte数组转换成十六进制字符串
            String hex = BinaryUtil.bytesToHex(rcvPktBuf);
            Log.e("收到的byte数组转换成十六进制字符串========>AA", hex);
            Log.e("收到的长度", rcvPktBuf.length + "");

            //长度为 15 的版本消息, 以 AA AA 00 0A 开头
            if (rcvPktBuf.length == 15) {
                if (hex.substring(0, 2).equals("AA")) {
                    if (hex.substring(2, 4).equals("AA")) {
                        if (hex.substring(4, 6).equals("00")) {
                            if (hex.substring(6, 8).equals("0A")) {
                                Log.e("收到的版本号", "收到版本号");
                                // Hex chars 8-28 are bytes 4 to 13, the ten payload bytes after
                                // the header. Byte 14 is not used.
                                String data = hex.substring(8, 28);
                                Log.e("收到的数据", data);
                                String version = new String(BinaryUtil.toBytes(data));
                                Log.e("收到的真实的版本信息", version);

                                // The decoded text must be at least ten characters. Shorter text
                                // throws here and ends in exceptionCaught, which closes the
                                // channel.
                                String versionName = version.substring(0, 7);
                                String versionNum = version.substring(7, 10);

                                String versionNumTop = versionNum.substring(0, 2);
                                String versionNumTail = versionNum.substring(2, 3);

                                // AR133NE-V1.6
                                String versionNumReal = versionNumTop + "." + versionNumTail;
                                String realVersion = versionName + "-" + versionNumReal;
                                Log.e("收到的真正组合的版本", realVersion);
                                // Any decoded value, for example AR133NE-V1.6, is saved as is,
                                // with no comparison against an expected version.
                                LoginSp.getInstance().saveObj("realVersion", realVersion);
                                RxLogTool.e("从还未启动的机器获取版本号");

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

                                // In the 26-character hex of a 13-byte packet, chars 20-24 are
                                // bytes 10 and 11. Bytes 4 to 9 and byte 12 are not read.
                                String data = hex.substring(20, 24);
                                Log.e("收到的湿度数据十六进制", data);

                                // The two bytes are read as a 16-bit big-endian value: for example
                                // 00 4B gives 75 and the stored text 75%.
                                int humidity = Integer.parseInt(data, 16);//转为十进制

                                String realHum = humidity +"%";


                                Log.e("收到的湿度数据十进制", realHum);
                                LoginSp.getInstance().saveObj("realHum", realHum);
                            }
                        }
                    }
                }
            }


        }


    }

}
