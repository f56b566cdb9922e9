package com.vallalia.wagon.push.core;

import android.content.Context;
import android.content.Intent;

import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.home.model.bean.PushMsgBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a push message ({"activeFlag": true when the app is in front, "data": {id, pushType,
 * title, keyword, paramType, paramMonth, paramDay, bookId, url}}) into a PushMsgBean. With the
 * app in front the home screen opens it at once (its "push" extra); otherwise it waits as the
 * pending message until the app is opened from the notification.
 */
public class PushDispatcher {
    private static final PushDispatcher INSTANCE = new PushDispatcher();

    private volatile PushMsgBean pending;

    public static PushDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(String message) {
        PushMsgBean bean;
        boolean active;
        try {
            JSONObject obj = new JSONObject(message);
            active = obj.optBoolean("activeFlag");
            bean = toBean(obj.optJSONObject("data"));
        } catch (JSONException e) {
            return;
        }
        if (bean == null) {
            return;
        }
        if (active) {
            Context context = TravelApplication.getContext();
            Intent intent = new Intent(context, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("push", bean);
            context.startActivity(intent);
        } else {
            pending = bean;
        }
    }

    /** The message that arrived while the app was in the background (null once taken). */
    public PushMsgBean takePending() {
        PushMsgBean bean = pending;
        pending = null;
        return bean;
    }

    static PushMsgBean toBean(JSONObject data) {
        if (data == null) {
            return null;
        }
        PushMsgBean bean = new PushMsgBean();
        bean.setId(data.optInt("id"));
        bean.setPushType(data.optInt("pushType"));
        bean.setTitle(data.optString("title", null));
        bean.setKeyword(data.optString("keyword", null));
        bean.setParamType(data.optString("paramType", null));
        bean.setParamMonth(data.optString("paramMonth", null));
        bean.setParamDay(data.optString("paramDay", null));
        bean.setBookId(data.optInt("bookId"));
        bean.setUrl(data.optString("url", null));
        return bean;
    }
}
