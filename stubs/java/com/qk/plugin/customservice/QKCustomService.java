// Stand-in for the custom-service plug-in (a service not rebuilt here): it keeps the user and role
// that launch hands it, and logs what it is asked to show.
package com.qk.plugin.customservice;

import android.app.Activity;
import android.util.Log;

public class QKCustomService {
    private static final String TAG = "CustomService stand-in";
    private static final QKCustomService instance = new QKCustomService();
    private CustomServiceBean bean;

    public static QKCustomService getInstance() {
        return instance;
    }

    public void launch(Activity activity, CustomServiceBean bean) {
        this.bean = bean;
        Log.d(TAG, "launch " + bean);
    }

    public void show(Activity activity) {
        Log.d(TAG, bean == null ? "show: not launched" : "show for " + bean);
    }

    public void showFloatMenu(Activity activity) {
        Log.d(TAG, "float menu shown");
    }

    public void closeFloatMenu(Activity activity) {
        Log.d(TAG, "float menu closed");
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }
}
