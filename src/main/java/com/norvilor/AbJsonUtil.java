package com.norvilor;

import android.util.Log;

import com.google.gson.Gson;

public class AbJsonUtil {

    /**
     * 将json字符串转成对象，解析失败时为 null
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            Log.e("收到json解析错误", e.getMessage() + "");
            return null;
        }
    }
}
