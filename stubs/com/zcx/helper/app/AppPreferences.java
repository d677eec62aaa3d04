// Stand-in for the com.zcx.helper app framework (not served by any registry): a named SharedPreferences wrapper.
package com.zcx.helper.app;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    private final SharedPreferences preferences;

    public AppPreferences(String name) {
        preferences = AppApplication.INSTANCE.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    protected boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    protected String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    protected void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    protected void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
