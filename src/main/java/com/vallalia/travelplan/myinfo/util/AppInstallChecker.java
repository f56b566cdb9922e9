/*
 * Every method here hands its work straight to AccountUtil or RequestParams, and several names
 * lead to the same call. The install check has three names, and the request node has four builders
 * that all return the node from createBaseNode. getJsonRequest and buildJsonRequest turn that node
 * into text through JsonUtil.toJson. The class keeps no state, so the methods can be called in any
 * order.
 */
package com.vallalia.travelplan.myinfo.util;

import android.content.Context;
import android.widget.EditText;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.myinfo.request.RequestParams;

import org.codehaus.jackson.node.ObjectNode;

/**
 * Account helpers under the names many screens use: installed-app checks, input text, the
 * third-party sign-in addresses (AccountUtil's work) and the "jsonrequest" parameters of the app's
 * API pages: the answer format, and the session key when withSession.
 */
public class AppInstallChecker {

    /**
     * Returns true only when the package manager knows the package, because AccountUtil turns its
     * NameNotFoundException into false. isAppInstalled and check give the same answer.
     */
    public static boolean isInstalled(Context context, String packageName) {
        return AccountUtil.isAppInstalled(context, packageName);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return AccountUtil.isAppInstalled(context, packageName);
    }

    public static boolean check(Context context, String packageName) {
        return AccountUtil.isAppInstalled(context, packageName);
    }

    /**
     * Trims leading and trailing whitespace, so "  abc " gives "abc". getInputText below reaches
     * the same result through AccountUtil.getInputText.
     */
    public static String getText(EditText editText) {
        return AccountUtil.getText(editText);
    }

    public static String getInputText(EditText editText) {
        return AccountUtil.getInputText(editText);
    }

    public static String getWxAuthUrl(Context context, String code, String state) {
        return AccountUtil.buildWxLoginUrl(context, code, state);
    }

    public static String getQqAuthUrl(Context context, String openId, String accessToken, long expires) {
        return AccountUtil.buildQqLoginUrl(context, openId, accessToken, expires);
    }

    public static String getBaiduAuthUrl(Context context) {
        return AccountUtil.getBaiduLoginUrl(context);
    }

    /**
     * Each call builds a new node that holds "format", plus "session_key" only when withSession is
     * true.
     */
    public static ObjectNode createBaseNode(Context context, boolean withSession, String format) {
        return RequestParams.buildJsonParams(context, withSession, format);
    }

    public static ObjectNode buildInfoNode(Context context, boolean withSession, String format) {
        return createBaseNode(context, withSession, format);
    }

    public static ObjectNode buildMetaNode(Context context, boolean withSession, String format) {
        return createBaseNode(context, withSession, format);
    }

    public static ObjectNode buildRequestNode(Context context, boolean withSession, String format) {
        return createBaseNode(context, withSession, format);
    }

    /** The parameters as JSON text, for a "jsonrequest" url parameter. */
    public static String getJsonRequest(Context context, boolean withSession, String format) {
        // When withSession is false, only the format entry goes into the text. buildJsonRequest
        // returns the same text.
        return JsonUtil.toJson(createBaseNode(context, withSession, format));
    }

    public static String buildJsonRequest(Context context, boolean withSession, String format) {
        return getJsonRequest(context, withSession, format);
    }
}
