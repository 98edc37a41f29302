/*
 * Stand-in for badoo's WeakHandler (com.badoo.mobile.util), which no registry serves: a Handler on
 * the current thread's looper whose queue holds its callback only weakly, so pending messages do
 * not keep the owner alive; the owner keeps the callback through this object.
 */
package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler {

    private final Handler.Callback callback;
    private final Handler handler;

    public WeakHandler(Handler.Callback callback) {
        this.callback = callback;
        handler = new WeakCallbackHandler(new WeakReference<>(callback));
    }

    public final boolean post(Runnable r) {
        return handler.post(r);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    public final boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public final boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    public final void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    private static class WeakCallbackHandler extends Handler {
        private final WeakReference<Handler.Callback> callback;

        WeakCallbackHandler(WeakReference<Handler.Callback> callback) {
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            Handler.Callback target = callback.get();
            if (target != null) {
                target.handleMessage(msg);
            }
        }
    }
}
