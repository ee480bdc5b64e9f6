// Stand-in for an install tracker (not served here): it logs what it is told.
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

public class TalkingDataAppCpa {
    private static final String TAG = "TalkingData stand-in";

    /**
     * The context is ignored here, while the real tracker needs it to start reporting; this stub
     * sends nothing.
     */
    public static void init(Context context, String appId, String channelId) {
        Log.d(TAG, "init " + appId + " channel " + channelId);
    }

    public static void onRegister(String accountId) {
        Log.d(TAG, "onRegister " + accountId);
    }

    public static void onCreateRole(String roleName) {
        Log.d(TAG, "onCreateRole " + roleName);
    }

    public static void onLogin(String accountId) {
        Log.d(TAG, "onLogin " + accountId);
    }

    public static void onPay(String accountId, String orderId, int amount, String currency) {
        Log.d(TAG, "onPay " + accountId + " " + orderId + " " + amount + " " + currency);
    }
}
