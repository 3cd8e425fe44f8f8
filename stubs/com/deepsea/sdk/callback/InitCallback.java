package com.deepsea.sdk.callback;

/** Stand-in for the channel SDK's callback, which is not to be had. */
public interface InitCallback {
    void onInitSuccess(int code, String msg);
    void onInitFailed(int code, String msg);
    void onInitError(String tips);
}
