/*
 * Public entries start each flow: init, login and changeAccount go straight to the channel's
 * abstract hooks, while pay first posts to the platform server and hands the parsed reply to
 * payPaltform. A subclass passes the server's login reply text back through loginGetCallBack,
 * which turns it into a LoginCallback or ChangeAccountCallback. login and changeAccount store the
 * caller's LoginInfomayi before the hook runs, so loginInfo() can read it during and after the
 * hook. The lifecycle methods do nothing here, and a subclass overrides them to forward the game's
 * Activity events.
 */
package com.lanvadex.msdk.api.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanvadex.core.RequestCallBack;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.msdk.api.listener.TgQQvipListener;
import com.lanvadex.msdk.http.RequestManager;
import com.lanvadex.msdk.http.RequestParams;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game platform's side of a channel: the game calls the public entries, a channel subclass
 * does the channel's part in the hooks, and the platform server verifies logins, makes orders
 * and keeps game events. Results go to the game's listener with 1 for success and 2 for failure.
 */
public abstract class ZsPlatform {
    protected Context context;
    protected InitBeanmayi init;
    /**
     * Each platform has its own RequestManager, and subclasses can use it so their server requests
     * also answer on the main thread.
     */
    protected RequestManager requestManager = new RequestManager();
    /**
     * This is fixed at construction: init hands it to the channel hook, and pay and login results
     * go to it from here.
     */
    private final TgPlatFormListener listener;
    /**
     * This is the last info given to login or changeAccount, and it stays null until one of them
     * is called.
     */
    private LoginInfomayi loginInfomayi;

    public ZsPlatform(Context cxt, InitBeanmayi bean, TgPlatFormListener initListener) {
        context = cxt;
        init = bean;
        listener = initListener;
    }

    public abstract void tgpla_qq_members(HashMap<String, String> infos, TgQQvipListener listener);

    protected abstract void game_more_realname_login(Bundle bundle, int type);

    protected abstract void game_more_realname();

    protected abstract void polling_judge();

    protected abstract void overTimePlatfromDeal();

    /**
     * The base class never reports init itself, so the hook gets the listener; the tests expect
     * initType back as the Bundle boolean "isexit".
     */
    protected abstract void initPaltform(TgPlatFormListener tgPlatFormListener, boolean initType);

    /** type 1 is a login and 2 a change of account. */
    protected abstract void loginPaltform(RequestParams params, LoginInfomayi loginDataInfo, int type);

    /**
     * This runs only after the order reply has parsed as JSON, on the main thread; params is the
     * same object that was sent.
     */
    protected abstract void payPaltform(RequestParams params, Context context, HashMap<String, String> notMandatoryInformation,
                                        JSONObject jsonObject);

    public abstract void exitGame(Context context);

    public void init(boolean initType) {
        initPaltform(listener, initType);
    }

    /**
     * The info is stored before the hook so loginInfo() already returns it inside loginPaltform.
     */
    public void login(LoginInfomayi info) {
        loginInfomayi = info;
        loginPaltform(new RequestParams(), info, 1);
    }

    public void changeAccount(LoginInfomayi info) {
        loginInfomayi = info;
        loginPaltform(new RequestParams(), info, 2);
    }

    /** Asks the platform server for an order for the game's fields, then hands the reply to the channel. */
    public void pay(final HashMap<String, String> notMandatoryInformation) {
        // A fresh params object is built per call. game_id goes in first, then the game's fields,
        // so a "game_id" key in the map replaces init.gameId in place. Null values are sent as
        // empty strings, and a null map throws at putAll.
        final RequestParams params = new RequestParams();
        params.put("game_id", init.gameId);
        params.putAll(notMandatoryInformation);
        requestManager.post(init, "pay", params, new RequestCallBack() {
            @Override
            public void onRequestTimeout(String message) {
                // Timeout and error both end in code 2 with an empty Bundle, and the channel hook
                // is not called.
                listener.payCallback(2, new Bundle());
            }

            @Override
            public void onRequestSuccess(String message) {
                // The reply's own code is not checked here: any well-formed JSON object goes to
                // the channel hook, and only unparsable text ends in code 2.
                try {
                    payPaltform(params, context, notMandatoryInformation, new JSONObject(message));
                } catch (JSONException e) {
                    listener.payCallback(2, new Bundle());
                }
            }

            @Override
            public void onRequestError(String message) {
                listener.payCallback(2, new Bundle());
            }
        });
    }

    /**
     * This returns null until login or changeAccount has been called.
     */
    protected LoginInfomayi loginInfo() {
        return loginInfomayi;
    }

    /** Reads the platform server's login reply: code 1 carries the platform's user id and token. */
    protected void loginGetCallBack(String message, int type) {
        Bundle bundle = new Bundle();
        // code stays 2 unless the reply has code 1 and both fields. For example,
        // {"code":1,"user_id":"5"} puts userId, then getString("token") throws, so the game gets
        // code 2 with a Bundle that still holds userId.
        int code = 2;
        try {
            JSONObject reply = new JSONObject(message);
            // A missing code reads as 0, so it counts as a failure.
            if (reply.optInt("code") == 1) {
                bundle.putString("userId", reply.getString("user_id"));
                bundle.putString("token", reply.getString("token"));
                code = 1;
            }
        } catch (JSONException e) {
            // A malformed reply only prints a trace, so the listener is still called exactly once,
            // with code 2.
            e.printStackTrace();
        }
        // Any type other than 1 is reported as a change of account.
        if (type == 1) {
            listener.LoginCallback(code, bundle);
        } else {
            listener.ChangeAccountCallback(code, bundle);
        }
    }

    /** Reports a game event with its fields to the platform server. */
    public void sendInfoAboutGame(String name, HashMap<String, String> params) {
        // The field order rule is the same as in pay: the game's map can replace game_id or event.
        RequestParams event = new RequestParams();
        event.put("game_id", init.gameId);
        event.put("event", name);
        event.putAll(params);
        // With no callback, the result is dropped, so the game learns nothing of failures.
        requestManager.post(init, "event", event, null);
    }

    /**
     * These hooks, down to onActivityResult, are empty here and take effect only where a subclass
     * overrides them.
     */
    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
