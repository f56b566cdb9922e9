package com.vallalia.travelplan.common.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.util.StringUtil;

import java.io.IOException;

public class CmImageDataDelegateDC extends CmBaseDelegateDC<String, byte[]> {
    public int tag;

    public CmImageDataDelegateDC(Context context) {
        super(context);
    }

    @Override
    public String getParam(String... params) {
        return params[0];
    }

    @Override
    protected String getCommonValueType() {
        // There is no type, because execute is overridden and never builds the parameter map.
        return null;
    }

    @Override
    public void execute(String... params) {
        // The parameter is passed straight to NetworkTask.load. A blank one fails at once with
        // whatever task is already held, possibly null, and the earlier task is not cancelled.
        String param = getParam(params);
        if (!StringUtil.isEmpty(param)) {
            if (getContext() != null) {
                loadDataTask = NetworkTask.load(getContext(), param, delegateInterface);
            }
        } else if (delegateInterface != null) {
            delegateInterface.onLoadFailed(getContext(), loadDataTask);
        }
    }

    @Override
    public byte[] get() {
        byte[] bytes = null;
        try {
            // Call this only after execute has created a task. An IOException yields null.
            bytes = NetworkTask.readBytes(loadDataTask.getInputStream());
        } catch (IOException e) {
        }
        return bytes;
    }
}
