/*
 * Rewrites each request passing through into an encrypted form POST and decodes successful
 * responses. intercept sets fixed headers and folds every URL query parameter and any form field
 * into one JSON object. It then strips the query and adds the stored session key when the URL
 * lacks one. genJsonRequestParamsWithEncrypt wraps that JSON in a meta node and encrypts it with
 * today's date string, and the result is posted as p together with v and ke. On the way back, a
 * 301 or 302 is retried once at its Location, and a 200 body is replaced by its ByteStringDecoder
 * output.
 */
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
		Request request = chain.request();

			Request.Builder builder = chain.request().newBuilder();

			builder.header("Content-type", "application/x-www-form-urlencoded;");
			builder.header("Connection", "Close");
			builder.header("User-Agent", "QunarGonglue " + DeviceInfo.getVersionName(TravelApplication.getContext()) + " (Android; Android "
					+ android.os.Build.VERSION.RELEASE + "; " + "zh_CN" + ")");

			/**
			 * 接下来是处理参数
			 */

			ObjectNode jsonObjectNode = JsonUtil.createObjectNode();
			HttpUrl origUrl = request.url();

			Builder urlBuilder = origUrl.newBuilder();

			// queryParameter returns only the first value, so a repeated key such as a=1&a=2 goes
			// into the JSON as a=1.
			for (String key : origUrl.queryParameterNames()) {
				jsonObjectNode.put(key, origUrl.queryParameter(key));
			}
			// Every query parameter is removed here, so the final URL carries none except a
			// session_key added in the bodiless branch.
			for (String key : origUrl.queryParameterNames()) {
				urlBuilder.removeAllQueryParameters(key);
			}

			String sessionKey = UserInfoManager.getInstance().getSessionKey(TravelApplication.getContext());
			// The same yyyy-MM-dd string serves as the encryption key and is also sent in plain as
			// ke.
			String keStr = DateFormatUtility.format(System.currentTimeMillis(), "yyyy-MM-dd");

			RequestBody aOrigRequestBody = request.body();

			if (aOrigRequestBody instanceof FormBody) {
				FormBody oOrigFormBody = (FormBody) aOrigRequestBody;

				// Form fields are written after the query parameters, so a field with the same
				// name as a query parameter overwrites its JSON value.
				for (int i = 0; i < oOrigFormBody.size(); i++) {
					jsonObjectNode.put(oOrigFormBody.name(i), oOrigFormBody.value(i));
				}

				FormBody.Builder oFormBodyBuilder = new FormBody.Builder();

				// Only the URL query is checked for session_key; the stored key is then added as a
				// plain field and put into the JSON, replacing any session_key form field there.
				if (TextUtils.isEmpty(origUrl.queryParameter("session_key"))
						&& !TextUtils.isEmpty(sessionKey)) {
					oFormBodyBuilder.add("session_key", sessionKey);
					jsonObjectNode.put("session_key", sessionKey);
				}			

				Logger.log(TAG, "--> request " + "http://" + origUrl.host() + origUrl.encodedPath() + "\nparams: " + toLogJson(jsonObjectNode), new Object[0]);
				// The original form fields are not re-sent as plain fields; they travel only
				// inside the encrypted p.
				oFormBodyBuilder.add("p", genJsonRequestParamsWithEncrypt(jsonObjectNode, keStr));
				oFormBodyBuilder.add("v", "2");
				oFormBodyBuilder.add("ke", keStr);
				builder.post(oFormBodyBuilder.build());
			} else if (aOrigRequestBody instanceof MultipartBody) {
				// Multipart part contents never enter the JSON, which holds only query parameters
				// and the session key; the parts are copied through unchanged.
				MultipartBody oOrigMultiPartBody = (MultipartBody) aOrigRequestBody;

				MultipartBody.Builder oMultiPartBodyBuilder = new MultipartBody.Builder();
				
				if (TextUtils.isEmpty(origUrl.queryParameter("session_key"))
						&& !TextUtils.isEmpty(sessionKey)) {
					oMultiPartBodyBuilder.addFormDataPart("session_key", sessionKey);
					jsonObjectNode.put("session_key", sessionKey);
				}
				
				Logger.log(TAG, "--> request " + "http://" + origUrl.host() + origUrl.encodedPath() + "\nparams: " + toLogJson(jsonObjectNode), new Object[0]);
				String jsonparams = genJsonRequestParamsWithEncrypt(jsonObjectNode, keStr);

				for (int i = 0; i < oOrigMultiPartBody.size(); i++) {
					oMultiPartBodyBuilder.addPart(oOrigMultiPartBody.part(i));
				}

				oMultiPartBodyBuilder.addFormDataPart("p", jsonparams);
				oMultiPartBodyBuilder.addFormDataPart("v", "2");
				oMultiPartBodyBuilder.addFormDataPart("ke", keStr);

				builder.post(oMultiPartBodyBuilder.build());
			} else {
				// A request without a body, such as a GET, is still turned into a form POST, and
				// the session key goes into the URL query instead of the body.
				FormBody.Builder oNoBodyBuilder = new FormBody.Builder();
				
				if (TextUtils.isEmpty(origUrl.queryParameter("session_key"))
						&& !TextUtils.isEmpty(sessionKey)) {
					urlBuilder.addQueryParameter("session_key", sessionKey);
					jsonObjectNode.put("session_key", sessionKey);
				}
				
				Logger.log(TAG, "--> request " + "http://" + origUrl.host() + origUrl.encodedPath() + "\nparams: " + toLogJson(jsonObjectNode), new Object[0]);
				oNoBodyBuilder.add("p", genJsonRequestParamsWithEncrypt(jsonObjectNode, keStr));
				oNoBodyBuilder.add("v", "2");
				oNoBodyBuilder.add("ke", keStr);									
				builder.post(oNoBodyBuilder.build());
			}
		
			request = builder.url(urlBuilder.build()).build();
		Response response = chain.proceed(request);
		Response.Builder oOrigBody = response.newBuilder(); 
		int statusCode = response.code();
		switch (statusCode) {
		case 301:
		case 302:
			// Only one redirect hop is followed, and the redirected response is returned without
			// decoding; without a Location header the original response is returned.
			if (!TextUtils.isEmpty(response.header("Location"))) {
				String newUrl = response.header("Location");
				Request.Builder oBuilder = request.newBuilder();
				oBuilder.url(newUrl);
				request = oBuilder.build();
				response = chain.proceed(request);
			}
			break;
		case 200:
			HttpMethods.getInstance().markQN219WithResponse(response);
			// bytes() consumes the body, so the response must get the replacement body that is set
			// below.
			ByteStringDecoder oByteStringDecoder = new ByteStringDecoder(response.body().bytes());
			Logger.log(TAG, "<-- response:\njsonstr: " + oByteStringDecoder.decode(), new Object[0]);
			oOrigBody.body(ResponseBody.create(MediaType.parse("application/x-www-form-urlencoded;"), oByteStringDecoder.decode()));
		// Case 200 falls through here, so the returned response is rebuilt with the decoded body.
		default:
			response = oOrigBody.build();
			break;
		}

		return response;
	}

	private String genJsonRequestParamsWithEncrypt(ObjectNode parmas, String ke) {
		ObjectNode metaNode = AppInstallChecker.buildMetaNode(TravelApplication.getContext(), true, "proto");

		// params goes into the meta node as a JSON string, not a nested object, so it is
		// serialized twice.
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
