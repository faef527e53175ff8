/*
 * Stores string values by key in a private preferences file. Each getInstance call builds a new
 * wrapper over the same named file, so all instances see the same data.
 */
package com.raldanor.permission;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in one private preferences file.
 */
public class PUDSharedPreferences {
    private static final String FILE_NAME = "pud_shared_preferences";
    private final SharedPreferences mPreferences;

    private PUDSharedPreferences(Context context) {
        mPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static PUDSharedPreferences getInstance(Context context) {
        return new PUDSharedPreferences(context);
    }

    public void saveKey(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a loadKey right
        // after sees the value.
        mPreferences.edit().putString(key, value).apply();
    }

    /** @return the value, or "" when absent */
    public String loadKey(String key) {
        // A stored "" cannot be told apart from an absent key.
        return mPreferences.getString(key, "");
    }
}
