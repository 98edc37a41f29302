/*
 * Sends the first request for video thumbnails, message id 0x0105 with type "TCP", to the device
 * on a background thread. The request carries this phone's Wi-Fi IPv4 address as its parameter.
 * The launcher stores ip, port and the Context needed for that Wi-Fi lookup, then starts the
 * thread. The run method connects through the bootstrap, builds and logs the JSON, and writes it
 * only when a channel exists. Otherwise it shows an error toast on the main thread. closeMain
 * closes the static connection.
 */
package com.client;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.mellatra.NettyClientBootstrapVideos;
import com.mellatra.ThumbBase;
import com.draletia.aquarobotman.LoginSp;
import com.draletia.aquarobotman.R;
import com.draletia.aquarobotman.SampleApplicationLike;
import com.norvilor.GgoogleJson;
import com.vondear.rxtools.view.RxToast;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class VideoThumbClient extends Thread {
    private static NettyClientBootstrapVideos bootstrap;
    public String ip;
    public int port;
    @NonNull
    private String ips = "";
    private Context mActivity;

    /**
     * mActivity must not be null, since run reads the local Wi-Fi address through it.
     */
    public static void VideoThumbClient(String ip, int port, Context mActivity) throws InterruptedException {
        VideoThumbClient client = new VideoThumbClient();
        client.ip = ip;
        client.port = port;
        client.mActivity=mActivity;
        client.start();
    }

    //关闭连接
    public static void closeMain() throws InterruptedException {
        if (bootstrap != null && bootstrap.socketChannel != null) {
            bootstrap.socketChannel.close();
        } else {
            Handler mHandler;
            mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("收到VideoThumbClient错误", SampleApplicationLike.getInstance().getResources().getString(R.string.video_thumb_Client));
                }
            });
        }
    }
    //获取本机ip
    private static String getLocalIpAddress(Context mActivity) {
        // The application context is used to get the Wi-Fi service, rather than the passed context
        // itself.
        WifiManager wifiManager = (WifiManager) mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        return String.format("%d.%d.%d.%d", ipAddress & 0xff, ipAddress >> 8 & 0xff, ipAddress >> 16 & 0xff, ipAddress >> 24 & 0xff);
    }

    @Override
    public void run() {
        super.run();
        try {
            // If this is interrupted, run carries on, and the null check below decides whether
            // anything is written.
            bootstrap = new NettyClientBootstrapVideos(port, ip);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ThumbBase bp = new ThumbBase();
        // As in VideFileNumClient, this cast is outside any try, so a bad token value ends the
        // thread before the send.
        bp.setToken((Integer) LoginSp.getInstance().getObj("tokenNum"));
        bp.setMsg_id(0x0105);
        bp.setType("TCP");
        // Computed on this worker thread just before sending, so it reflects the Wi-Fi address at
        // that moment.
        ips = getLocalIpAddress(mActivity);
        bp.setParam(ips);
        Log.e("收到本机的ip==========>", ips);
        try {
            Log.e("发送获取视频缩略图第1步-收到-", new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
            if (bootstrap != null && bootstrap.socketChannel != null) {
                // The same JSON string that was logged is built again and written; it only matches
                // while the bean is unchanged between the two calls.
                bootstrap.socketChannel.writeAndFlush(new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
            } else {
                Handler mHandler;
                mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        RxToast.error(SampleApplicationLike.getInstance().getResources().getString(R.string.fileList_client));

                    }
                });
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

    }

    //获取第一个非回环的IPv4地址
    public static String getIP(Context context) {
        // Walks the interfaces in the order the system returns them and returns the first address
        // that is IPv4 and not loopback. It returns null when no such address exists or when
        // listing throws a SocketException. The context parameter is not read.
        Enumeration<NetworkInterface> en;
        try {
            en = NetworkInterface.getNetworkInterfaces();
            for (; en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                for (; enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // IPv6 addresses are skipped by the instanceof check, so a host with only IPv6
                    // and loopback addresses yields null.
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
