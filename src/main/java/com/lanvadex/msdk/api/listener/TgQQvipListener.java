package com.lanvadex.msdk.api.listener;

/** Answers the platform's QQ member query; this channel has none. */
public interface TgQQvipListener {
}
