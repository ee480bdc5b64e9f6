// Stand-in for the sign-in and payment SDK's InitNotifier (the SDK is not served here).
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();
    void onFailed(String message, String trace);
}
