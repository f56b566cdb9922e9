/*
 * Base for request delegates that fetch one JSON endpoint through LoadTask. A subclass supplies
 * the endpoint type (getCommonValueType) and a parameter string (getParam). execute sends them as
 * "t" and "params" and notifies the listener given to setNetworkDelegateInterface. In its get()
 * the subclass then reads the reply through getJsonObject, getJsonString, getJsonStream or
 * getBitmap. One task is current at a time: a new execute cancels the previous one, and equalsTask
 * lets listeners ignore callbacks from stale tasks.
 */
package com.vallalia.travelplan.travelplan.delegate.dc;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.common.LoadListener;
import com.vallalia.travelplan.common.LoadTask;
import com.vallalia.travelplan.myinfo.model.UserManager;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;
import com.vallalia.travelplan.travelplan.util.NetworkUtil;
import com.vallalia.travelplan.travelplan.util.Releasable;
import com.vallalia.travelplan.travelplan.util.StringUtil;

import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class AbstractTPDelegateDC<T, P> implements Releasable {

    protected final String TAG = getClass().getSimpleName();
    protected LoadTask loadDataTask;
    protected Context context;
    protected LoadListener delegateInterface;
    protected int errorCode;
    protected String from;

    public AbstractTPDelegateDC(Context context) {
        setContext(context);
    }

    protected Context getContext() {
        return context;
    }

    /**
     * 取消网络访问
     */
    public void cancel() {
        // Cancellation goes through LoadTask by this task's URL, and the listener is detached so
        // that task sends it no further callbacks; loadDataTask itself is kept.
        if (loadDataTask != null) {
            LoadTask.cancelByUrl(loadDataTask.getUrl());
            loadDataTask.removeListener(delegateInterface);
        }
    }

    /**
     * 变量task 是否为当前的 task
     */
    public boolean equalsTask(LoadTask task) {
        // The task must be this exact instance and its URL must equal getUrl(); with the base
        // getUrl this is identity plus a non-empty URL, while subclasses that override getUrl also
        // require the URL they last requested.
        return task != null
                && !StringUtil.isEmpty(task.getUrl())
                && task == loadDataTask && task.getUrl().equals(getUrl());
    }

    @SuppressWarnings("unchecked")
    public void execute(P... params) {
        // A raw subclass receives the values as an Object[]; its getParam casts them to their own
        // array type (Integer[], String[]), so they are handed over in one.
        if (params != null && params.getClass() == Object[].class && params.length > 0 && params[0] != null) {
            // Example: a raw subclass calling execute(5, 2, 0) arrives with an Object[] of
            // Integers, which is copied into a new Integer[3]; mixing an Integer and a String
            // makes the copy throw ArrayStoreException and keeps the Object[].
            Object[] typed = (Object[]) java.lang.reflect.Array.newInstance(params[0].getClass(), params.length);
            try {
                System.arraycopy(params, 0, typed, 0, params.length);
                params = (P[]) typed;
            } catch (ArrayStoreException mixed) {
                // values of several types stay in the Object[]
            }
        }

        String p = getParam(params);
        // No network, an empty parameter string or an empty endpoint type creates an unstarted
        // task and reports onLoadFailed at once, inside this call.
        if (!NetworkUtil.isAvailable(getContext())
                || StringUtil.isEmpty(p)
                || StringUtil.isEmpty(getCommonValueType())) {
            loadDataTask = new LoadTask(getCommonValueType());
            if (delegateInterface != null) {
                delegateInterface.onLoadFailed(getContext(), loadDataTask);
            }
            return;
        }
        Map param = new WeakHashMap();
        param.put("t", getCommonValueType());
        param.put("params", p);
        // A released delegate (context null) stops here without any listener callback.
        if (context == null) {
            return;
        }
        // Cancelling the previous task first keeps only one request live and prevents its late
        // results from reaching the listener.
        if (loadDataTask != null) {
            cancel();
        }
        loadDataTask = LoadTask.start(getContext(), param, delegateInterface);
    }


    /**
     * 从loadtask 中获得数据
     */
    public abstract T get();

    protected Bitmap getBitmap(boolean type) {
        // true reads the task's cached bitmap, false the loaded one; null before any execute.
        return loadDataTask == null ? null : (type ? loadDataTask.getCachedBitmap() : loadDataTask.getBitmap());
    }

    protected abstract String getCommonValueType();

    public int getErrorCode() {
        return errorCode;
    }

    public String getFrom() {
        return from;
    }

    protected JSONObject getJsonObject() {
        try {
            // Yields null when there is no task, it was cancelled, it has no stream, or parsing
            // throws.
            return loadDataTask == null ? null : loadDataTask.isCancelled() ? null : loadDataTask.getInputStream() == null ? null : LoadTask.parseJson(loadDataTask.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected InputStream getJsonStream() {
        return loadDataTask == null ? null : loadDataTask.isCancelled() ? null : loadDataTask.getInputStream();
    }

    public String getJsonString() {
        JSONObject jsonObject = null;
        try {
            // The parsed object is cleared in finally only after toJSONString has produced the
            // returned text.
            jsonObject = loadDataTask == null ? null : loadDataTask.isCancelled() ? null : getJsonObject();
            return jsonObject == null ? null : jsonObject.toJSONString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CollectionUtil.clear(jsonObject);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public abstract String getParam(P... params);

    public String getUrl() {
        return loadDataTask == null ? null : loadDataTask.getUrl();
    }

    public boolean isProhibitWord() {
        return getErrorCode() == 4;
    }

    public boolean isResouceNotFoundError() {
        return getErrorCode() == 1000;
    }

    public boolean isSessionExpired() {
        // Codes 102–104 log the user out as a side effect and return true; any other code returns
        // false.
        boolean r = true;
        switch (errorCode) {
            case 102:
            case 103:
            case 104:
                UserManager.getInstance().logout(getContext());
                break;

            default:
                r = false;
        }
        return r;
    }

    @Override
    public void release() {
        // After release, the listener and context are gone, so a later execute gets no callbacks.
        context = null;
        delegateInterface = null;
        if (loadDataTask != null) {
            cancel();
            loadDataTask = null;
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * A null reply leaves the earlier value in place; a missing "errorCode" key sets 0.
     */
    public void setErrorCode(JSONObject json) {
        if (json == null) {
            return;
        }
        if (json.containsKey("errorCode")) {
            errorCode = json.getIntValue("errorCode");
        } else {
            errorCode = 0;
        }
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setNetworkDelegateInterface(LoadListener listener) {
        delegateInterface = listener;
    }
}
