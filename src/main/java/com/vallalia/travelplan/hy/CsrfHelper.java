package com.vallalia.travelplan.hy;

import java.util.UUID;

/**
 * The token the hybrid pages send back as "csrfToken": made once per run of the app.
 */
public class CsrfHelper {

    private static String csrfToken;

    public static synchronized String getCsrfToken() {
        if (csrfToken == null) {
            csrfToken = UUID.randomUUID().toString().replace("-", "");
        }
        return csrfToken;
    }
}
