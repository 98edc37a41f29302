/*
 * Serializable holder for a settings reply: a result code, a message id and a list of Param
 * entries, each holding one set of setting strings.
 */
package com.braladex.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 获得所有视频的设置参数实体类
 *
 */
public class AllSettingBeans implements Serializable{
    private int rval;
    private int msg_id;
    /**
     * Null until setParam runs; the setter stores the caller's list itself, not a copy.
     */
    private List<Param> param;

    public void setRval(int rval) {
        this.rval = rval;
    }

    public int getRval() {
        return rval;
    }

    public void setMsg_id(int msg_id) {
        this.msg_id = msg_id;
    }

    public int getMsg_id() {
        return msg_id;
    }

    public void setParam(List<Param> param) {
        this.param = param;
    }

    public List<Param> getParam() {
        return param;
    }
}
