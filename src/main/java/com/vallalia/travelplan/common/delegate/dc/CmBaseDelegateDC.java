/*
 * Base for network request delegates. A subclass supplies the endpoint type and turns its
 * arguments into a parameter string. execute sends them through NetworkTask to the registered
 * listener and keeps the task in loadDataTask. get and the protected readers later parse that
 * task's stream, and setErrorCode records the server status that isSuccess, isSessionExpired and
 * isProhibitWord test. The listener must be set before execute for results or failures to reach
 * it.
 */
package com.vallalia.travelplan.common.delegate.dc;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ByteStringDecoder;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.LoadTask;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.util.LogUtil2;
import com.vallalia.travelplan.common.util.NetworkUtils;
import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public abstract class CmBaseDelegateDC<Param, Result> implements Releasable {
    protected final String TAG = getClass().getSimpleName();
    protected NetworkDelegateInterface delegateInterface;
    protected NetworkTask loadDataTask;
    protected Context context;

    public String listFilter;
    public int itemOrder;
    public int cityId;
    public String from;
    /**
     * Status of the last parse, filled by setErrorCode.
     */
    public int errorCode;
    public int innerErrorCode;
    public String errorMsg;

    public CmBaseDelegateDC(Context context) {
        setContext(context);
    }

    @Override
    public void release() {
        // Drops the context and listener and cancels any pending task, so setContext and
        // setNetworkDelegateInterface are needed again before reuse.
        context = null;
        delegateInterface = null;
        if (loadDataTask != null) {
            cancel();
            loadDataTask = null;
        }
    }

    public void setContext(final Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return this.context;
    }

    public void setNetworkDelegateInterface(NetworkDelegateInterface d) {
        delegateInterface = d;
    }

    public abstract Result get();

    /**
     * 根据不同的dc，构造不同type和param,返回给httpclient请求.千万不要不要发请求拿到response，一定让httpclient来做
     * @param params 这里params可能是任何类型，包括空
     */
    public abstract String getParam(Param... params);

    /**
     * 返回的数据type类型
     */
    protected abstract String getCommonValueType();

    public void execute(Param... params) {
        try {
            // getParam runs before the network check, so its exceptions reach the catch below.
            String param = getParam(params);
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                Map<String, String> map = new WeakHashMap<String, String>();
                // The request carries the endpoint type under t and, only when the parameter is
                // non-empty, the parameter under params.
                map.put("t", getCommonValueType());
                if (!TextUtils.isEmpty(param)) {
                    map.put("params", param);
                }
                if (context != null) {
                    // A running task is cancelled before a new one replaces it, so only the latest
                    // request stays tied to this delegate; with a null context nothing is sent and
                    // the earlier task is kept.
                    if (loadDataTask != null) {
                        cancel();
                    }
                    loadDataTask = NetworkTask.request(getContext(), map, delegateInterface);
                }
            } else {
                // When NetworkUtils.isNetworkAvailable reports false, the listener still receives a task built from
                // the type, and it receives it synchronously.
                loadDataTask = new NetworkTask(getCommonValueType());
                if (delegateInterface != null) {
                    delegateInterface.onLoadFailed(getContext(), loadDataTask);
                }
            }
        } catch (Throwable t) {
            // Every throwable, including one from getParam, is logged and reported to the
            // listener as a failed load.
            LogUtil2.log("CmBaseDelegateDC::Execute::Catch a throwable::%s", t.getMessage());
            loadDataTask = new NetworkTask(getCommonValueType());
            if (delegateInterface != null) {
                delegateInterface.onLoadFailed(getContext(), loadDataTask);
            }
        }
    }

    public void cancel() {
        if (loadDataTask != null) {
            // Cancels by the task's name and detaches the listener, but keeps the task reference,
            // so getUrl still returns that name.
            NetworkTask.cancelByName(loadDataTask.getName());
            loadDataTask.removeListener(delegateInterface);
        }
    }

    public String getUrl() {
        // The task's name serves as its identity for cancelling and matching.
        return loadDataTask == null ? null : loadDataTask.getName();
    }

    public boolean equalsTask(NetworkTask task) {
        if (task == null || StringUtil.isEmpty(task.getName())) {
            return false;
        }
        // This is true only for the current task instance whose getName() is non-empty and matches
        // getUrl().
        return task.equals(loadDataTask) && task.getName().equals(getUrl());
    }

    /** The same test for the task seen as a LoadTask. */
    public boolean equalsTask(LoadTask task) {
        return task != null && equalsTask(task.getNetworkTask());
    }

    /**
     * 使用自己的字符串解码类读取服务端返回的数据
     */
    public String getJsonString() {
        // Reads the whole response of the current task, decodes it with ByteStringDecoder and
        // returns the text even when it is not valid JSON. A root errorCode of 102, 103 or 104
        // also reports session expiry to UserInfoManager. Returns null for no task, a cancelled
        // task or a read failure.
        String json = null;
        try {
            NetworkTask task = loadDataTask;
            if (task != null && !task.isCancelled()) {
                byte[] bytes = NetworkTask.readBytes(loadDataTask.getInputStream());
                ByteStringDecoder decoder = new ByteStringDecoder(bytes);
                json = decoder.decode();
                try {
                    ObjectNode root = JsonUtil.getObjectMapper().readValue(json, ObjectNode.class);
                    // A missing errorCode counts as 0 and a non-numeric one as -1.
                    int errorCode = root.has("errorCode") ? root.get("errorCode").asInt(-1) : 0;
                    if ((errorCode == 104) || (errorCode == 102) || (errorCode == 103)) {
                        UserInfoManager.getInstance().onSessionExpired(context);
                    }
                } catch (Exception e) {
                    Logger.logError(TAG, "parse json error", e);
                }
            }
        } catch (Exception e) {
            Logger.logError(TAG, "parse proto data error", e);
        }
        return json;
    }

    /**
     * 获取http返回的json文件变成树形结构的结点，类似跟节点
     */
    protected ObjectNode getJsonObject() {
        try {
            // Null when there is no task, the task is cancelled, its stream is null or parsing
            // throws.
            return loadDataTask == null
                    || loadDataTask.isCancelled()
                    || loadDataTask.getInputStream() == null ? null : NetworkTask.readJsonObject(loadDataTask.getInputStream(), context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected ArrayNode getJsonArray() {
        try {
            return loadDataTask == null
                    || loadDataTask.isCancelled()
                    || loadDataTask.getInputStream() == null ? null : NetworkTask.readJsonArray(loadDataTask.getInputStream(), context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 返回http请求的数据流
     */
    protected InputStream getJsonStream() {
        return (loadDataTask == null || loadDataTask.isCancelled()) ? null : loadDataTask.getInputStream();
    }

    public Bitmap getBitmap(boolean picHigh) {
        // picHigh selects the task's high-quality bitmap; null when no task is held.
        if (loadDataTask == null) {
            return null;
        } else if (picHigh) {
            return loadDataTask.getHighQualityBitmap();
        } else {
            return loadDataTask.getBitmap();
        }
    }

    public boolean isSuccess() {
        // errorCode changes only through setErrorCode. Before any parse it is 0; each call sets it
        // from the node, to 0 when the key is missing and to -1 when there is no node.
        return errorCode == 0;
    }

    public boolean isSessionExpired() {
        boolean bRet = false;
        // Codes 102, 103 and 104 count as expired, and each such call also notifies
        // UserInfoManager, so two calls notify twice.
        switch (errorCode) {
        case 102:
        case 103:
        case 104: {
            bRet = true;
            UserInfoManager.getInstance().onSessionExpired(getContext());
            break;
        }
        }
        return bRet;
    }

    public boolean isProhibitWord() {
        // Code 4 marks a prohibited word.
        return errorCode == 4;
    }

    /**
     * Reads the server status from a parsed root. innerErrorCode and errorMsg keep their earlier
     * values when their keys are absent, so they can outlast the request that set them. An
     * errorMsg starting with API is replaced by the err_server_error text formatted with
     * errorCode, which needs context to be set.
     */
    public void setErrorCode(final JsonNode node) {
        if (node != null) {
            if (node.has("errorCode")) {
                errorCode = node.get("errorCode").getIntValue();
            } else {
                errorCode = 0;
            }
            if (node.has("innerErrorCode")) {
                innerErrorCode = node.get("innerErrorCode").getIntValue();
            }
            if (node.has("errorMsg")) {
                errorMsg = node.get("errorMsg").getTextValue();
                if (errorMsg != null && errorMsg.startsWith("API")) {
                    errorMsg = context.getString(R.string.err_server_error, errorCode);
                }
            }
        } else {
            errorCode = -1;
        }
    }
}
