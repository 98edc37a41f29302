/*
 * Serializable set of twelve setting strings. AllSettingBeans holds a list of these. Each getter
 * returns the stored string unchanged, and each setter stores its argument without checks.
 */
package com.braladex.pojo;

import java.io.Serializable;

/**
 * 相机参数设置实体类
 *
 */
public class Param implements Serializable {
    /**
     * These first six fields have no initializer, so their getters return null until a setter
     * runs.
     */
    private String video_resolution;
    private String photo_size;
    private String photo_burstRate;
    private String video_stamp;

    /**
     * VideoAndPhotoSettingBean names this value getPhoto_selfTimer, so code that copies between
     * the two classes has to map it by hand.
     */
    private String photo_selfTimer;
    private String AWB;
    /**
     * These six start as empty strings, so an unset value reads as empty here rather than null,
     * unlike the six fields above.
     */
    private String sw_version = "";
    private String EIS ="";
    private String Long_Exposure ="";
    private String Mic_Volume ="";
    private String EV_Value ="";
    private String ISO ="";

    public void setVideo_resolution(String video_resolution) {
        this.video_resolution = video_resolution;
    }

    public String getVideo_resolution() {
        return video_resolution;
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



    public String getPhoto_selfTimer() {
        return photo_selfTimer;
    }

    public void setPhoto_selfTimer(String photo_selfTimer) {
        this.photo_selfTimer = photo_selfTimer;
    }

    public String getAWB() {
        return AWB;
    }

    public void setAWB(String AWB) {
        this.AWB = AWB;
    }

    public String getSw_version() {
        return sw_version;
    }

    public void setSw_version(String sw_version) {
        this.sw_version = sw_version;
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
     * The parameter differs from the field only in case, so the bare name on the left refers to
     * the field.
     */
    public void setLong_Exposure(String long_Exposure) {
        Long_Exposure = long_Exposure;
    }

    public String getMic_Volume() {
        return Mic_Volume;
    }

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
}
