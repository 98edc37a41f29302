/*
 * Write-only holder of a token, a message id and a type string; it offers setters only.
 */
package com.braladex.pojo;

public class SDCardBean {

    private int token;
    private int msg_id;
    private String type;

    public void setToken(int token) {
        this.token = token;
    }

    public void setMsg_id(int msg_id) {
        this.msg_id = msg_id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
