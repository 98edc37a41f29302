/*
 * Write-only holder of a token and a message id; it has no getters.
 */
package com.braladex.pojo;

public class AllSettingBean {

    private int token;
    private int msg_id;

    public void setToken(int token) {
        this.token = token;
    }

    public void setMsg_id(int msg_id) {
        this.msg_id = msg_id;
    }
}
