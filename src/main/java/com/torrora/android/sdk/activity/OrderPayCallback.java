/*
 * Payment callback for QGOrderActivity. Each outcome first tells the game's registered
 * QGPaymentCallback, if any, using the product order id from the activity's order info. It then
 * posts a finishing task to the activity's handler, so the activity closes after the callback has
 * returned. On success it also records the chosen payment type in preferences.
 */
package com.torrora.android.sdk.activity;

import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.QuickGameSDKImpl;
import com.torrora.android.sdk.callback.PaymentCallback;

final class OrderPayCallback implements PaymentCallback {

    /**
     * Package-visible so that the posted finish tasks can reach the activity through this
     * callback.
     */
    final QGOrderActivity activity;

    OrderPayCallback(QGOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        //保存上次使用的支付方式
        activity.prefs.edit();
        // Stores the type under "last_pay_type" so the same payment method can be remembered next
        // time. selectedType must still hold a value at this point.
        activity.prefs.putString("last_pay_type", activity.payModel.selectedType.get().getPayType());
        activity.prefs.commit();
        QuickGameManager.QGPaymentCallback extCallback = QuickGameSDKImpl.getInstance().paymentCallback;
        // Games that registered no callback get no notice, but the activity still finishes.
        if (null != extCallback) {
            extCallback.onPaySuccess(activity.qgOrderInfo.getProductOrderId(),
                    activity.qgOrderInfo.getExtrasParams());
        }
        activity.handler.post(
                new PaySuccessFinishTask(this));
    }

    @Override
    public void onFailed(String message) {
        QuickGameManager.QGPaymentCallback extCallback = QuickGameSDKImpl.getInstance().paymentCallback;
        if (null != extCallback) {
            extCallback.onPayFailed(activity.qgOrderInfo.getProductOrderId(),
                    message);
        }
        activity.handler.post(
                new PayFailFinishTask(this));
    }

    @Override
    public void onCancel(String message) {
        QuickGameManager.QGPaymentCallback extCallback = QuickGameSDKImpl.getInstance().paymentCallback;
        if (null != extCallback) {
            extCallback.onPayCancel(activity.qgOrderInfo.getProductOrderId(),
                    message);
        }
        activity.handler.post(
                new PayCancelFinishTask(this));
    }
}
