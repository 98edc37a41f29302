/*
 * Serializable set of the same twelve setting strings as Param, but every field starts as an empty
 * string. A getter can therefore return null only after a setter has stored null, for example when
 * values are copied from a Param whose first six fields were never set.
 */
package com.braladex.pojo;

import java.io.Serializable;

/**
 *
 * 视频与照片设置参数实体类
 *
 */
public class VideoAndPhotoSettingBean implements Serializable{
    private String video_resolution="";
    private String photo_size="";
    private String photo_burstRate="";
    private String video_stamp="";
    /**
     * The field name itself starts with get, so its accessors are getGetPhoto_selfTimer and
     * setGetPhoto_selfTimer. It corresponds to photo_selfTimer in Param.
     */
    private String getPhoto_selfTimer="";
    private String AWB="";
    private String sw_version = "";
    private String EIS ="";
    private String Long_Exposure ="";
    private String Mic_Volume ="";
    private String EV_Value ="";
    private String ISO ="";

    public String getGetPhoto_selfTimer() {
        return getPhoto_selfTimer;
    }

    public void setGetPhoto_selfTimer(String getPhoto_selfTimer) {
        this.getPhoto_selfTimer = getPhoto_selfTimer;
    }

    public String getEIS() {
        return EIS;
    }

    public void setEIS(String EIS) {
        this.EIS = EIS;
    }

    public String getLong_Exposure() {
        return Long_Exposure;
    }

    /**
     * The parameter differs from the field only in case, so the bare name on the left is the
     * field.
     */
    public void setLong_Exposure(String long_Exposure) {
        Long_Exposure = long_Exposure;
    }

    public String getMic_Volume() {
        return Mic_Volume;
    }

    /**
     * Same case difference as setLong_Exposure; the assignment targets the field.
     */
    public void setMic_Volume(String mic_Volume) {
        Mic_Volume = mic_Volume;
    }

    public String getEV_Value() {
        return EV_Value;
    }

    public void setEV_Value(String EV_Value) {
        this.EV_Value = EV_Value;
    }

    public String getISO() {
        return ISO;
    }

    public void setISO(String ISO) {
        this.ISO = ISO;
    }

    public String getSw_version() {
        return sw_version;
    }

    public void setSw_version(String sw_version) {
        this.sw_version = sw_version;
    }

    public String getVideo_resolution() {
        return video_resolution;
    }

    public void setVideo_resolution(String video_resolution) {
        this.video_resolution = video_resolution;
    }

    public String getPhoto_size() {
        return photo_size;
    }

    public void setPhoto_size(String photo_size) {
        this.photo_size = photo_size;
    }

    public String getPhoto_burstRate() {
        return photo_burstRate;
    }

    public void setPhoto_burstRate(String photo_burstRate) {
        this.photo_burstRate = photo_burstRate;
    }

    public String getVideo_stamp() {
        return video_stamp;
    }

    public void setVideo_stamp(String video_stamp) {
        this.video_stamp = video_stamp;
    }

    public String getAWB() {
        return AWB;
    }

    public void setAWB(String AWB) {
        this.AWB = AWB;
    }
}
