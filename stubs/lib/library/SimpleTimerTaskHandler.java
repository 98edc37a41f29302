/*
 * Stand-in for SimpleTimerTaskHandler (package library), which no registry serves: one handler on
 * the main looper that runs each task sent to it under its id, then again every task period, until
 * its messages are removed.
 */
package library;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class SimpleTimerTaskHandler extends Handler {

    private static SimpleTimerTaskHandler instance;

    private SimpleTimerTaskHandler() {
        super(Looper.getMainLooper());
    }

    public static synchronized SimpleTimerTaskHandler getInstance() {
        if (instance == null) {
            instance = new SimpleTimerTaskHandler();
        }
        return instance;
    }

    public void sendTask(int what, SimpleTimerTask task) {
        sendTaskDelayed(what, task, 0);
    }

    public void sendTaskDelayed(int what, SimpleTimerTask task, long delayMillis) {
        sendMessageDelayed(obtainMessage(what, task), delayMillis);
    }

    @Override
    public void handleMessage(Message msg) {
        SimpleTimerTask task = (SimpleTimerTask) msg.obj;
        task.run();
        sendMessageDelayed(obtainMessage(msg.what, task), task.getPeriod());
    }
}
