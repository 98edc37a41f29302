/*
 * The screen keeps its state in static volatile fields so other screens and background threads can
 * change it. The static setters write a field and call leaveActivity, which posts refresh to the
 * main thread for whichever instance the weak reference holds. onCreate starts a thread that gets
 * a camera token over TCP through sendCmd and then runs UdpClientMain. When that ends, the screen
 * is redrawn. sendAdjustDeep and sendAdjustMag clear a result flag and start a UDP client on a new
 * thread. EventBus success and failure events set the flag, and callers poll it through the
 * getters.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.base.GlobalConstants;
import com.braladex.pojo.DeepEvent;
import com.braladex.pojo.DeepEventFailure;
import com.braladex.pojo.LiveEvent;
import com.braladex.pojo.MagEvent;
import com.braladex.pojo.MagEventFailure;
import com.draletia.aquarobotman.DocumentManagement;
import com.draletia.aquarobotman.EnActivity;
import com.draletia.aquarobotman.LiveBoxCheckActivity;
import com.draletia.aquarobotman.LoginSp;
import com.draletia.aquarobotman.R;
import com.draletia.aquarobotman.SampleApplicationLike;
import com.draletia.aquarobotman.SettingActivity;
import com.draletia.aquarobotman.ShengJiActivity;
import com.draletia.aquarobotman.VideoPreviewActivity;
import com.draletia.aquarobotman.ZhActivity;
import com.taltarex.UdpClient3;
import com.taltarex.UdpClientMag;
import com.taltarex.UdpClientMain;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播主界面: opens the other screens and serves the camera and the robot to them.
 */
public class AppActivity extends Activity {

    private static final String TAG = "收到";

    /**
     * Weak, so a finished screen can be collected. Static methods called from elsewhere reach the
     * live instance here, and get null once none is alive.
     */
    private static WeakReference<AppActivity> live = new WeakReference<>(null);
    /**
     * Other screens and threads write these through the static setters, and refresh reads them on
     * the main thread. Being static, they outlive a recreated activity.
     */
    private static volatile int deepUnit;
    private static volatile int tempUnit;
    private static volatile int videoDelay;
    private static volatile String liveIp;
    private static volatile String liveIpSecond;
    private static volatile String rtmpUrl;
    /**
     * Cleared when a request starts and by the failure events, and set by the success events. A
     * failed adjust and one still pending both read as false.
     */
    private static volatile boolean adjustDeepResult;
    private static volatile boolean adjustMagResult;

    private TextView unitsText;
    private TextView delayText;
    private TextView robotText;
    private TextView liveIpText;
    private TextView rtmpText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app);
        // A newer instance replaces the older one, so leaveActivity redraws only the latest
        // screen.
        live = new WeakReference<>(this);
        // Saved on every create. The tests show DirClient and VideoThumbClient show an error toast
        // when "realIp" is missing.
        LoginSp.getInstance().saveObj("realIp", GlobalConstants.CAMERA_IP);
        Integer deep = (Integer) LoginSp.getInstance().getObj("DeepUnit");
        Integer temp = (Integer) LoginSp.getInstance().getObj("TempUnit");
        // A missing stored value keeps the current static value, which is 0 on a first run and
        // shows as meter and Celsius.
        deepUnit = deep == null ? deepUnit : deep;
        tempUnit = temp == null ? tempUnit : temp;
        unitsText = (TextView) findViewById(R.id.units_text);
        delayText = (TextView) findViewById(R.id.delay_text);
        robotText = (TextView) findViewById(R.id.robot_text);
        liveIpText = (TextView) findViewById(R.id.live_ip_text);
        rtmpText = (TextView) findViewById(R.id.rtmp_text);
        opens(R.id.settings_btn, SettingActivity.class);
        opens(R.id.files_btn, DocumentManagement.class);
        opens(R.id.album_btn, VideoPreviewActivity.class);
        opens(R.id.upgrade_btn, ShengJiActivity.class);
        opens(R.id.live_box_btn, LiveBoxCheckActivity.class);
        findViewById(R.id.guide_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openYindao();
            }
        });
        // Registration happens before the thread starts. Because onLiveEvent is sticky, a
        // LiveEvent posted earlier is delivered at once on the main thread.
        EventBus.getDefault().register(this);
        // Runs off the main thread because getToken blocks on a socket for up to 5 s to connect
        // and 10 s per read. The refresh comes after UdpClientMain.run returns or throws, so the
        // version and humidity it stored are shown.
        new Thread() {
            @Override
            public void run() {
                getToken();
                try {
                    new UdpClientMain(GlobalConstants.CAMERA_IP, GlobalConstants.PORT2).run();
                } catch (Exception e) {
                    Log.e(TAG, "UdpClientMain " + e.getMessage());
                }
                leaveActivity();
            }
        }.start();
        // Must follow the findViewById calls, since refresh writes to all five views.
        refresh();
    }

    private void opens(int button, final Class<?> screen) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AppActivity.this, screen));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws on return from another screen, picking up values changed while this one was
        // paused.
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears only if the reference still points here, so a newer instance created before this
        // one is destroyed stays reachable.
        if (live.get() == this) {
            live.clear();
        }
    }

    /**
     * A unit code of 0 means meter or Celsius and any other value means foot or Fahrenheit. For
     * example, deepUnit 1 with tempUnit 0 shows foot and Celsius. Unknown version, box address or
     * RTMP URL show "-".
     */
    private void refresh() {
        unitsText.setText(getString(R.string.live_units, getString(deepUnit == 0 ? R.string.unit_meter : R.string.unit_foot),
                getString(tempUnit == 0 ? R.string.unit_celsius : R.string.unit_fahrenheit)));
        delayText.setText(getString(R.string.live_delay, videoDelay));
        robotText.setText(getString(R.string.live_robot, getNemoVersion() == null ? "-" : getNemoVersion(), getHumi()));
        liveIpText.setText(getString(R.string.live_box_ip, liveIp == null ? "-" : liveIp + " / " + liveIpSecond));
        rtmpText.setText(getString(R.string.live_rtmp, rtmpUrl == null ? "-" : rtmpUrl));
    }

    /**
     * Sticky and on the main thread, since refresh touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLiveEvent(LiveEvent event) {
        rtmpUrl = event.getRtmpUrl();
        refresh();
    }

    /**
     * With no thread mode, EventBus calls these on the posting thread. They only set volatile
     * flags and touch no view.
     */
    @Subscribe
    public void onDeepEvent(DeepEvent event) {
        adjustDeepResult = true;
    }

    @Subscribe
    public void onDeepEventFailure(DeepEventFailure event) {
        adjustDeepResult = false;
    }

    @Subscribe
    public void onMagEvent(MagEvent event) {
        adjustMagResult = true;
    }

    @Subscribe
    public void onMagEventFailure(MagEventFailure event) {
        adjustMagResult = false;
    }

    /** Opens a session with the camera (msg_id 257) and keeps its token under "tokenNum", "tokenNums" and "tokenVideo". */
    public static int getToken() {
        // sendCmd keeps at most 1024 bytes of the reply and drops the rest.
        byte[] reply = new byte[1024];
        // If sendCmd gets nothing back, len is 0 and parsing fails. The catch then returns 0, and
        // the stored tokens keep their old values.
        int len = sendCmd("{\"msg_id\":257,\"token\":0}".getBytes(), reply);
        try {
            int token = new JSONObject(new String(reply, 0, len)).getInt("param");
            LoginSp.getInstance().saveObj("tokenNum", token);
            LoginSp.getInstance().saveObj("tokenNums", token);
            LoginSp.getInstance().saveObj("tokenVideo", token);
            return token;
        } catch (JSONException e) {
            Log.e(TAG, "getToken " + e.getMessage());
            return 0;
        }
    }

    /** Sends one JSON request to the camera and reads its whole JSON reply into reply; returns its length. */
    public static int sendCmd(byte[] request, byte[] reply) {
        // len counts the bytes kept. It is returned even after an IOException, so a caller can get
        // part of an object.
        int len = 0;
        try (Socket socket = new Socket()) {
            // Connecting may take up to 5 s. After that, each read waits up to 10 s before a
            // SocketTimeoutException, an IOException, ends the call.
            socket.connect(new InetSocketAddress(GlobalConstants.CAMERA_IP, GlobalConstants.PORT1), 5000);
            socket.setSoTimeout(10000);
            OutputStream out = socket.getOutputStream();
            out.write(request);
            out.flush();
            // Buffered because the loop reads one byte at a time.
            InputStream in = new BufferedInputStream(socket.getInputStream());
            // Scans for one top-level JSON object. depth counts open braces outside strings, and
            // inString and escaped stop braces and quotes inside string values from counting.
            int depth = 0;
            boolean inString = false;
            boolean escaped = false;
            int b;
            while ((b = in.read()) != -1) {
                // Bytes before the first '{' are neither kept nor scanned.
                if (depth == 0 && b != '{') {
                    continue;
                }
                // Bytes past reply.length are dropped but still scanned, so the loop still finds
                // the closing brace. For {"a":"}"}, the brace inside the string is ignored, and
                // depth goes 1 and back to 0 only at the last brace.
                if (len < reply.length) {
                    reply[len++] = (byte) b;
                }
                if (inString) {
                    if (escaped) {
                        escaped = false;
                    } else if (b == '\\') {
                        escaped = true;
                    } else if (b == '"') {
                        inString = false;
                    }
                } else if (b == '"') {
                    inString = true;
                } else if (b == '{') {
                    depth++;
                } else if (b == '}' && --depth == 0) {
                    break;
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "sendCmd " + e.getMessage());
        }
        return len;
    }

    /**
     * Each setter stores its value and posts a redraw, so any thread can call it.
     */
    public static void setLiveIp(String ip, String ipSecond) {
        liveIp = ip;
        liveIpSecond = ipSecond;
        leaveActivity();
    }

    public static void setDeepUnit(int unit) {
        deepUnit = unit;
        leaveActivity();
    }

    public static void setTempUnit(int unit) {
        tempUnit = unit;
        leaveActivity();
    }

    public static void setVideoDelay(int delay) {
        videoDelay = delay;
        leaveActivity();
    }

    /** Opens the beginner guide in the language of the phone. */
    public static void openYindao() {
        // Posted to the main looper so any thread can call it. Starting from the application
        // context, which is not an activity, needs FLAG_ACTIVITY_NEW_TASK.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Context context = SampleApplicationLike.getInstance();
                Class<?> guide = "zh".equals(Locale.getDefault().getLanguage()) ? ZhActivity.class : EnActivity.class;
                context.startActivity(new Intent(context, guide).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    /** A screen opened from here has closed: the live screen shows its state again. */
    public static void leaveActivity() {
        // Runs on the main thread, where views may be touched. Does nothing when no screen is
        // alive or it is finishing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppActivity activity = live.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.refresh();
                }
            }
        });
    }

    /**
     * Clears the result before UdpClient3 starts, so getAdjustDeepResult reads false until a
     * DeepEvent arrives.
     */
    public static void sendAdjustDeep() {
        adjustDeepResult = false;
        new Thread() {
            @Override
            public void run() {
                try {
                    new UdpClient3(GlobalConstants.CAMERA_IP, GlobalConstants.PORT3).run();
                } catch (Exception e) {
                    Log.e(TAG, "UdpClient3 " + e.getMessage());
                }
            }
        }.start();
    }

    public static boolean getAdjustDeepResult() {
        return adjustDeepResult;
    }

    /**
     * Same pattern as sendAdjustDeep, on the same PORT3, with MagEvent setting the result.
     */
    public static void sendAdjustMag() {
        adjustMagResult = false;
        new Thread() {
            @Override
            public void run() {
                try {
                    new UdpClientMag(GlobalConstants.CAMERA_IP, GlobalConstants.PORT3).run();
                } catch (Exception e) {
                    Log.e(TAG, "UdpClientMag " + e.getMessage());
                }
            }
        }.start();
    }

    public static boolean getAdjustMagResult() {
        return adjustMagResult;
    }

    /** The robot's firmware version, as UdpClientMain last stored it. */
    public static String getNemoVersion() {
        return (String) LoginSp.getInstance().getObj("realVersion");
    }

    /** The robot's humidity in percent, as UdpClientMain last stored it; 0 when not known. */
    public static int getHumi() {
        String hum = (String) LoginSp.getInstance().getObj("realHum");
        // Strips the percent sign before parsing, so a stored "65%" gives 65.
        return hum == null ? 0 : Integer.parseInt(hum.replace("%", ""));
    }
}
