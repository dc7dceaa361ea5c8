package com.lornevia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value store over the private SharedPreferences file with the given name. Every screen opens
 * it under the app_name string, so they all share one store.
 */
public class AppPreferences {
    private SharedPreferences preferences;

    public AppPreferences(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when the key was never saved.
     */
    public String getData(String key) {
        return preferences.getString(key, "");
    }

    public void SaveData(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Returns false when the key was never saved.
     */
    public boolean getDataBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void SaveDataBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
