package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.common.NetworkDelegateInterface;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One "time spent" record for the app-time statistics (/app/time): the API the screen showed
 * (apiMethod), its parameters (apiParam), where it was opened from (apiFrom) and the enter and exit
 * times. The setters of each name are the same field; send and its other names post the record
 * through GlAppTimeDelegate.
 */
public class ActionTrackerBuilder {
    private static final String API_EXTRA = "apiExtra";
    private static final String API_QUERY = "apiQuery";

    final Map<String, Object> data = new LinkedHashMap<String, Object>();

    public ActionTrackerBuilder setPath(String path) {
        data.put(GlAppTimeDelegate.API_METHOD, path);
        return this;
    }

    public ActionTrackerBuilder setApi(String path) {
        return setPath(path);
    }

    public ActionTrackerBuilder url(String path) {
        return setPath(path);
    }

    public ActionTrackerBuilder setFrom(String from) {
        data.put(GlAppTimeDelegate.API_FROM, from);
        return this;
    }

    public ActionTrackerBuilder setApiFrom(String from) {
        return setFrom(from);
    }

    public ActionTrackerBuilder from(String from) {
        return setFrom(from);
    }

    public ActionTrackerBuilder setParams(String params) {
        data.put(GlAppTimeDelegate.API_PARAM, params);
        return this;
    }

    public ActionTrackerBuilder setBody(String params) {
        return setParams(params);
    }

    public ActionTrackerBuilder setData(String params) {
        return setParams(params);
    }

    public ActionTrackerBuilder params(String params) {
        return setParams(params);
    }

    /** A JSON text or an object node with the screen's own details. */
    public ActionTrackerBuilder setExtra(Object extra) {
        data.put(API_EXTRA, extra);
        return this;
    }

    public ActionTrackerBuilder setQuery(String query) {
        data.put(API_QUERY, query);
        return this;
    }

    public ActionTrackerBuilder setStartTime(long time) {
        data.put(GlAppTimeDelegate.API_ENTER_TIME, time);
        return this;
    }

    public ActionTrackerBuilder setEnterTime(long time) {
        return setStartTime(time);
    }

    public ActionTrackerBuilder setEndTime(long time) {
        data.put(GlAppTimeDelegate.API_EXIT_TIME, time);
        return this;
    }

    public ActionTrackerBuilder setLeaveTime(long time) {
        return setEndTime(time);
    }

    /** The first call gives the enter time, the next one the exit time. */
    public ActionTrackerBuilder time(long time) {
        return data.containsKey(GlAppTimeDelegate.API_ENTER_TIME) ? setEndTime(time) : setStartTime(time);
    }

    public void send(Context context, NetworkDelegateInterface listener) {
        GlAppTimeDelegate delegate = new GlAppTimeDelegate(context);
        delegate.setNetworkDelegateInterface(listener);
        delegate.execute(this);
    }

    public void report(Context context, NetworkDelegateInterface listener) {
        send(context, listener);
    }

    public void start(Context context, NetworkDelegateInterface listener) {
        send(context, listener);
    }

    public void execute(Context context, NetworkDelegateInterface listener) {
        send(context, listener);
    }

    public void track(Context context, NetworkDelegateInterface listener) {
        send(context, listener);
    }
}
