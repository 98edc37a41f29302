package com.pritarel;

import android.content.Context;
import android.util.Log;

import com.base.GlobalConstants;
import com.draletia.aquarobotman.LoginSp;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Finds the live box: once it answers SSH at its address setting, stores that address under
 * "realIps".
 */
public class BroadcastReceive extends Thread {
    private static final String TAG = "BroadcastReceive";
    private static final int TIMEOUT = 800;

    public BroadcastReceive(Context context) {
        super("BroadcastReceive");
    }

    @Override
    public void run() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(GlobalConstants.BOX_IP, 22), TIMEOUT);
            LoginSp.getInstance().saveObj("realIps", GlobalConstants.BOX_IP);
        } catch (IOException e) {
            Log.e(TAG, "live box not found " + e.getMessage());
        }
    }
}
