/*
 * post starts one new thread per request, writes the encoded form to serverUrl + "/" + path, and
 * sorts the outcome into a reply body, a timeout or an error. deliver then posts exactly one
 * callback to the main looper. loginPlatformRequst only adds the login fields before calling post.
 * Concurrent requests run on separate threads, so their callbacks can arrive in any order.
 */
package com.lanvadex.msdk.http;

import android.os.Handler;
import android.os.Looper;

import com.lanvadex.core.RequestCallBack;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/** Posts requests to the platform server off the main thread and answers on the main thread. */
public class RequestManager {
    /**
     * This is bound to the main looper, so callbacks run on the UI thread whichever worker
     * finished.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Asks the platform server to verify a channel login; no loading view shows here. */
    public void loginPlatformRequst(RequestParams params, String loginNo, String token, String ext, LoginInfomayi infos,
                                    RequestCallBack callBack, InitBeanmayi init, boolean showLoading) {
        // A null LoginInfomayi or null values go out as empty strings, because RequestParams.put
        // replaces null with "".
        params.put("game_id", init.gameId);
        params.put("login_no", loginNo);
        params.put("token", token);
        params.put("ext", ext);
        params.put("device_id", infos == null ? null : infos.deviceId);
        post(init, "login", params, callBack);
    }

    /** callBack may be null when no answer is wanted. */
    public void post(final InitBeanmayi init, final String path, final RequestParams params, final RequestCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reply = null;
                String error = null;
                boolean timeout = false;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(init.serverUrl + "/" + path).openConnection();
                    // The same limit applies separately to connecting and to reading, 10000 ms
                    // each by default. It is read at call time, so a changed bean.timeout applies
                    // to the next request.
                    conn.setConnectTimeout(init.timeout);
                    conn.setReadTimeout(init.timeout);
                    // Enabling output makes HttpURLConnection send a POST.
                    conn.setDoOutput(true);
                    conn.getOutputStream().write(params.encode().getBytes("UTF-8"));
                    // Only 200 counts as a reply; any other status becomes an error such as "HTTP
                    // 500".
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        reply = read(conn.getInputStream());
                    } else {
                        error = "HTTP " + conn.getResponseCode();
                    }
                } catch (SocketTimeoutException e) {
                    timeout = true;
                    error = e.toString();
                } catch (IOException e) {
                    error = e.toString();
                }
                if (callBack != null) {
                    deliver(callBack, reply, error, timeout);
                }
            }
        }).start();
    }

    /**
     * reply wins over everything else. With no reply, timeout chooses onRequestTimeout, and
     * otherwise onRequestError, so exactly one method runs.
     */
    private void deliver(final RequestCallBack callBack, final String reply, final String error, final boolean timeout) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (reply != null) {
                    callBack.onRequestSuccess(reply);
                } else if (timeout) {
                    callBack.onRequestTimeout(error);
                } else {
                    callBack.onRequestError(error);
                }
            }
        });
    }

    /**
     * The body is collected as bytes and decoded once at the end, so a UTF-8 character split
     * across two 4096-byte reads still decodes correctly.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        return body.toString("UTF-8");
    }
}
