package com.jalleBex;

import com.base.BaseSessionController;
import com.base.SshShell;

public class SessionController extends BaseSessionController {
    private static final SessionController sSessionController = new SessionController();

    private volatile ConnectionStatusListener mListener;

    public static SessionController getSessionController() {
        return sSessionController;
    }

    public static boolean isConnected() {
        return sSessionController.sessionConnected();
    }

    public void setConnectionStatusListener(ConnectionStatusListener listener) {
        mListener = listener;
    }

    @Override
    protected SshShell newShell() {
        return new ShellController();
    }

    @Override
    protected void connected() {
        if (mListener != null) {
            mListener.onConnected();
        }
    }

    @Override
    protected void disconnected() {
        if (mListener != null) {
            mListener.onDisconnected();
        }
    }
}
