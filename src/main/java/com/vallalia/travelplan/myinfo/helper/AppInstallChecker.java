package com.vallalia.travelplan.myinfo.helper;

import android.content.Context;

import org.codehaus.jackson.node.ObjectNode;

/**
 * The "jsonrequest" parameters of the app's API pages, under the package some screens import; the
 * work is myinfo.util.AppInstallChecker's.
 */
public class AppInstallChecker {

    public static ObjectNode getInstallInfo(Context context, boolean withSession, String format) {
        return com.vallalia.travelplan.myinfo.util.AppInstallChecker.createBaseNode(context, withSession, format);
    }

    public static String buildJsonRequest(Context context, boolean withSession, String format) {
        return com.vallalia.travelplan.myinfo.util.AppInstallChecker.buildJsonRequest(context, withSession, format);
    }
}
