// Stand-in for an install tracker (not served here): it logs what it is told.
package com.qq.e.track;

import android.content.Context;
import android.util.Log;

public class GDTTracker {
    private static final String TAG = "GDTTracker stand-in";

    public static void init(Context context, String channel) {
        Log.d(TAG, "init " + channel);
    }

    public static void activateApp(Context context) {
        Log.d(TAG, "activateApp");
    }

    public static void logEvent(Context context, String event, int value) {
        Log.d(TAG, "logEvent " + event + " " + value);
    }
}
