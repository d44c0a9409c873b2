/*
 * Every setter uses apply, which updates the in-memory preferences at once and writes to disk in
 * the background. A get right after a put therefore already sees the new value.
 */
package com.alnerel.earnmoneygames.earnmoneyutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Small wrapper around the app's default SharedPreferences. A missing String reads as "", a
 * missing boolean as false.
 */
public class TinyDB {

    private final SharedPreferences preferences;

    public TinyDB(Context appContext) {
        // Every TinyDB built from any Context of the app opens the same default preferences, so
        // separate instances share data.
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public String getString(String key) {
        // A saved "" and a missing key both read as "". isKeyExist is the only way to tell them
        // apart.
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean isKeyExist(String key) {
        return preferences.contains(key);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
