/*
 * Opens the "solnevik_ad" preferences file afresh on each getInstance. put stores a string with
 * apply, and getString reads it back, returning an empty string for a key never stored.
 */
package com.solnevik.cn.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnevik.cn.core.AdManager;

/**
 * The app's SharedPreferences, opened on AdManager.mActivity; callers check that it is set.
 */
public class SPUtils {

    private static final String NAME = "solnevik_ad";

    private final SharedPreferences mSharedPreferences;

    private SPUtils(SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }

    public static SPUtils getInstance() {
        return new SPUtils(AdManager.mActivity.getSharedPreferences(NAME, Context.MODE_PRIVATE));
    }

    public void put(String key, String value) {
        // apply changes the in-memory preferences at once and writes to disk later, so RulesTest
        // can read the config straight after init.
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return mSharedPreferences.getString(key, "");
    }
}
