package com.vallalia.travelplan.hy;

/**
 * Which server environment the hybrid pages run against: production, unless the system property
 * "hy.env" names another ("beta", "dev"), which also turns on the home tabs' debug long-press.
 */
public class HyEnvironment {
    private static final HyEnvironment INSTANCE = new HyEnvironment();

    public static HyEnvironment getInstance() {
        return INSTANCE;
    }

    public boolean isProduction() {
        String env = System.getProperty("hy.env");
        return env == null || env.length() == 0 || "production".equals(env);
    }
}
