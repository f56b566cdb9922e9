package com.vallalia.wagon.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lantalio.hy.util.LogUtil;

public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			LogUtil.d("TEST", "intent:" + intent);
			return;
		}
		Bundle bundle = intent.getExtras();
		switch (bundle.getInt("action")) {
		case 10001: {
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");

			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");
			LogUtil.d("TEST", "taskid:" + taskid + "; messageid:" + messageid);
			Intent i = new Intent("com.vallalia.hy.push.data");
			i.setPackage(context.getPackageName());
			String trans = new String(payload);
			i.putExtra("data", trans);
			LogUtil.d("TEST", "data:" + trans);
			context.sendBroadcast(i);

			com.igexin.sdk.PushManager.getInstance();

			if (taskid != null && messageid != null) {
				Intent feedbackIntent = new Intent(
						"com.igexin.sdk.action.pushmanager");
				feedbackIntent.putExtra("action", "sendFeedbackMessage");
				feedbackIntent.putExtra("taskid", taskid);
				feedbackIntent.putExtra("messageid", messageid);
				feedbackIntent.putExtra("actionid", "90001");// 商户自己的自定义数据
				context.sendBroadcast(feedbackIntent);
			}
			break;
		}
		case 10002: {
			// 获取ClientID(CID)
			String clientid = bundle.getString("clientid");
			Intent i = new Intent("com.vallalia.hy.push.clientid");
			i.setPackage(context.getPackageName());
			i.putExtra("clientid", clientid);
			LogUtil.d("TEST", "clientid:" + clientid);
			context.sendBroadcast(i);

			break;
		}
		default:
			break;
		}
	}
}
