package com.vallalia.travelplan;

/**
 * What the last login screen did (1 logged in, 3 bound a Qunar account or skipped, 4 bound a
 * mobile number; -1 nothing pending). The community screens reload on their next resume and
 * clear it.
 */
public class AppState {

    public static int loginState = -1;
}
