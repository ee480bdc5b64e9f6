/*
 * Main-thread handler that turns background order results into UI actions on QGOrderActivity.
 * msg.what picks the request kind: 5 and 7 are order results, 10 opens the order fragment and 11
 * reports a failure. For 5 and 7, arg1 picks the outcome: 2 means failure with an error string in
 * obj, and 3 means success with a JSON string in obj. Failures and parse errors all end in
 * activity.onOrderFailed, so the activity owns error display.
 */
package com.torrora.android.sdk.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.fragment.PaymentFragment;
import com.torrora.android.sdk.model.OrderInfo;
import com.torrora.android.sdk.utils.QGLog;

import org.json.JSONException;
import org.json.JSONObject;

final class OrderMessageHandler extends Handler {

    private QGOrderActivity activity;

    OrderMessageHandler(QGOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value is ignored and leaves the progress indicator showing.
        switch (msg.what) {
            case 5:
                // The progress indicator is hidden before arg1 is checked, so it closes even when
                // arg1 is neither 2 nor 3.
                activity.hideProgress();
                switch (msg.arg1) {
                    case 2:
                        String error = (String) msg.obj;
                        activity.onOrderFailed(error);
                        break;
                    case 3: //成功
                        try {
                            QGLog.d("qkgame.QGOrderActivity", "qk 下单成功 ");
                            String result = (String) msg.obj;
                            // Expects a body of the form {"data":{"payParams":...,"orderNo":...}}.
                            // getString throws when either key is missing, which the catch below
                            // turns into onOrderFailed(null).
                            JSONObject resultJson = new JSONObject(result);
                            JSONObject dataJson = resultJson.getJSONObject("data");
                            String payParams = dataJson.getString("payParams");
                            String orderNo = dataJson.getString("orderNo");
                            // While the payment fragment is showing, only the order number is
                            // used, to open a confirmation dialog. Otherwise the selected payment
                            // type takes both values and starts paying at once.
                            if (activity.currentFragment instanceof PaymentFragment) {
                                if (!TextUtils.isEmpty(orderNo)) {
                                    activity.createOrderDialog(orderNo).show();
                                } else {
                                    // An empty orderNo counts as failure even though parsing
                                    // succeeded.
                                    activity.onOrderFailed(null);
                                }
                            } else {
                                OrderInfo orderInfo = activity.payModel.selectedType.get();
                                orderInfo.orderNo = orderNo;
                                orderInfo.payParams = payParams;
                                // pay receives the activity's payCallback, so its success, failure
                                // or cancel ends up in OrderPayCallback, which finishes the
                                // activity.
                                orderInfo.pay(activity, activity.payCallback);
                            }
                        } catch (Exception e) {
                            QGLog.d("qkgame.QGOrderActivity", " ");
                            activity.onOrderFailed(null);
                        }
                        break;
                }
                break;
            case 7:
                activity.hideProgress();
                switch (msg.arg1) {
                    case 2:
                        String error = (String) msg.obj;
                        activity.onOrderFailed(error);
                        break;
                    case 3: //成功
                        try {
                            JSONObject resultJson = new JSONObject((String) msg.obj);
                            JSONObject dataJson = resultJson.getJSONObject("data");
                            String orderNo;
                            // Unlike case 5, order_no is optional here. A missing key becomes null
                            // and then fails the empty check below instead of throwing.
                            if (dataJson.has("order_no")) {
                                orderNo = dataJson.getString("order_no");
                            } else {
                                orderNo = null;
                            }

                            // For example, {"data":{"order_no":""}} and {"data":{}} both reach
                            // onOrderFailed(null), and only a non-empty number opens the order
                            // dialog.
                            if (!TextUtils.isEmpty(orderNo)) {
                                activity.createOrderDialog(orderNo).show();
                            } else {
                                activity.onOrderFailed(null);
                            }
                        } catch (JSONException e) {
                            activity.onOrderFailed(null);
                            e.printStackTrace();
                        }
                        break;
                }
                break;
            case 10:
                activity.hideProgress();
                FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
                transaction.replace(R.id.order_container, activity.orderFragment);
                // Adding to the back stack under "order" lets Back pop the order fragment and
                // return to the previous screen.
                transaction.addToBackStack("order");
                transaction.commit();
                break;
            case 11:
                activity.hideProgress();
                String errorMessage = (String) msg.obj;
                activity.onOrderFailed(errorMessage);
                break;
        }
    }
}
