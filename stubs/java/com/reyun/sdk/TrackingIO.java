// Stand-in for an install tracker (not served here): it logs what it is told.
package com.reyun.sdk;

import android.content.Context;
import android.util.Log;

public class TrackingIO {
    private static final String TAG = "TrackingIO stand-in";

    /**
     * The context is ignored here, while the real tracker needs it to start reporting; this stub
     * sends nothing.
     */
    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        Log.d(TAG, "init " + appKey + " channel " + channelId);
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.d(TAG, "register " + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        Log.d(TAG, "login " + accountId);
    }

    public static void setPayment(String orderId, String accountId, String currency, float amount) {
        Log.d(TAG, "payment " + orderId + " " + accountId + " " + amount + " " + currency);
    }
}
