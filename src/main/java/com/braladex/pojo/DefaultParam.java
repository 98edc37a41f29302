/*
 * Write-only holder of a token, a message id, a type string and a parameter string, with setters
 * and no getters.
 */
package com.braladex.pojo;

public class DefaultParam {

    private int token;
    private int msg_id;
    private String type;
    private String param;

    public void setToken(int token) {
        this.token = token;
    }

    public void setMsg_id(int msg_id) {
        this.msg_id = msg_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
