package com.vallalia.travelplan.network.api.module;

/**
 * Write endpoints. AVATAR is used by a multipart call, the others by form-encoded calls.
 */
public interface UserModule$API$CREATE {
        public static final String UPDATE = "user/update";
        public static final String AVATAR = "user/updateHeadImage";
        public static final String UPDATE_SIGNATURE = "user/updateSignature";
    }
