// Stand-in for the sign-in and payment SDK's entry point (the SDK is not served here): it logs the
// lifecycle it is handed, reports init to the InitNotifier and exit to the ExitNotifier.
package com.quicksdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Sdk {
    static final String TAG = "QuickSDK stand-in";
    private static final Sdk instance = new Sdk();
    Context context;
    boolean inited;

    public static Sdk getInstance() {
        return instance;
    }

    public void onCreate(Activity activity) {
        context = activity.getApplicationContext();
        Log.d(TAG, "onCreate");
    }

    /**
     * In this stub, init reports success at once without checking productCode or productKey, and
     * productKey is never used; the real SDK checks them and can report failure to the
     * InitNotifier.
     */
    public void init(Activity activity, String productCode, String productKey) {
        inited = true;
        Log.d(TAG, "init " + productCode + " landscape " + QuickSDK.getInstance().landscape);
        QuickSDK.getInstance().initNotifier.onSuccess();
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent " + intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void exit(Activity activity) {
        Log.d(TAG, "exit");
        QuickSDK.getInstance().exitNotifier.onSuccess();
    }
}
