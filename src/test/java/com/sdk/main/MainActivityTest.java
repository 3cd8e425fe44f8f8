/*
 * These tests launch MainActivity under Robolectric and check its five buttons, back key and
 * lifecycle by what SDKEntry logs. sdkLog() joins every message logged under the tag "SDKEntry",
 * one per line, and ShenHaiTest reads the same log. Each test gets a freshly set-up activity from
 * launch(), so SDK init has already been logged.
 */
package com.sdk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.Button;

import com.deepsea.sdk.SDKEntry;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import bhf.zgsg.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        // setup() runs create, start and resume, so the activity is shown before any click.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Each entry reads as the call name, a space, then Arrays.toString of its arguments, for
     * example "login [1a2b3c4d]", in logging order.
     */
    public static String sdkLog() {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SDKEntry")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    /**
     * This throws ClassCastException if the id is not a Button.
     */
    private void click(int id) {
        ((Button) activity.findViewById(id)).performClick();
    }

    @Test
    public void opensWithFiveButtonsAndInitialisesTheSdk() {
        for (int id : new int[] {R.id.login_btn, R.id.logout_btn, R.id.pay_btn, R.id.upload_btn, R.id.user_btn}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        // The first two SDK calls must be initSdk with landscape and debug both true, then
        // sdkOnCreate with no arguments.
        assertTrue(sdkLog().startsWith("initSdk [true, true]\nsdkOnCreate []\n"));
    }

    @Test
    public void loginThenLogoutAndUserCentre() {
        click(R.id.login_btn);
        // The uid is recovered from the toast by stripping the prefix, then expected in the SDK
        // login line and the user centre toast.
        String uid = ShadowToast.getTextOfLatestToast().replace("LoginSuccessed:uid=", "");
        assertTrue(sdkLog().contains("login [" + uid + "]"));
        click(R.id.user_btn);
        assertEquals("User centre: uid=" + uid, ShadowToast.getTextOfLatestToast());
        click(R.id.logout_btn);
        assertEquals("logout suc", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payReachesTheSdkAndShowsTheResultWhenPaid() throws Exception {
        // paid is private, so reflection sets it on the shared singleton. It is reset in finally
        // so later tests in the same runtime see unpaid, even if the click throws.
        Field paid = SDKEntry.class.getDeclaredField("paid");
        paid.setAccessible(true);
        paid.set(SDKEntry.getSdkInstance(), true);
        try {
            click(R.id.pay_btn);
        } finally {
            paid.set(SDKEntry.getSdkInstance(), false);
        }
        assertTrue(sdkLog().contains("productId=gtest_pay_01"));
        // The toast must show code 0 and a message starting with "paid ".
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("code=0,msg=paid "));
    }

    @Test
    public void uploadReportsTheTestRoleAs101() {
        click(R.id.upload_btn);
        // The role fields are expected in this logged order, and the last one is an empty string.
        assertTrue(sdkLog().contains("uploadUserInfo 101 [11, abc, 1, 1, 1, 10, 1, ]"));
    }

    /**
     * A first back press that is cancelled must leave the activity running; a second one confirmed
     * with OK must finish it. Idling after each click runs anything the click posted.
     */
    @Test
    public void backFinishesOnlyWhenTheExitIsConfirmed() {
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleAndResultsReachTheSdk() {
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        // The landscape constant has the value 2, so the log expects "onConfigurationChanged [2]".
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape).newIntent(new Intent()).pause().stop().restart().start().resume();
        activity.onActivityResult(7, 1, null);
        // The activity is paused and stopped again so destroy follows the normal lifecycle order
        // after resume.
        controller.pause().stop().destroy();
        String log = sdkLog();
        for (String call : new String[] {"onConfigurationChanged [2]", "sdkOnNewIntent", "sdkOnPause", "sdkOnStop", "sdkOnRestart",
                "sdkOnStart", "sdkOnResume", "handleResult [7, 1]", "sdkOnDestroy"}) {
            assertTrue(call, log.contains(call));
        }
    }
}
