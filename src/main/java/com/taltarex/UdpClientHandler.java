/*
 * Decodes device datagrams by their length and first four bytes. A 15-byte packet starting AA AA
 * 00 0A carries version text; it is posted as StartedVersionEvent and the channel is closed, which
 * ends the sender's wait. A 13-byte packet starting AA AA 07 08 carries humidity, which is stored
 * in LoginSp under "realHum". Any error posts NemoFileTwo and closes the channel.
 */
package com.taltarex;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.braladex.pojo.NemoFileTwo;
import com.braladex.pojo.StartedVersionEvent;
import com.draletia.aquarobotman.LoginSp;
import com.norvilor.BinaryUtil;
import com.vondear.rxtools.RxLogTool;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;

import org.greenrobot.eventbus.EventBus;

public class UdpClientHandler extends SimpleChannelInboundHandler<DatagramPacket> {

    /**
     * Set true once a version packet is decoded and never reset here.
     */
    public boolean flagVersion = false;

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, @NonNull Throwable e) throws Exception {
        Log.e("收到错误", String.valueOf(e.getMessage()));
        EventBus.getDefault().post(new NemoFileTwo());
        // Closing ends the sending client's closeFuture wait early.
        ctx.close();
    }

    @Override
    protected void channelRead0(@NonNull ChannelHandlerContext ctx, @Nullable DatagramPacket msg) throws Exception {
        if (msg != null) {
            final ByteBuf buf = msg.content();
            int rcvPktLength = buf.readableBytes();
            byte[] rcvPktBuf = new byte[rcvPktLength];
            // Copies every readable byte. The checks below compare hex text, two characters per
            // byte.
            buf.readBytes(rcvPktBuf);

            // 一条完整的数据
            String hex = BinaryUtil.bytesToHex(rcvPktBuf);
            Log.e("收到的byte数组转换成十六进制字符串========>AA", hex);
            Log.e("收到的长度", rcvPktBuf.length + "");

            // 收到版本号
            if (rcvPktBuf.length == 15 && hex.substring(0,2).equals("AA")
                    && hex.substring(2,4).equals("AA")
                    && hex.substring(4,6).equals("00")
                    && hex.substring(6,8).equals("0A")
                    ) {
                Log.e("收到的版本号", "收到版本号");
                flagVersion = true;
                // 此位置为经过ASCII转换的版本数据
                String data = hex.substring(8, 28);
                Log.e("收到的数据", data);
                String version = new String(BinaryUtil.toBytes(data));
                Log.e("收到的真实的版本信息", version);
                // The first seven characters are the name, and the next three digits become xx.x,
                // so the text "ABCDEFG123" yields "ABCDEFG-12.3". Text shorter than ten characters
                // makes substring throw, and that exception reaches exceptionCaught.
                String versionName = version.substring(0,7);
                // 三位版本号，组合为 xx.x
                String versionNum = version.substring(7,10);
                String versionNumTop = versionNum.substring(0,2);
                String versionNumTail = versionNum.substring(2,3);
                String versionNumReal = versionNumTop + "." + versionNumTail;
                String realVersion = versionName + "-" + versionNumReal;
                Log.e("收到的真正组合的版本", realVersion);
                EventBus.getDefault().post(new StartedVersionEvent(realVersion));
                RxLogTool.e("从还未启动的机器获取版本号");
                ctx.close();
            }

            // 收到湿度
            if (rcvPktBuf.length == 13 && hex.substring(0,2).equals("AA")
                    && hex.substring(2,4).equals("AA")
                    && hex.substring(4,6).equals("07")
                    && hex.substring(6,8).equals("08")
                    ) {
                            // Hex characters 20 to 23 are bytes 10 and 11, read as one unsigned
                            // big-endian number, so "0037" gives 55 and is stored as "55%". Unlike
                            // the version case, the channel stays open.
                            String data = hex.substring(20, 24);
                            // 十六进制湿度数据
                            Log.e("收到的湿度数据十六进制", data);
                            // 十进制湿度数据
                            int humidity = Integer.parseInt(data, 16);
                            String realHum = humidity + "%";
                            Log.e("收到的湿度数据十进制", realHum);
                            LoginSp.getInstance().saveObj("realHum", realHum);
                        }
        }
    }
}
