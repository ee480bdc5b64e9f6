// Stand-in for the payment SDK (billing is not rebuilt here): no payment is made, so an order of a
// signed-in user answers unpaid (cancelled), and one without a user fails. Only a test's own call to
// setPaid makes it answer paid.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

import java.util.UUID;

public class Payment {
    private static final Payment instance = new Payment();
    private boolean paid;

    public static Payment getInstance() {
        return instance;
    }

    /** For tests only. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        PayNotifier notifier = QuickSDK.getInstance().payNotifier;
        Log.d(Sdk.TAG, "pay " + orderInfo + " for " + roleInfo);
        if (User.getInstance().current == null) {
            notifier.onFailed(orderInfo.getCpOrderID(), "not logged in", "");
        } else if (paid) {
            notifier.onSuccess(UUID.randomUUID().toString(), orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
        } else {
            notifier.onCancel(orderInfo.getCpOrderID());
        }
    }
}
