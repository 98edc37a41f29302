/*
 * Persists objects as JSON strings in a private SharedPreferences file, using Gson. Each value is
 * wrapped with its runtime class name; a list is encoded item by item so each item keeps its own
 * class, and decoding rebuilds it as an ArrayList. Both calls share the instance lock, and writes
 * use commit.
 */
package com.draletia.aquarobotman;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores objects by key in the app's preferences. Each value keeps its class (and the class of
 * each element of a list), so it comes back as the type it was saved as, as a fresh copy.
 */
public class LoginSp {
    private static final LoginSp INSTANCE = new LoginSp();
    private final Gson gson = new Gson();

    public static LoginSp getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // Looked up on each call through the application instance.
        return SampleApplicationLike.getInstance().getSharedPreferences("LoginSp", Context.MODE_PRIVATE);
    }

    public synchronized void saveObj(String key, Object value) {
        if (value == null) {
            // Saving null removes the key, so getObj then returns null.
            prefs().edit().remove(key).commit();
        } else {
            // commit writes synchronously, so the value is stored before saveObj returns.
            prefs().edit().putString(key, encode(value).toString()).commit();
        }
    }

    public synchronized Object getObj(String key) {
        String stored = prefs().getString(key, null);
        return stored == null ? null : decode(gson.fromJson(stored, JsonObject.class));
    }

    private JsonObject encode(Object value) {
        JsonObject out = new JsonObject();
        // For example, a list of two entities becomes
        // {"type":"java.util.ArrayList","items":[{"type":"com.Entity.DownloadTaskEntity","value":{...}},
        // ...]}.
        out.addProperty("type", value.getClass().getName());
        if (value instanceof List) {
            JsonArray items = new JsonArray();
            for (Object item : (List<?>) value) {
                // Null items stay as JSON null, so positions are kept.
                items.add(item == null ? null : encode(item));
            }
            out.add("items", items);
        } else {
            // Gson skips transient fields by default, so an entity's generation and error are not
            // stored and come back as 0 and null.
            out.add("value", gson.toJsonTree(value));
        }
        return out;
    }

    private Object decode(JsonObject stored) {
        try {
            // For a list, the stored class is only resolved, and the list is always rebuilt as an
            // ArrayList.
            Class<?> type = Class.forName(stored.get("type").getAsString());
            if (!stored.has("items")) {
                return gson.fromJson(stored.get("value"), type);
            }
            List<Object> list = new ArrayList<>();
            for (JsonElement item : stored.getAsJsonArray("items")) {
                list.add(item.isJsonNull() ? null : decode(item.getAsJsonObject()));
            }
            return list;
        } catch (ClassNotFoundException e) {
            // A top-level class that no longer exists makes the whole value null; inside a list,
            // only that item becomes null, because the recursive call catches it.
            return null;
        }
    }
}
