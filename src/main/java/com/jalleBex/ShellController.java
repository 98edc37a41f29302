/*
 * Runs an interactive SSH shell over a connected JSch session and watches its output for Wi-Fi
 * state. openShell opens and connects a shell channel, wraps its input and output streams, and
 * then starts a background reader thread. writeToOutput sends commands through the shared output
 * stream, and disconnect closes the channel and the streams. The reader posts one EventBus event,
 * connected or not connected, on the first line starting with Mode:Managed, and then stops
 * reading.
 */
package com.jalleBex;

import android.support.annotation.Nullable;
import android.util.Log;

import com.base.SshShell;
import com.braladex.pojo.NoWifiConnectedEventRefresh;
import com.braladex.pojo.WifiConnectedEventRefresh;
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

public class ShellController implements SshShell {
    public static final String TAG = "ShellController";

    /**
     * Both streams stay null until openShell assigns them.
     */
    private DataOutputStream mDataOutputStream;
    private BufferedReader mBufferedReader;
    private Channel mChannel;
    public boolean flag;
    private int num = 0;

    public ShellController() {
        this.flag = false;
    }

    /**
     * Returns null before openShell has run.
     */
    public DataOutputStream getDataOutputStream() {
        return mDataOutputStream;
    }

    /**
     * Any Throwable from the close steps is caught and logged, so a call made before openShell
     * only logs the null-stream error.
     */
    public synchronized void disconnect() throws IOException {
        try {
            Log.v(TAG, "close shell channel");
            if (mChannel != null) {
                mChannel.disconnect();
            }

            Log.v(TAG, "close streams");
            // Flushing first sends any buffered command bytes before the stream closes.
            mDataOutputStream.flush();
            mDataOutputStream.close();
            mBufferedReader.close();
        } catch (Throwable t) {
            Log.e(TAG, "Exception: " + t.getMessage());
        }
    }

    public void writeToOutput(final String command) {
        // Before openShell this silently does nothing.
        if (mDataOutputStream != null) {
            try {
                // The CRLF ending makes the remote shell run the text as one line; writeBytes
                // sends one byte per char.
                mDataOutputStream.writeBytes(command + "\r\n");
                mDataOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The session must be non-null and already connected; otherwise this throws before any channel
     * is opened.
     */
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

        // The reader starts only after both streams are assigned, because the thread reads
        // mBufferedReader.
        startReader();
    }

    // Reads the shell output in the background and posts the Wi-Fi state once it is reported.
    private void startReader() {
        List<String> list = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String line;
                    while ((line = mBufferedReader.readLine()) != null) {
                        synchronized (this) {
                            Log.e(TAG, "LINE收到刷新的" + line);
                            line = line.trim();
                            if (line.startsWith("ESSID:")) {
                                // Skips eight chars and drops the last one, so 'ESSID: "home"'
                                // gives home.
                                String ssid = line.substring(8, line.length() - 1);
                                Log.e(TAG, "LINE收到刷新的=======================================>" + ssid);
                                list.add(ssid);
                                Log.e(TAG, "LINE收到刷新的--------------------------------------->");
                            } else if (line.startsWith("Mode:Managed")) {
                                // Both branches break, so the thread stops reading after the first
                                // Mode:Managed line.
                                if (line.endsWith("Not-Associated")) {
                                    EventBus.getDefault().post(new NoWifiConnectedEventRefresh());
                                    break;
                                } else {
                                    EventBus.getDefault().post(new WifiConnectedEventRefresh());
                                    break;
                                }
                            } else if (line.startsWith("ath0")) {
                            }

                        }
                    }
                } catch (Exception e) {
                    // Any read error ends the thread; it is only logged.
                    Log.e(TAG, " Exception收到刷新的 " + e.getMessage() + "." + e.getCause() + "," + e.getClass().toString());
                }
            }
        }).start();
    }

    /**
     * Ignores its argument and always returns an empty string.
     */
    public static String fetchPrompt(String returnedString) {
        return "";
    }

    /**
     * Removes everything up to and including the first '$' and keeps any later '$' signs. For
     * example, "user@host:~$ ls" gives " ls", and "a$b$c" gives "b$c". Null gives null, and input
     * without '$' is returned untrimmed.
     */
    @Nullable
    public static String removePrompt(@Nullable String returnedString) {
        if (returnedString != null) {
            // A split without a limit drops trailing empty strings, so "user$" yields length 1 and
            // is returned unchanged, while "$abc" yields "abc".
            if (returnedString.trim().split("\\$").length > 1) {
                // The limit of 2 leaves at most one piece after the first '$', so the loop below
                // runs once.
                String[] parts = returnedString.trim().split("\\$", 2);
                returnedString = "";
                for (int i = 1; i < parts.length; i++) {
                    returnedString += parts[i];
                }
            }
        }
        return returnedString;
    }
}
