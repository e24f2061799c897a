package com.telnono.sdk.kit.proxy.entity;

/**
 * Stand-in for the kit's sign-in token: the signed-in user's id.
 */
public class LoginAccessToken {

    private final String userId;

    public LoginAccessToken(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
