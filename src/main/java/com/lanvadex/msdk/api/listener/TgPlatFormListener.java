/*
 * ZsPlatform sends pay failures and parsed login replies here; a failure carries an empty Bundle,
 * and a login success carries userId and token.
 */
package com.lanvadex.msdk.api.listener;

import android.os.Bundle;

/** The game's listener for platform results: code 1 is success and 2 is failure. */
public interface TgPlatFormListener {
    void InitCallback(int code, Bundle bundle);

    void LoginCallback(int code, Bundle bundle);

    void ChangeAccountCallback(int code, Bundle bundle);

    void payCallback(int code, Bundle bundle);
}
