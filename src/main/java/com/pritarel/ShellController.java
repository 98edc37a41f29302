package com.pritarel;

import android.support.annotation.Nullable;
import android.util.Log;

import com.base.SshShell;
import com.braladex.pojo.NoWifiConnectedEvent;
import com.braladex.pojo.WifiConnectedEvent;
import com.draletia.aquarobotman.LoginSp;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Shell of the scan-and-choose session: its reader runs across commands, stores the scanned
 * networks under "wifi" and reports the link after iwconfig.
 */
public class ShellController implements SshShell {
    public static final String TAG = "ShellController";
    private DataOutputStream mDataOutputStream;
    private BufferedReader mBufferedReader;
    private Channel mChannel;

    public synchronized void disconnect() throws IOException {
        try {
            if (mChannel != null) {
                mChannel.disconnect();
            }
            mDataOutputStream.flush();
            mDataOutputStream.close();
            mBufferedReader.close();
        } catch (Throwable e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    public void writeToOutput(String input) {
        if (mDataOutputStream != null) {
            try {
                mDataOutputStream.writeBytes(input + "\r\n");
                mDataOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void openShell(@Nullable Session session) throws JSchException, IOException {
        if (session == null) {
            throw new NullPointerException("Session cannot be null!");
        }
        if (!session.isConnected()) {
            throw new IllegalStateException("Session must be connected.");
        }
        mChannel = session.openChannel("shell");
        mChannel.connect();
        mBufferedReader = new BufferedReader(new InputStreamReader(mChannel.getInputStream()));
        mDataOutputStream = new DataOutputStream(mChannel.getOutputStream());

        final List<String> essid = new ArrayList<>();
        LoginSp.getInstance().saveObj("wifi", essid);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String line;
                    while ((line = mBufferedReader.readLine()) != null) {
                        Log.e(TAG, "LINE收到" + line);
                        line = line.trim();
                        if (line.startsWith("ESSID:")) {
                            essid.add(line.substring(8, line.length() - 1));
                            LoginSp.getInstance().saveObj("wifi", essid);
                        } else if (line.startsWith("Mode:Managed")) {
                            if (line.endsWith("Not-Associated")) {
                                EventBus.getDefault().post(new NoWifiConnectedEvent());
                            } else {
                                EventBus.getDefault().post(new WifiConnectedEvent());
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, " Exception收到 " + e.getMessage() + "." + e.getCause() + "," + e.getClass().toString());
                }
            }
        }).start();
    }
}
