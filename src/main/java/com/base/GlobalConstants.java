package com.base;

/**
 * 网络端口常量类
 *
 */

public class GlobalConstants {



    /**
     * These static final primitives and Strings are inlined into the classes that read them at
     * compile time, so every module using a changed value must be rebuilt. CAMERA_IP, BOX_IP,
     * ACTIVATION_IP, BOX_USER and BOX_PASSWORD are not inlined: they are read from the system
     * properties camera.ip, box.ip, activation.ip, box.user and box.password when this class loads.
     */
    public static final String CAMERA_IP = System.getProperty("camera.ip", "192.168.1.2");
    public static final String BOX_IP = System.getProperty("box.ip", "192.168.1.1");
    public static final String ACTIVATION_IP = System.getProperty("activation.ip", "203.0.113.10");
    public static final String BOX_USER = System.getProperty("box.user", "root");
    public static final String BOX_PASSWORD = System.getProperty("box.password", "admin");
    public static final String IP3 ="";
    public static final String IP4 ="";

    public static final int PORT1 = 7878;
    public static final int PORT2 = 8087;
    public static final int PORT3 = 8086;
    public static final int PORT4 = 8088;
    public static final int PORT5 = 8787;

    public static final String RTMP="rtmp://send3.douyu.com/live/STREAM_KEY_PLACEHOLDER?wsSecret=SECRET_PLACEHOLDER&wsTime=5c879a5b&wsSeek=off&wm=0&tw=0&roirecognition=0";
    public static final String RTMPHUYA="rtmp://ws.upstream.huya.com/huyalive/STREAM_KEY_PLACEHOLDER";
    public static final String RTMPFACEBOOK="rtmp://live-api-s.facebook.com:80/rtmp/STREAM_KEY_PLACEHOLDER?s_ps=1&s_sw=0&s_vt=api-s&a=SECRET_PLACEHOLDER";


    public static final String RTMPYOUTUBE=  "rtmp://a.rtmp.youtube.com/live2/STREAM_KEY_PLACEHOLDER";


    /**
     * Both flags are compile-time constants, so branches on them are fixed at build time.
     */
    public static final boolean TURNONTIME=false;//是否开启文件录制时间
    public static final boolean TURNONTRAN=true;// 开启详细传输界面
}
