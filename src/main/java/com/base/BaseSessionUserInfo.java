/*
 * Fixed login details for a JSch session, answering JSch's prompts without a user. Password login
 * is accepted and passphrase prompts are declined, every yes/no question is answered yes, and
 * messages go to the log.
 */
package com.base;

import android.util.Log;

import com.jcraft.jsch.UserInfo;

/**
 * Login of one SSH session (JSch UserInfo); each SSH package names its own subclass.
 */
public class BaseSessionUserInfo implements UserInfo {
    private final String mUser;
    private final String mHost;
    private final String mPassword;
    private final int mPort;

    public BaseSessionUserInfo(String user, String host, String password, int port) {
        mUser = user;
        mHost = host;
        mPassword = password;
        mPort = port;
    }

    public String getUser() {
        return mUser;
    }

    public String getHost() {
        return mHost;
    }

    public int getPort() {
        return mPort;
    }

    @Override
    public String getPassphrase() {
        // No passphrase is held; promptPassphrase returns false, so JSch does not use one.
        return null;
    }

    @Override
    public String getPassword() {
        return mPassword;
    }

    @Override
    public boolean promptPassword(String message) {
        // Returning true makes JSch use getPassword.
        return true;
    }

    @Override
    public boolean promptPassphrase(String message) {
        return false;
    }

    @Override
    public boolean promptYesNo(String message) {
        return true;
    }

    @Override
    public void showMessage(String message) {
        Log.e("SessionUserInfo", message);
    }
}
