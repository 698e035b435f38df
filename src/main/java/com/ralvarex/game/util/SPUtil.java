/*
 * Reads and writes single values in the app-private preferences file share_data. A Boolean is
 * stored as a boolean; any other value, numbers included, is stored as its String.valueOf text,
 * and get then returns a String. A value must therefore be read back with a default of the same
 * kind it was stored with.
 */
package com.ralvarex.game.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores and reads the app's settings in its SharedPreferences, by the type of the value given.
 */
public class SPUtil {

    private static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // For example, put(ctx, "n", 5) stores the text "5", and a null value stores the text
            // "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply returns at once and writes to disk in the background; a get that follows still
        // sees the new value.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getSharedPreferences(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        // A non-Boolean default means the value is read as a String; a null default gives null
        // when the key is absent.
        return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
