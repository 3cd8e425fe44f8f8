package com.deepsea.sdk.callback;

/** Stand-in for the channel SDK's callback, which is not to be had. */
public interface ExitCallback {
    void onExit(boolean yes);
}
