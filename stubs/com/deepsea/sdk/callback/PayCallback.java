package com.deepsea.sdk.callback;

/** Stand-in for the channel SDK's callback, which is not to be had. */
public interface PayCallback {
    void onPaySuccess(int code, String msg);
    void onPayFailed(int code, String msg);
    void onPayError(String tips);
}
