// Stand-in for the sign-in and payment SDK's PayNotifier (the SDK is not served here).
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);
    void onCancel(String cpOrderID);
    void onFailed(String cpOrderID, String message, String trace);
}
