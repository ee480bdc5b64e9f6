/*
 * Wraps one private preferences file; writes need edit() first, since putString and commit both
 * use the editor it creates.
 */
package com.torrora.android.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 一个偏好文件的读写：edit() 开始，putString() 写入，commit() 保存
 */
public final class SharedPrefs {
    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public SharedPrefs(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void edit() {
        editor = prefs.edit();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
    }

    public void commit() {
        // commit writes synchronously on the calling thread. The editor stays set afterward, so
        // later puts reuse it until edit() is called again.
        editor.commit();
    }
}
