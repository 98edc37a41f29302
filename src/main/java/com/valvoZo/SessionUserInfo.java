/*
 * Passes user, host, password and port to the base class unchanged.
 */
package com.valvoZo;

import com.base.BaseSessionUserInfo;

public class SessionUserInfo extends BaseSessionUserInfo {

    public SessionUserInfo(String user, String host, String password, int port) {
        super(user, host, password, port);
    }
}
