/*
 * Stand-in for RxTools' RxNetTool (com.vondear.rxtools), which no registry serves: network state
 * from the ConnectivityManager, and whether the base station (box) or the robot's battery answers:
 * the box takes an SSH connection, the robot answers the 0xAA request on its UDP port. A null
 * address stands for the box (Wi-Fi) or the robot (battery), read from their address settings.
 */
package com.vondear.rxtools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.base.GlobalConstants;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;

public class RxNetTool {

    private static final int PING_TIMEOUT = 1000;

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean pingWifi(String ip) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip == null ? GlobalConstants.BOX_IP : ip, 22), PING_TIMEOUT);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean pingBattery(String ip) {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(PING_TIMEOUT);
            InetSocketAddress robot = new InetSocketAddress(ip == null ? GlobalConstants.CAMERA_IP : ip, GlobalConstants.PORT2);
            socket.send(new DatagramPacket(new byte[]{(byte) 0xAA}, 1, robot));
            byte[] answer = new byte[64];
            socket.receive(new DatagramPacket(answer, answer.length));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
