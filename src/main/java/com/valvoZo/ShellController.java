package com.valvoZo;

import android.support.annotation.Nullable;
import android.util.Log;

import com.base.SshShell;
import com.braladex.pojo.NoWifiConnectedEventIndependent;
import com.braladex.pojo.WifiConnectedEventIndependent;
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
 * Controller to manage SSH shell (commands and output).
 */
public class ShellController implements SshShell {
    public static final String TAG = "ShellController";
    private DataOutputStream mDataOutputStream;
    private BufferedReader mBufferedReader;
    private Channel mChannel;
    private  int num ;
    public boolean flag = false;

    public DataOutputStream getDataOutputStream() {
        return mDataOutputStream;
    }

    /**
     * Any failure, including streams never opened, is only logged, so no IOException ever escapes.
     */
    public synchronized void disconnect() throws IOException {
        try {
            Log.v(TAG, "close shell channel");
            if (mChannel != null) {
                mChannel.disconnect();
            }

            Log.v(TAG, "close streams");
            mDataOutputStream.flush();
            mDataOutputStream.close();

            mBufferedReader.close();
        } catch (Throwable e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Write operation
     *
     * @param input Command to be send to server side
     */
    public void writeToOutput(String input) {
        // Before openShell has run this silently does nothing; a write error is printed and rethrown
        // unchecked, so the caller learns the command was not sent.
        if (mDataOutputStream != null) {
            try {
                // CRLF ends the line so the remote shell runs it.
                mDataOutputStream.writeBytes(input + "\r\n");
                mDataOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Open shell channel for passed SSH session - connection must be already established.
     *
     * @param session An established SSH session (must be already connected).
     * @throws IOException In case of any IO error.
     */
    public void openShell(@Nullable Session session) throws JSchException, IOException {
        // check parameters...
        List<String> essid = new ArrayList<>();
        if(session == null) {
            throw new NullPointerException("Session cannot be null!");
        }

        if (!session.isConnected()) {
            throw new IllegalStateException("Session must be connected.");
        }

        mChannel = session.openChannel("shell");
        mChannel.connect();

        mBufferedReader = new BufferedReader(new InputStreamReader(mChannel.getInputStream()));
        mDataOutputStream = new DataOutputStream(mChannel.getOutputStream());

        // Reads until end of stream, an exception, or the first posted event.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {


                    String line;

                    // Closing the streams in disconnect() makes this read fail, ending the thread
                    // through the catch.
                    while ((line = mBufferedReader.readLine()) != null) {
                        String result = line;
                        // Locks the Runnable, not the controller, so disconnect() is not excluded.
                        synchronized (this){
                            Log.e(TAG,"LINE收到独立的" +result);
                            result = result.trim();
                            if(result.startsWith("ESSID:")){
                                // Drops the first 8 and last character; a 15-char line keeps chars
                                // 8 to 13. Lines under 9 chars throw and end the thread.
                                String ssid = result.substring(8,(result.length()-1));
                                Log.e(TAG,"LINE收到独立的=======================================>" +ssid);
                                essid.add(ssid);
                                Log.e(TAG,"LINE收到独立的--------------------------------------->");

                            } else if (result.startsWith("Mode:Managed")) {
                                // Posts the no-wifi event and stops reading.
                                if( result.endsWith("Not-Associated")){
                                    EventBus.getDefault().post(new NoWifiConnectedEventIndependent());
                                    return;
                                }
                            }else if(result.startsWith("ath0")){
                                // Keeps from the first colon on; without a colon indexOf gives -1
                                // and the thread ends.
                                result = result.substring(result.indexOf(":"),result.length());
                                // At least 12 chars so the 9-char slice at index 2 and the final
                                // value are both present.
                                if(result.length()>=12 ){
                                    String str = result.substring(2,11);
                                    // These nine-char names are skipped and reading goes on.
                                    if("SKW99_AP_".equals(str) || "Z39F_A2E6".equals(str) || "ios_testW".equals(str) ){
                                        continue;
                                    }
                                    // Drops the colon, the next char and the last char.
                                    String wifiName = result.substring(2,result.length()-1);
                                    EventBus.getDefault().post(new WifiConnectedEventIndependent(wifiName));
                                    return;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG," Exception收到独立的 "  + e.getMessage() + "." + e.getCause()+","+e.getClass().toString());
                }
            }
        }).start();

    }


    // region Static utility methods.

    /**
     * Get the prompt from the received shell message.
     *
     * @param value Received shell message.
     * @return String          Prompt.
     */
    public static String fetchPrompt(String value) {
        return "";
    }

    /**
     * Take and cut out prompt and last new line.
     *
     * @param value String as received from SSH Shell including prompt and last NL.
     * @return Cleaned string.
     */
    @Nullable
    public static String removePrompt(@Nullable String value) {
        String ret = value;

        // Null input or no '$' returns the value as given. A trailing '$' yields an empty last
        // piece that split drops, so "abc$" is unchanged.
        if((value != null) && (value.trim().split("\\$").length > 1)) {
            String[] parts = value.trim().split("\\$", 2);
            ret = "";

            // Keeps everything after the first '$' as it is. "u@h:~$ ls $HOME" gives " ls $HOME".
            for(int i = 1; i < parts.length; i++)  {
                ret = ret + parts[i];
            }
        }

        return ret;
    }
    // endregion
}
