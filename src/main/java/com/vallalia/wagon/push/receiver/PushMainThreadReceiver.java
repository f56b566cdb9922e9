package com.vallalia.wagon.push.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.lantalio.hy.util.ActivityTracker;
import com.lantalio.hy.util.LogUtil;
import com.vallalia.wagon.push.DrawableRes;
import com.vallalia.wagon.push.StringRes;
import com.vallalia.wagon.push.core.ClientIdStore;
import com.vallalia.wagon.push.core.PushDispatcher;
import com.vallalia.wagon.push.core.PushGateway;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMainThreadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.vallalia.hy.push.data")) {
			String data = intent.getStringExtra("data");
			LogUtil.d("TEST", "PushMainThreadReceiver:" + data);
			
			LogUtil.d("TEST", "SendMessage.getInstance().getEnable():" + PushGateway.isEnabled());
			// 应用处于后台时为true
			boolean flag = false;
			if(ActivityTracker.getInstance() != null) {
				flag = ActivityTracker.getInstance().isInBackground();
			}
			LogUtil.d("TEST", "flag:" + flag);
			
			JSONObject  dataObj = new JSONObject();
			try {
				dataObj.put("activeFlag", !flag);
				dataObj.put("data", new JSONObject(data));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			if(PushGateway.isEnabled() && !flag) {
				PushGateway.send(dataObj.toString());
			} else {
				PushDispatcher.getInstance().dispatch(dataObj.toString());
				if (flag) {
					// 手机提示
					String title = "";
					try {
						title = new JSONObject(data).optString("title");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					NotificationManager localNotifiManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					//创建一个Notification
					Notification.Builder mNotifyBuilder = new Notification.Builder(context).setContentTitle(context.getResources().getString(StringRes.app_name)).setContentText(title).setSmallIcon(DrawableRes.hy_ic_launcher);
					Class notificationClazz = null;
					try {
						notificationClazz = Class.forName("com.vallalia.travelplan.home.control.activity.HomeActivity");
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
					Intent mNotificationIntent = new Intent(context, notificationClazz);//点击通知打开哪一个页面
					mNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					mNotificationIntent.putExtra("action", "push");
					mNotificationIntent.putExtra("push", PushDispatcher.getInstance().takePending());
					PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0, mNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					mNotifyBuilder.setContentIntent(mPendingIntent);
					Notification myNotify = mNotifyBuilder.getNotification();
					myNotify.flags |= Notification.FLAG_AUTO_CANCEL; // 点击通知后自动清除
					myNotify.defaults |= Notification.DEFAULT_SOUND;
					myNotify.flags |= Notification.FLAG_SHOW_LIGHTS; // 闪烁提示灯
					myNotify.ledARGB = Color.GREEN;
					myNotify.ledOnMS = 300;
					myNotify.ledOffMS = 1000;
					localNotifiManager.notify(0, myNotify);
				}
			}

		}else if(intent.getAction().equals("com.vallalia.hy.push.clientid")){
			String clientid = intent.getStringExtra("clientid");
			ClientIdStore.save(context, clientid);
			LogUtil.d("TEST", "PushMainThreadReceiver:" + clientid);
		}

	}
	
}
