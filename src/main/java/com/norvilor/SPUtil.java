package com.norvilor;

import android.content.Context;
import android.content.SharedPreferences;

import com.draletia.aquarobotman.SampleApplicationLike;

/**
 * Flags kept in the app's preferences.
 */
public class SPUtil {

    private static SharedPreferences prefs() {
        return SampleApplicationLike.getInstance().getSharedPreferences("SPUtil", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }
}
