/*
 * Immutable pair of user id and token, built from the login reply; RequestParams sends both with
 * every request once a session holds it.
 */
package com.torrora.android.sdk.bean;

/**
 * 登录用户的凭证
 */
public final class QGUserData {
    private final String uid;
    private final String token;

    public QGUserData(String uid, String token) {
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
