package com.valvoZo;

import com.base.BaseSessionController;
import com.jcraft.jsch.Session;

public class SessionController extends BaseSessionController {
    private static final SessionController sSessionController = new SessionController();

    private volatile ShellController mShellController;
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
    public void executeCommand(String command) {
        ShellController shellController = mShellController;
        if (shellController != null) {
            shellController.writeToOutput(command);
        }
    }

    @Override
    protected void openShell(Session session) throws Exception {
        mShellController = new ShellController();
        mShellController.openShell(session);
    }

    @Override
    protected void closeShell() throws Exception {
        if (mShellController != null) {
            mShellController.disconnect();
            mShellController = null;
        }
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
