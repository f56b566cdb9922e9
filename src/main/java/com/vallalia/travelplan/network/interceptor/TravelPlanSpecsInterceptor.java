package com.vallalia.travelplan.network.interceptor;

import android.text.TextUtils;

import com.vallalia.travelplan.common.DeviceInfo;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.ByteStringDecoder;
import com.vallalia.travelplan.common.util.DateFormatUtility;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.myinfo.util.AppInstallChecker;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.utils.EncryptUtils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.HttpUrl.Builder;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.codehaus.jackson.node.ObjectNode;

public class TravelPlanSpecsInterceptor implements Interceptor {
	public static final String TAG = TravelPlanSpecsInterceptor.class.getSimpleName();

	/**
	 * 目前的请求过程是：通过HttpUrl去参数生成新的HttpUrl，通过RequestBody生成新的RequestBody，通过新的HttpUrl和新的RequestBody生成新的Request，然后执行
	 */
	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {
		Request request = chain.a();

			Request.Builder builder = chain.a().f();

			builder.a("Content-type", "application/x-www-form-urlencoded;");
			builder.a("Connection", "Close");
			builder.a("User-Agent", "QunarGonglue " + DeviceInfo.getVersionName(TravelApplication.getContext()) + " (Android; Android "
					+ android.os.Build.VERSION.RELEASE + "; " + "zh_CN" + ")");

			/**
			 * 接下来是处理参数
			 */

			ObjectNode jsonObjectNode = JsonUtil.createObjectNode();
			HttpUrl origUrl = request.a();

			Builder urlBuilder = origUrl.p();

			for (String key : origUrl.n()) {
				jsonObjectNode.put(key, origUrl.c(key));
			}
			for (String key : origUrl.n()) {
				urlBuilder.c(key);
			}

			String sessionKey = UserInfoManager.getInstance().getSessionKey(TravelApplication.getContext());
			String keStr = DateFormatUtility.format(System.currentTimeMillis(), "yyyy-MM-dd");

			RequestBody aOrigRequestBody = request.d();

			if (aOrigRequestBody instanceof FormBody) {
				FormBody oOrigFormBody = (FormBody) aOrigRequestBody;

				for (int i = 0; i < oOrigFormBody.a(); i++) {
					jsonObjectNode.put(oOrigFormBody.a(i), oOrigFormBody.b(i));
				}

				FormBody.Builder oFormBodyBuilder = new FormBody.Builder();

				if (TextUtils.isEmpty(origUrl.c("session_key"))
						&& !TextUtils.isEmpty(sessionKey)) {
					oFormBodyBuilder.b("session_key", sessionKey);
					jsonObjectNode.put("session_key", sessionKey);
				}			

				Logger.log(TAG, "--> request " + "http://" + origUrl.g() + origUrl.i() + "\nparams: " + toLogJson(jsonObjectNode), new Object[0]);
				oFormBodyBuilder.b("p", genJsonRequestParamsWithEncrypt(jsonObjectNode, keStr));
				oFormBodyBuilder.b("v", "2");
				oFormBodyBuilder.b("ke", keStr);
				builder.a(oFormBodyBuilder.build());
			} else if (aOrigRequestBody instanceof MultipartBody) {
				MultipartBody oOrigMultiPartBody = (MultipartBody) aOrigRequestBody;

				MultipartBody.Builder oMultiPartBodyBuilder = new MultipartBody.Builder();
				
				if (TextUtils.isEmpty(origUrl.c("session_key"))
						&& !TextUtils.isEmpty(sessionKey)) {
					oMultiPartBodyBuilder.addFormDataPart("session_key", sessionKey);
					jsonObjectNode.put("session_key", sessionKey);
				}
				
				Logger.log(TAG, "--> request " + "http://" + origUrl.g() + origUrl.i() + "\nparams: " + toLogJson(jsonObjectNode), new Object[0]);
				String jsonparams = genJsonRequestParamsWithEncrypt(jsonObjectNode, keStr);

				for (int i = 0; i < oOrigMultiPartBody.a(); i++) {
					oMultiPartBodyBuilder.addPart(oOrigMultiPartBody.part(i));
				}

				oMultiPartBodyBuilder.addFormDataPart("p", jsonparams);
				oMultiPartBodyBuilder.addFormDataPart("v", "2");
				oMultiPartBodyBuilder.addFormDataPart("ke", keStr);

				builder.a(oMultiPartBodyBuilder.build());
			} else {
				FormBody.Builder oNoBodyBuilder = new FormBody.Builder();
				
				if (TextUtils.isEmpty(origUrl.c("session_key"))
						&& !TextUtils.isEmpty(sessionKey)) {
					urlBuilder.a("session_key", sessionKey);
					jsonObjectNode.put("session_key", sessionKey);
				}
				
				Logger.log(TAG, "--> request " + "http://" + origUrl.g() + origUrl.i() + "\nparams: " + toLogJson(jsonObjectNode), new Object[0]);
				oNoBodyBuilder.b("p", genJsonRequestParamsWithEncrypt(jsonObjectNode, keStr));
				oNoBodyBuilder.b("v", "2");
				oNoBodyBuilder.b("ke", keStr);									
				builder.a(oNoBodyBuilder.build());
			}
		
			request = builder.url(urlBuilder.b()).b();
		Response response = chain.proceed(request);
		Response.Builder oOrigBody = response.i(); 
		int statusCode = response.c();
		switch (statusCode) {
		case 301:
		case 302:
			if (!TextUtils.isEmpty(response.a("Location"))) {
				String newUrl = response.a("Location");
				Request.Builder oBuilder = request.f();
				oBuilder.a(newUrl);
				request = oBuilder.b();
				response = chain.proceed(request);
			}
			break;
		case 200:
			HttpMethods.getInstance().markQN219WithResponse(response);
			ByteStringDecoder oByteStringDecoder = new ByteStringDecoder(response.h().bytes());
			Logger.log(TAG, "<-- response:\njsonstr: " + oByteStringDecoder.decode(), new Object[0]);
			oOrigBody.body(ResponseBody.create(MediaType.a("application/x-www-form-urlencoded;"), oByteStringDecoder.decode()));
		default:
			response = oOrigBody.build();
			break;
		}

		return response;
	}

	private String genJsonRequestParamsWithEncrypt(ObjectNode parmas, String ke) {
		ObjectNode metaNode = AppInstallChecker.buildMetaNode(TravelApplication.getContext(), true, "proto");

		metaNode.put("params", JsonUtil.toJson(parmas));
		String encParams = EncryptUtils.encrypt(JsonUtil.toJson(metaNode), ke);

		Logger.log(TAG, "signatures: e[ key=" + ke + ", res=" + encParams + " ]");
		return encParams;
	}

	private String toLogJson(ObjectNode params) {
		ObjectNode logNode = JsonUtil.createObjectNode();
		logNode.putAll(params);
		// the session key must not end up in the log
		logNode.remove("session_key");
		return JsonUtil.toJson(logNode);
	}

}
