/*
 * Plain holder for a listing reply: a result code, a message id and a list of Listing entries.
 * Unlike AllSettingBeans it does not implement Serializable.
 */
package com.braladex.pojo;

import java.util.List;

/**
 * 实体传递参数类
 *
 */
public class FileDirBean {
    private int rval;
    private int msg_id;
    private List<Listing> listing;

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

    public void setListing(List<Listing> listing) {
        this.listing = listing;
    }

    public List<Listing> getListing() {
        return listing;
    }
}
