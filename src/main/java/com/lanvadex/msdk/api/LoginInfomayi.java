/*
 * ZsPlatform keeps the last one given, and RequestManager sends deviceId as device_id.
 */
package com.lanvadex.msdk.api;

/** What the game hands in at login. */
public class LoginInfomayi {
    public String deviceId;
}
