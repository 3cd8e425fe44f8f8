/*
 * RequestManager calls exactly one of these per request that has a callback: success with the
 * reply body, or timeout or error with a description.
 */
package com.lanvadex.core;

/** The platform server's reply to one request, delivered on the main thread. */
public interface RequestCallBack {
    void onRequestTimeout(String message);

    void onRequestSuccess(String message);

    void onRequestError(String message);
}
