package com.deepsea.sdk.callback;

import com.deepsea.login.LoginResult;

/** Stand-in for the channel SDK's callback, which is not to be had. */
public interface LoginCallback {
    void onLoginSuccess(int code, LoginResult result);
    void onLoginFailed(int code, String msg);
    void onLoginError(String tips);
}
