/*
 * Drives one JSch session and shell. connect closes any old pair, then logs in and opens the
 * subclass's shell on a background thread before calling connected. executeCommand writes to the
 * current shell, and disconnect closes both and calls disconnected. Session and shell change only
 * under this object's lock.
 */
package com.base;

import android.util.Log;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

/**
 * One SSH session with a shell on it; each SSH package names its own subclass, which opens its
 * own ShellController and calls its own listener.
 */
public abstract class BaseSessionController {
    private static final String TAG = "SessionController";
    /**
     * Milliseconds, passed to session.connect.
     */
    private static final int TIMEOUT = 10000;

    private BaseSessionUserInfo mUserInfo;
    private Session mSession;
    /**
     * Volatile so that executeCommand sees the shell that the connect thread set, without taking
     * the lock.
     */
    private volatile SshShell mShell;

    protected abstract SshShell newShell();

    protected abstract void connected();

    protected abstract void disconnected();

    public void executeCommand(String command) {
        // Read once so that a concurrent close setting it to null cannot strike between the check
        // and the write.
        SshShell shell = mShell;
        if (shell != null) {
            // A command sent before the shell opens or after a close is dropped silently.
            shell.writeToOutput(command);
        }
    }

    public void setUserInfo(BaseSessionUserInfo userInfo) {
        mUserInfo = userInfo;
    }

    protected synchronized boolean sessionConnected() {
        return mSession != null && mSession.isConnected();
    }

    /**
     * Returns at once; connects on its own thread, replacing an older session, opens the shell and
     * then calls onConnected on that thread.
     */
    public void connect() {
        // Read before the thread starts, so a later setUserInfo does not change this attempt; if
        // none was set, the thread's NullPointerException is caught and only logged.
        final BaseSessionUserInfo userInfo = mUserInfo;
        close();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Session session = new JSch().getSession(userInfo.getUser(), userInfo.getHost(), userInfo.getPort());
                    session.setUserInfo(userInfo);
                    session.setPassword(userInfo.getPassword());
                    session.setConfig("StrictHostKeyChecking", "no");
                    session.connect(TIMEOUT);
                    // Publishes session and shell under the lock so that close cannot interleave;
                    // connected runs outside the lock, still on the background thread.
                    synchronized (BaseSessionController.this) {
                        mSession = session;
                        mShell = newShell();
                        mShell.openShell(session);
                    }
                    connected();
                } catch (Exception e) {
                    Log.e(TAG, "connect failed " + e.getMessage());
                }
            }
        }).start();
    }

    public void disconnect() {
        close();
        // Called even if no session was ever open.
        disconnected();
    }

    /**
     * Closes the shell before the session; a shell failure is logged and the session is still
     * disconnected.
     */
    private synchronized void close() {
        try {
            if (mShell != null) {
                mShell.disconnect();
                mShell = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "close shell failed " + e.getMessage());
        }
        if (mSession != null) {
            mSession.disconnect();
            mSession = null;
        }
    }
}
