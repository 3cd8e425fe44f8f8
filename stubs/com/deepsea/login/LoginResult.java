package com.deepsea.login;

/** Stand-in for the channel SDK's login result, which is not to be had: the signed-in uid and its token. */
public class LoginResult {
    private final String uid;
    private final String token;

    public LoginResult(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
