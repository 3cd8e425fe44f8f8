/*
 * RequestManager reads these fields at every request, so changes apply to later requests.
 */
package com.lanvadex.msdk.api;

/** The game's init settings: where the platform server is, the game it asks for, and how long to wait, in milliseconds. */
public class InitBeanmayi {
    public String serverUrl;
    public String gameId;
    public int timeout = 10000;
}
