// Stand-in for the old Weibo SDK (com.sina.weibo.sdk), whose old API no registry serves: a stored
// Weibo access token; it is valid while it has a token and its expiry time has not passed.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {

    private String uid;
    private String token;
    private long expiresTime;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public boolean isSessionValid() {
        return token != null && token.length() > 0 && System.currentTimeMillis() < expiresTime;
    }
}
