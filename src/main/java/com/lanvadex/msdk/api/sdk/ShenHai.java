/*
 * Bridges the platform layer onto the SDKEntry SDK: it initialises the SDK, runs login, payment,
 * exit and role-report calls, and passes the host Activity's lifecycle callbacks on to it.
 * initPaltform must run first, because it stores the listener and fetches the sdk instance that
 * the other methods use. A successful SDK login is checked with the game server through
 * requestManager before loginGetCallBack handles the reply, and the uid kept from that login is
 * reused for payment. Failures reach tgPlatFormListener as code 2, and init and pay success arrive
 * as code 1.
 */
package com.lanvadex.msdk.api.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.deepsea.login.LoginResult;
import com.deepsea.sdk.SDKEntry;
import com.deepsea.sdk.callback.ExitCallback;
import com.deepsea.sdk.callback.InitCallback;
import com.deepsea.sdk.callback.LoginCallback;
import com.deepsea.sdk.callback.LogoutCallback;
import com.deepsea.sdk.callback.PayCallback;
import com.lanvadex.core.RequestCallBack;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.msdk.api.listener.TgQQvipListener;
import com.lanvadex.msdk.http.RequestParams;

import java.util.HashMap;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class ShenHai extends ZsPlatform {
    /**
     * Set in initPaltform and used by the init, login and pay callbacks to report their results;
     * null before that call.
     */
    private TgPlatFormListener tgPlatFormListener;
    private Properties properties = new Properties();
    /**
     * SDK user id from the last login reported with code 0; payment sends it as both uname and
     * uid, and it is null if no such login has happened yet.
     */
    private String uid;
    /**
     * SDK singleton, assigned only in initPaltform; calling any SDK-backed method before that
     * throws NullPointerException.
     */
    private SDKEntry sdk;

    public ShenHai(Context cxt, InitBeanmayi bean, TgPlatFormListener initListener) {
        super(cxt, bean, initListener);
    }

    @Override
    public void tgpla_qq_members(HashMap<String, String> infos, TgQQvipListener listener) {

    }

    @Override
    protected void game_more_realname_login(Bundle bundle, int type) {

    }

    @Override
    protected void game_more_realname() {

    }

    @Override
    protected void polling_judge() {

    }

    @Override
    protected void overTimePlatfromDeal() {

    }

    /**
     * initType is echoed back under the Bundle key "isexit" on success. sdkOnCreate and the logout
     * listener are set up right after initSdk, on the same Activity.
     */
    protected void initPaltform(TgPlatFormListener tgPlatFormListener, final boolean initType) {
        this.tgPlatFormListener = tgPlatFormListener;
        sdk = SDKEntry.getSdkInstance();
        // The inherited context must be an Activity, or this cast throws ClassCastException.
        sdk.initSdk((Activity) context, true, new InitCallback() {
            @Override
            public void onInitSuccess(int code, String msg) {
                //初始化成功
                Bundle bun = new Bundle();
                bun.putBoolean("isexit", initType);
                ShenHai.this.tgPlatFormListener.InitCallback(1, bun);
            }

            @Override
            public void onInitFailed(int code, String msg) {
                // A failed init and an init error are both reported as code 2 with an empty
                // Bundle, so the listener cannot tell them apart.
                ShenHai.this.tgPlatFormListener.InitCallback(2, new Bundle());
                System.out.println("初始化失败");
            }

            @Override
            public void onInitError(String tips) {
                ShenHai.this.tgPlatFormListener.InitCallback(2, new Bundle());
                System.out.println("初始化失败");
            }
        }, true);
        sdk.sdkOnCreate((Activity) context);
        sdk.setSDKLogoutListener((Activity) context, new LogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                //注销成功，回到非登录状态
            }

            @Override
            public void onLogoutFailed() {
                //注销失败，保留登录状态
            }
        });
    }

    /**
     * type 1 sends failures to LoginCallback, and any other value sends them to
     * ChangeAccountCallback; the same type is carried through to the server check.
     */
    protected void loginPaltform(final RequestParams params, final LoginInfomayi loginDataInfo, final int type) {
        sdk.login((Activity) context, new LoginCallback() {
            @Override
            public void onLoginSuccess(int code, LoginResult loginResult) {
                // With a non-zero code nothing is stored and no listener callback fires.
                if (code == 0) {
                    //登录成功,获取uid,token
                    uid = loginResult.getUid();
                    // uid is kept in the field for later payments, while the token is only passed
                    // on to the server check.
                    String token = loginResult.getToken();
                    //登录回调sdk服务器
                    // A fresh RequestParams is built here, so the params passed into loginPaltform
                    // are not the ones sent.
                    loginToMy(new RequestParams(), loginInfo(), uid, token, type);

                }
            }

            @Override
            public void onLoginFailed(int code, String msg) {
                //登录失败，可以重复登录
                if (type == 1) {
                    tgPlatFormListener.LoginCallback(2, new Bundle());
                } else {
                    tgPlatFormListener.ChangeAccountCallback(2, new Bundle());
                }
            }

            @Override
            public void onLoginError(String tips) {
                //登录出错，可以重复登录
                if (type == 1) {
                    tgPlatFormListener.LoginCallback(2, new Bundle());
                } else {
                    tgPlatFormListener.ChangeAccountCallback(2, new Bundle());
                }
            }
        });

    }

    /**
     * Sends the SDK uid as loginNo and the token to the game server through the inherited
     * requestManager, with an empty string in the third slot. A timeout or error reports code 2 to
     * the listener that type selects, and a reply goes to loginGetCallBack with the same type.
     */
    private void loginToMy(RequestParams params, LoginInfomayi infos, String loginNo, String token, final int type) {
        requestManager.loginPlatformRequst(params, loginNo, token, "", infos, new RequestCallBack() {
            @Override
            public void onRequestTimeout(String message) {
                if (type == 1) {
                    tgPlatFormListener.LoginCallback(2, new Bundle());
                } else {
                    tgPlatFormListener.ChangeAccountCallback(2, new Bundle());
                }
            }

            @Override
            public void onRequestSuccess(String message) {
                loginGetCallBack(message, type);
            }

            @Override
            public void onRequestError(String message) {
                if (type == 1) {
                    tgPlatFormListener.LoginCallback(2, new Bundle());
                } else {
                    tgPlatFormListener.ChangeAccountCallback(2, new Bundle());
                }
            }
        }, init, false);
    }

    /**
     * Builds the SDK order map from the role and goods fields plus the server-issued order number,
     * then reports the SDK outcome through payCallback as 1 for success, or 2 for failure or
     * error.
     */
    protected void payPaltform(RequestParams params, final Context context, HashMap<String, String> notMandatoryInformation,
                               JSONObject jsonObject) {
        String order = "";
        try {
            // If jsonObject has no "order" string, the exception is only printed and game_no is
            // sent as an empty string.
            order = jsonObject.getString("order");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("uname",uid);
        map.put("uid", uid);
        map.put("role_id", notMandatoryInformation.get("roleid"));
        map.put("role_name", notMandatoryInformation.get("rolename"));
        map.put("role_level", notMandatoryInformation.get("roleLevel"));
        map.put("server_id", notMandatoryInformation.get("serverId"));
        map.put("server_name", notMandatoryInformation.get("serverName"));
        map.put("game_no", order);
        // money must be a whole number; it is multiplied by 100 before sending, so "6" becomes 600
        // and is put as "600". A missing or non-numeric value makes parseInt throw
        // NumberFormatException, and the payment never starts.
        String money = Integer.toString(Integer.parseInt(notMandatoryInformation.get("money")) * 100);
        map.put("pay_money", money);
        map.put("order_desc", notMandatoryInformation.get("gooddescribe"));
        // goodName fills both order_name and product_name, and ext is the fixed string "yes".
        map.put("order_name", notMandatoryInformation.get("goodName"));
        map.put("product_name", notMandatoryInformation.get("goodName"));
        map.put("ext","yes");
        sdk.pay(map, new PayCallback() {
            @Override
            public void onPaySuccess(int code, String msg) {
                tgPlatFormListener.payCallback(1, new Bundle());
            }

            @Override
            public void onPayFailed(int code, String msg) {
                tgPlatFormListener.payCallback(2, new Bundle());
            }

            @Override
            public void onPayError(String tips) {
                tgPlatFormListener.payCallback(2, new Bundle());
            }
        }, (Activity) context);
    }

    /**
     * Each lifecycle override below calls super first and then the matching SDK hook on the same
     * Activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        sdk.sdkOnDestroy((Activity) context);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.sdkOnNewIntent((Activity) context, intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        sdk.sdkOnPause((Activity) context);
    }


    @Override
    public void onRestart() {
        super.onRestart();
        sdk.sdkOnRestart((Activity) context);
    }

    @Override
    public void onResume() {
        super.onResume();
        sdk.sdkOnResume((Activity) context);
    }

    @Override
    public void onStart() {
        super.onStart();
        sdk.sdkOnStart((Activity) context);
    }

    @Override
    public void onStop() {
        super.onStop();
        sdk.sdkOnStop((Activity) context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to the SDK, whatever its requestCode.
        sdk.handleResult(requestCode, resultCode, data);
    }

    /**
     * The context parameter, not the inherited field, is cast to Activity for the SDK exit check.
     * Only a confirmed exit ends the process with System.exit(0); otherwise play continues.
     */
    @Override
    public void exitGame(Context context) {
        sdk.exitGame((Activity) context, new ExitCallback() {
            @Override
            public void onExit(boolean yes) {
                if (yes) {
                    //在这里执行退出游戏的操作
                    System.exit(0);
                }
            }
        });
    }

    /**
     * super runs first for every event. Only three event names trigger an SDK upload, each with
     * its own report code, and roleid fills both the first role slot and the slot just before vip.
     * Keys absent from params are passed on as null.
     */
    public void sendInfoAboutGame(String name, HashMap<String, String> params) {
        super.sendInfoAboutGame(name,params);
        if ("loginServer".equals(name)) {
        } else if ("createRoleInfo".equals(name)) {
            sdk.uploadUserInfo(101, (Activity) context, params.get("roleid"), params.get("rolename"), params.get("roleLevel"), params.get("serverId"), params.get("serverName"), params.get("roleid"), params.get("vip"), params.get("roleCTime"));
        } else if ("postRoleLevel".equals(name)) {
            sdk.uploadUserInfo(103, (Activity) context, params.get("roleid"), params.get("rolename"), params.get("roleLevel"), params.get("serverId"), params.get("serverName"), params.get("roleid"), params.get("vip"), params.get("roleCTime"));
        } else if ("enterGameView".equals(name)) {
            sdk.uploadUserInfo(102, (Activity) context, params.get("roleid"), params.get("rolename"), params.get("roleLevel"), params.get("serverId"), params.get("serverName"), params.get("roleid"), params.get("vip"), params.get("roleCTime"));
        }
    }
}
