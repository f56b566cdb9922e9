/*
 * Uploads the action log collected by StatisticsLogger to /statistics/action and records in
 * StatisticsLogger whether the upload failed. upload reads the pending actions, registers this
 * object as its own network callback, then executes with the actions as the single parameter,
 * which getParam wraps under the "actions" key. The callbacks mark success only when the parsed
 * reply's errorCode is 0; a missing reply, any other code, a failed load or a cancel all mark
 * failure.
 */
package com.vallalia.travelplan.home.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.dest.log.Logger;

import org.codehaus.jackson.node.ObjectNode;

@SuppressWarnings("SpellCheckingInspection")
public class StatisticsDelegateDC extends CmBaseDelegateDC<String, ObjectNode> implements
        NetworkDelegateInterface {

    private static final String PARAMS = "actions";
    private Context context;

    public StatisticsDelegateDC(Context context) {
        super(context);
        this.context = context;
    }

    public void upload() {
        final String actions = StatisticsLogger.getActions();
        // Nothing to send counts as a failed upload, so the failure flag is set rather than left
        // as it was.
        if (StringUtil.isEmpty(actions)) {
            uploadError();
            return;
        }

        // The callback is set before execute so the result of this request reaches onLoadFinish
        // here.
        setNetworkDelegateInterface(this);
        execute(actions);
    }

    @Override
    public String getParam(String... params) {
        try {
            ObjectNode param = JsonUtil.createObjectNode();
            if (!ArrayUtility.isTooShort(params, 1)) {
                param.put(PARAMS, params[0]);
                return JsonUtil.toJsonString(param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected String getCommonValueType() {
        return "/statistics/action";
    }

    @Override
    public ObjectNode get() {
        return getJsonObject();
    }

    @Override
    public void onLoadFinish(final Context context, final NetworkTask task) {
        ObjectNode result = NetworkTask.parseResult(task.getResult(), context);
        // asInt(-1) makes a missing errorCode read as -1, so a reply without that field counts as
        // a failure.
        if (result != null && result.path("errorCode").asInt(-1) == 0) {
            Logger.info(TAG, "upload success.");
            StatisticsLogger.setUploadFailed(false);
        } else {
            uploadError();
        }
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask task) {
        return false;
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        uploadError();
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask task) {
        uploadError();
    }

    /**
     * Single failure path shared by the empty-log case and every failing callback: logs and sets
     * the failed flag to true.
     */
    private void uploadError() {
        Logger.error(TAG, "upload error.");
        StatisticsLogger.setUploadFailed(true);
    }
}
