package com.vallalia.travelplan.delegate;

import java.util.HashMap;
import java.util.Map;

/**
 * The request of a GlUserInfoDelegate (user/info): the user asked for, and the session of the
 * asking user when there is one.
 */
public class UserInfoBuilder {

    protected String userId;
    protected String sessionKey;

    public UserInfoBuilder setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public UserInfoBuilder setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
        return this;
    }

    public Map<String, Object> build() {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("userId", userId);
        if (sessionKey != null) {
            body.put("session_key", sessionKey);
        }
        return body;
    }
}
