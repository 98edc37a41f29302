/*
 * Gson serializer, registered by GgoogleJson.ToJsonForGsonTimeTolong, that writes a Timestamp as a
 * JSON number of milliseconds since the epoch instead of a date string.
 */
package com.norvilor;

import android.support.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.sql.Timestamp;

public class GsonUtilTimeTolong implements JsonSerializer<Timestamp>{
    @Override
    @NonNull
    public JsonElement serialize(@NonNull Timestamp src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getTime());
    }
}
