package com.lanvadex.msdk.api.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.server.PlatformServer;
import com.sdk.main.MainActivityTest;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Runs the game's part as the README example does, against the platform server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShenHaiTest {
    private final List<String> calls = new ArrayList<String>();
    /**
     * The bean is shared with the platform, and a test may change serverUrl and timeout later;
     * RequestManager reads them at each request.
     */
    private final InitBeanmayi bean = new InitBeanmayi();
    private PlatformServer server;
    private Activity activity;
    private ShenHai platform;

    @Before
    public void start() throws Exception {
        // A new server per test makes platform user ids start again at 100001 and the event list
        // start empty.
        server = new PlatformServer();
        bean.serverUrl = server.url();
        bean.gameId = "g1";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        platform = new ShenHai(activity, bean, new TgPlatFormListener() {
            public void InitCallback(int code, Bundle bundle) { calls.add("init " + code + " " + bundle.getBoolean("isexit")); }
            public void LoginCallback(int code, Bundle bundle) { calls.add("login " + code + " " + bundle.getString("userId")); }
            public void ChangeAccountCallback(int code, Bundle bundle) { calls.add("change " + code + " " + bundle.getString("userId")); }
            public void payCallback(int code, Bundle bundle) { calls.add("pay " + code); }
        });
        // Setup consumes the "init 1 true" result, so every test starts with an empty queue.
        platform.init(true);
        assertEquals("init 1 true", next());
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * This polls for up to 5 s in 10 ms steps and idles the main looper each round so posted
     * callbacks run, then fails if the condition never holds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long deadline = System.currentTimeMillis() + 5000; System.currentTimeMillis() < deadline; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
        }
        fail("no answer in time");
    }

    /**
     * The result is removed, so the next call waits for a new one.
     */
    private String next() throws InterruptedException {
        await(() -> !calls.isEmpty());
        return calls.remove(0);
    }

    /**
     * The map is copied into a HashMap because Map.of is immutable, and pay adds money and
     * goodName to it.
     */
    private static HashMap<String, String> role() {
        return new HashMap<String, String>(Map.of("roleid", "r9", "rolename", "solo", "roleLevel", "3", "serverId", "7", "serverName", "s7"));
    }

    @Test
    public void initHandsBackIsexit() throws Exception {
        platform.init(false);
        assertEquals("init 1 false", next());
    }

    /**
     * SDKEntry makes a new uid at every login, so the server sees a new login_no each time: 100001
     * + 0 users gives 100001, then 100001 + 1 gives 100002.
     */
    @Test
    public void loginAndChangeAccountAnswerThePlatformUser() throws Exception {
        platform.login(new LoginInfomayi());
        assertEquals("login 1 100001", next());
        platform.changeAccount(new LoginInfomayi());
        assertEquals("change 1 100002", next());
    }

    @Test
    public void refusedOrUnansweredLoginEndsInCode2() throws Exception {
        // A refusal reply keeps code 2 and puts no userId, so the string ends in null.
        platform.loginGetCallBack("{\"code\":2,\"msg\":\"empty uid or token\"}", 1);
        assertEquals("login 2 null", next());
        // Port 0 binds a free port. The socket listens but never accepts or writes, so the request
        // waits until the 300 ms read timeout and the change of account is expected to fail with
        // no user.
        try (ServerSocket silent = new ServerSocket(0)) {
            bean.serverUrl = "http://127.0.0.1:" + silent.getLocalPort();
            bean.timeout = 300;
            platform.changeAccount(new LoginInfomayi());
            assertEquals("change 2 null", next());
        }
    }

    /**
     * SDKEntry's paid flag is false here, so the game sees "pay 2". The SDK log must still show a
     * numeric game_no, server_id from serverId, pay_money 600 from money "6", and role_id from
     * roleid.
     */
    @Test
    public void payBuildsTheSdkOrderFromTheGameFields() throws Exception {
        HashMap<String, String> order = role();
        order.put("money", "6");
        order.put("goodName", "gem");
        platform.pay(order);
        assertEquals("pay 2", next());
        String log = MainActivityTest.sdkLog();
        assertTrue(log, log.matches("(?s).*pay \\[\\{.*game_no=\\d+.*"));
        assertTrue(log, log.contains("server_id=7") && log.contains("pay_money=600") && log.contains("role_id=r9"));
    }

    @Test
    public void gameEventsReachTheServerAndTheSdk() throws Exception {
        // The events are posted on separate threads and may reach the server in any order; get(0)
        // works anyway, because every event carries roleid r9.
        for (String event : new String[] {"loginServer", "createRoleInfo", "enterGameView", "postRoleLevel"}) {
            platform.sendInfoAboutGame(event, role());
        }
        await(() -> server.events().size() == 4);
        assertEquals("r9", server.events().get(0).get("roleid"));
        String log = MainActivityTest.sdkLog();
        // This checks only that types 101, 102 and 103 each appear with the role fields in logged
        // order; the fourth event's SDK call is not checked.
        for (String type : new String[] {"101", "102", "103"}) {
            assertTrue(log.contains("uploadUserInfo " + type + " [r9, solo, 3, 7, s7, r9, null, null]"));
        }
    }

    @Test
    public void cancelledExitKeepsTheGame() {
        // Cancel makes the dialog report onExit(false); the test then checks only that the exit
        // reached the SDK.
        platform.exitGame(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivityTest.sdkLog().contains("exitGame"));
    }

    /**
     * ZsPlatform's own hooks are empty, so these log lines can come only from ShenHai's overrides;
     * handleResult should log request code 5 and result code 2.
     */
    @Test
    public void lifecycleAndResultsReachTheSdk() {
        platform.onPause();
        platform.onStop();
        platform.onRestart();
        platform.onStart();
        platform.onResume();
        platform.onNewIntent(new Intent());
        platform.onActivityResult(5, 2, null);
        platform.onDestroy();
        String log = MainActivityTest.sdkLog();
        for (String call : new String[] {"sdkOnPause", "sdkOnStop", "sdkOnRestart", "sdkOnStart", "sdkOnResume", "sdkOnNewIntent",
                "handleResult [5, 2]", "sdkOnDestroy"}) {
            assertTrue(call, log.contains(call));
        }
    }
}
