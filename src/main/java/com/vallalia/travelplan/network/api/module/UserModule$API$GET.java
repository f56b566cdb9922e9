package com.vallalia.travelplan.network.api.module;

/**
 * Shared by all three postUserInfo overloads.
 */
public interface UserModule$API$GET {
        public static final String INFO = "user/info";
    }
