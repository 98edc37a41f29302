/*
 * Gson serializer that writes each Double as a JSON string with two decimals rather than a number,
 * so 2.5 becomes "2.50".
 */
package com.norvilor;

import android.support.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class GsonUtilDoubleToString implements JsonSerializer<Double> {

    //gson用 序列化double 只留2位小数
    @Override
    @NonNull
    public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
        // String.format uses the default locale, so some locales write a comma as the decimal
        // separator.
        return new JsonPrimitive(String.format("%.2f", src));
    }
}
