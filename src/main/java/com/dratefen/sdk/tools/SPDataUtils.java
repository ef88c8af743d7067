/*
 * Lazily created singleton over the "sdk_data" private SharedPreferences file.
 */
package com.dratefen.sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存储
 */
public class SPDataUtils {
    private static final String PREF_NAME = "sdk_data";
    private static SPDataUtils instance;
    private final SharedPreferences preferences;

    private SPDataUtils(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Each call replaces the instance, so the last context passed wins.
        instance = new SPDataUtils(context);
    }

    public static SPDataUtils getInstance() {
        // Returns null until init has run; GameSdkLogic.sdkInit is what calls init.
        return instance;
    }

    public void saveString(String key, String value) {
        // apply stores the value in memory at once and writes it to disk in the background.
        preferences.edit().putString(key, value).apply();
    }
}
