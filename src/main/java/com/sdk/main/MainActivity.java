/*
 * Test Activity that drives the SDKEntry SDK from five buttons: login, logout, a test payment, a
 * role upload and the user centre. onCreate binds the buttons, initialises the SDK and registers a
 * logout listener, and later calls use the sdk field set there. The uid from a successful login is
 * kept for the payment map, and the lifecycle callbacks, activity results and configuration
 * changes are passed on to the SDK. Back presses go through the SDK exit check and finish the
 * Activity only when it confirms.
 */
package com.sdk.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import bhf.zgsg.R;

import com.deepsea.login.LoginResult;
import com.deepsea.sdk.SDKEntry;
import com.deepsea.sdk.callback.ExitCallback;
import com.deepsea.sdk.callback.InitCallback;
import com.deepsea.sdk.callback.LoginCallback;
import com.deepsea.sdk.callback.LogoutCallback;
import com.deepsea.sdk.callback.PayCallback;

import java.util.HashMap;

public class MainActivity extends Activity implements View.OnClickListener {
    private Button login_btn, upload_btn, pay_btn, logOut;
    private Button userCenter;
    private SDKEntry sdk;
    /**
     * Set only by a login with code 0; until then the pay map sends null as uid.
     */
    private String uid;
    /**
     * Never reassigned here, so the pay map carries an empty uname.
     */
    private String uname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        login_btn = findViewById(com.xydjb.jrttda.ceshi02.R.id.login_btn);
        upload_btn = findViewById(com.xydjb.jrttda.ceshi02.R.id.upload_btn);
        pay_btn = findViewById(com.xydjb.jrttda.ceshi02.R.id.pay_btn);
        logOut = findViewById(com.xydjb.jrttda.ceshi02.R.id.logout_btn);
        userCenter = findViewById(com.xydjb.jrttda.ceshi02.R.id.user_btn);

        // All five buttons share this Activity as their click listener, and onClick tells them
        // apart by view id.
        login_btn.setOnClickListener(this);
        upload_btn.setOnClickListener(this);
        pay_btn.setOnClickListener(this);
        logOut.setOnClickListener(this);
        userCenter.setOnClickListener(this);

        sdk = SDKEntry.getSdkInstance();

        // All three init outcomes are empty, so this screen shows no init status.
        sdk.initSdk(MainActivity.this, true, new InitCallback() {
            @Override
            public void onInitSuccess(int code, String msg) {
            }

            @Override
            public void onInitFailed(int code, String msg) {
            }

            @Override
            public void onInitError(String strError) {
            }
        }, true);
        sdk.sdkOnCreate(MainActivity.this);
        //设置SDK注销回调
        sdk.setSDKLogoutListener(MainActivity.this, new LogoutCallback() {

            @Override
            public void onLogoutSuccess() {
                //注销成功，回到非登录状态
                Toast.makeText(MainActivity.this, "logout suc", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onLogoutFailed() {
                //注销失败，保留登录状态
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.xydjb.jrttda.ceshi02.R.id.login_btn:

                sdk.login(MainActivity.this, new LoginCallback() {
                    @Override
                    public void onLoginSuccess(int code, LoginResult loginResult) {
                        // Only code 0 stores the uid and shows it; any other code does nothing.
                        if (code == 0) {
                            //登录成功,获取uid
                            uid = loginResult.getUid();
                            Toast.makeText(MainActivity.this, "LoginSuccessed:uid=" + uid, Toast.LENGTH_LONG).show();

                        }
                    }

                    @Override
                    public void onLoginFailed(int code, String msg) {
                        //登录失败，可以重复登录
                        Toast.makeText(MainActivity.this, "LoginFailed:msg=" + msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onLoginError(String tips) {
                        //登录出错，可以重复登录
                        Toast.makeText(MainActivity.this, "LoginError:msg=" + tips, Toast.LENGTH_LONG).show();
                    }
                });
                break;
            // The logout outcome arrives through the listener registered in onCreate, not here.
            case com.xydjb.jrttda.ceshi02.R.id.logout_btn:

                //调用注销
                sdk.logOut();

                break;
            case com.xydjb.jrttda.ceshi02.R.id.pay_btn:
                // Test order with fixed role and price values. game_no is the current epoch
                // milliseconds, so each click gets a new order number, and unlike ShenHai this map
                // also carries productId.
                HashMap<String, Object> map = new HashMap<String, Object>();
                String productId = "gtest_pay_01";
                map.put("uid", uid);
                map.put("uname",uname);
                map.put("role_id", "11");
                map.put("role_name", "solo");
                map.put("role_level", "1");
                map.put("server_id", "1");
                map.put("server_name", "1");
                map.put("game_no", "" + System.currentTimeMillis());
                map.put("pay_money", "100");
                map.put("order_desc", "111");
                map.put("order_name", "111");
                map.put("product_name", "钻石");
                map.put("productId", productId);
                map.put("ext", "111");
                // Only success is shown; failure and error are ignored.
                sdk.pay(map, new PayCallback() {

                    @Override
                    public void onPaySuccess(int code, String msg) {
                        Toast.makeText(MainActivity.this, "code=" + code + ",msg=" + msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onPayFailed(int code, String msg) {
                    }

                    @Override
                    public void onPayError(String tips) {
                    }
                }, this);

                break;
            // Reports fixed role values with code 101, the same code ShenHai uses for
            // createRoleInfo.
            case com.xydjb.jrttda.ceshi02.R.id.upload_btn:
                //统计接口，上报角色信息
                sdk.uploadUserInfo(101, MainActivity.this, "11", "abc", "1", "1", "1", "10", "1", "");
                break;
            case com.xydjb.jrttda.ceshi02.R.id.user_btn:

                sdk.showUserCenter(MainActivity.this);

                break;

            default:
                break;
        }
    }

    /**
     * onStart, onStop and onDestroy call the SDK before super, while the other overrides call
     * super first.
     */
    @Override
    protected void onStart() {
        sdk.sdkOnStart(MainActivity.this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        sdk.sdkOnStop(MainActivity.this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        sdk.sdkOnDestroy(MainActivity.this);
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        sdk.sdkOnPause(MainActivity.this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        sdk.sdkOnRestart(MainActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        sdk.sdkOnResume(MainActivity.this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.sdkOnNewIntent(MainActivity.this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.handleResult(requestCode, resultCode, data);
    }

    /**
     * super is not called, so the back press does nothing by itself. The Activity finishes only if
     * the SDK exit callback passes true, whereas ShenHai ends the whole process.
     */
    @Override
    public void onBackPressed() {
        sdk.exitGame(MainActivity.this, new ExitCallback() {
            @Override
            public void onExit(boolean yes) {
                if (yes) {
                    MainActivity.this.finish();
                }

            }
        });
    }

    /**
     * The SDK receives configuration changes after super has handled them.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdk.onConfigurationChanged(newConfig);

    }

}
