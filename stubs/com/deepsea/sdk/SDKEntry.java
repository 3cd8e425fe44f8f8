package com.deepsea.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.Toast;

import com.deepsea.login.LoginResult;
import com.deepsea.sdk.callback.ExitCallback;
import com.deepsea.sdk.callback.InitCallback;
import com.deepsea.sdk.callback.LoginCallback;
import com.deepsea.sdk.callback.LogoutCallback;
import com.deepsea.sdk.callback.PayCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

/**
 * Stand-in for the channel's sign-in and billing SDK, which is not to be had. It logs each call
 * under the tag "SDKEntry", signs in at once with a uid and token made for that login, and bills
 * nothing: pay answers unpaid.
 */
public class SDKEntry {
    private static final String TAG = "SDKEntry";
    private static SDKEntry instance;
    private LogoutCallback logoutCallback;
    private String uid;
    private boolean paid; // false here; only a test sets it

    public static synchronized SDKEntry getSdkInstance() {
        if (instance == null) {
            instance = new SDKEntry();
        }
        return instance;
    }

    private static void log(String call, Object... args) {
        Log.i(TAG, call + " " + Arrays.toString(args));
    }

    public void initSdk(Activity activity, boolean landscape, InitCallback callback, boolean debug) {
        log("initSdk", landscape, debug);
        callback.onInitSuccess(0, "init success");
    }

    public void sdkOnCreate(Activity activity) {
        log("sdkOnCreate");
    }

    public void sdkOnStart(Activity activity) {
        log("sdkOnStart");
    }

    public void sdkOnStop(Activity activity) {
        log("sdkOnStop");
    }

    public void sdkOnDestroy(Activity activity) {
        log("sdkOnDestroy");
    }

    public void sdkOnPause(Activity activity) {
        log("sdkOnPause");
    }

    public void sdkOnRestart(Activity activity) {
        log("sdkOnRestart");
    }

    public void sdkOnResume(Activity activity) {
        log("sdkOnResume");
    }

    public void sdkOnNewIntent(Activity activity, Intent intent) {
        log("sdkOnNewIntent", intent);
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
        log("handleResult", requestCode, resultCode);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        log("onConfigurationChanged", newConfig.orientation);
    }

    public void setSDKLogoutListener(Activity activity, LogoutCallback callback) {
        logoutCallback = callback;
    }

    public void login(Activity activity, LoginCallback callback) {
        uid = UUID.randomUUID().toString().substring(0, 8);
        log("login", uid);
        callback.onLoginSuccess(0, new LoginResult(uid, UUID.randomUUID().toString()));
    }

    public void logOut() {
        log("logOut", uid);
        if (uid == null) {
            logoutCallback.onLogoutFailed();
        } else {
            uid = null;
            logoutCallback.onLogoutSuccess();
        }
    }

    public void pay(HashMap<String, Object> order, PayCallback callback, Activity activity) {
        log("pay", order);
        if (paid) {
            callback.onPaySuccess(0, "paid " + order.get("game_no"));
        } else {
            callback.onPayFailed(1, "unpaid");
        }
    }

    public void uploadUserInfo(int type, Activity activity, String... role) {
        log("uploadUserInfo " + type, (Object[]) role);
    }

    public void showUserCenter(Activity activity) {
        log("showUserCenter", uid);
        Toast.makeText(activity, uid == null ? "Nobody is signed in" : "User centre: uid=" + uid, Toast.LENGTH_SHORT).show();
    }

    public void exitGame(Activity activity, final ExitCallback callback) {
        log("exitGame");
        new AlertDialog.Builder(activity).setMessage("Exit the game?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExit(true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExit(false);
                    }
                }).show();
    }
}
