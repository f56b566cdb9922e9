/*
 * Runs one blocking Apache HttpClient GET or POST for a caller whose Android Context is held only
 * weakly, and turns the outcome into an int code. execute checks the URL, network availability and
 * APN tag, rewrites the URL through BackendConfig, builds timeout and redirect parameters, and
 * picks a proxy for WAP APN tags. It then runs the request through a ByteHttpResponseHandler, and
 * the bytes that handler returns stay in yResponseObject for getResponseData until the next call
 * or release. Calls share the client and response fields without locking, so an instance serves
 * one request at a time.
 */
package com.vallalia.travelplan.common.socket.core;

import android.content.Context;
import android.os.Build;

import com.vallalia.travelplan.common.DeviceInfo;
import com.vallalia.travelplan.common.socket.core.impl.ByteHttpResponseHandler;
import com.vallalia.travelplan.common.socket.gm.HttpContants.HTTP_REQUEST_METHOD;
import com.vallalia.travelplan.common.util.GmAPN;
import com.vallalia.travelplan.common.util.GmAPN.ApnTag;
import com.vallalia.travelplan.common.util.NetworkUtils;
import com.vallalia.travelplan.common.util.LogUtil2;
import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.common.util.WeakContext;
import com.vallalia.travelplan.network.BackendConfig;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class CoreHttpRequestExecutor implements Releasable {

	/**
	 * HTTP连接超时时间（1分钟）.
	 */
	private static final int HTTP_CONNECTION_TIME_OUT = 1000 * 60;

	/**
	 * HTTP SOCKET超时时间（1分钟）.
	 */
	private static final int HTTP_SOCKET_TIME_OUT = 1000 * 60;

	/**
	 * HTTP SOCKET缓存大小.
	 */
	private static final int HTTP_SOCKET_BUFFER_SIZE = 8 * 1024;

	/**
	 * HTTP潜入服务器IP.
	 */
	private static final String LOCALHOST = "10.0.0.172";

	/**
	 * HTTP是否重定向.
	 */
	private static final boolean HTTP_REDIRECT_ENABLED = true;

	private HttpClient yHttpClient;
	private HttpResponse yHttpResponse;

	private WeakContext<Context> yContext;
	/**
	 * Whatever the handler returned for the last executed request, set even when the status code
	 * is not 200 or 206.
	 */
	private byte[] yResponseObject;

	@Override
	public void release() {
		// Shutting down the connection manager closes any connections the last client still holds.
		if (yHttpClient != null) {
			yHttpClient.getConnectionManager().shutdown();
			yHttpClient = null;
		}
		TaskCanceller.release(yContext);
		yContext = null;
		yResponseObject = null;
		yHttpResponse = null;
	}

	public CoreHttpRequestExecutor(Context context) {
		yContext = new WeakContext<Context>(context);
	}

	/**
	 * 获取执行的应答数据.
	 * 
	 * @return 应答数据
	 */
	public Object getResponseData() {
		return yResponseObject;
	}

	public int executeGet(String fullURL) {
		return execute(fullURL, HTTP_REQUEST_METHOD.GET, null);
	}

	public int executePost(String fullURL, HttpEntity entity) {
		return execute(fullURL, HTTP_REQUEST_METHOD.POST, entity);
	}

	/**
	 * Returns 0 for status 200 or 206, -3 for an empty URL, -1 with no network or an unknown APN,
	 * -5 for a POST without an entity, -8 for status 504 or 408, -9 for any other status, and -6
	 * when the request throws or yields no response.
	 */
	public int execute(String fullURL, HTTP_REQUEST_METHOD method,
			HttpEntity entity) {
		if (StringUtil.isEmpty(fullURL))
			return -3;

		Context context = yContext.getContext();
		if (!NetworkUtils.isNetworkAvailable(context)) {
			return -1;
		}

		// The APN tag both gates the request and chooses the proxy further down.
		ApnTag apnTag = GmAPN.getApnTag(context);
		if (ApnTag.UNKNOW.equals(apnTag))
			return -1;

		if (!StringUtil.isEmpty(fullURL))
			fullURL = BackendConfig.rewrite(fullURL.trim());

		// Fresh parameters on each call: 60000 ms connect and read timeouts, an 8192-byte socket
		// buffer, and redirects followed.
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params,
				HTTP_CONNECTION_TIME_OUT);
		HttpConnectionParams.setSoTimeout(params, HTTP_SOCKET_TIME_OUT);
		HttpConnectionParams.setSocketBufferSize(params, HTTP_SOCKET_BUFFER_SIZE);
		HttpClientParams.setRedirecting(params, HTTP_REDIRECT_ENABLED);

		HttpUriRequest httpRequest = null;
		if (HTTP_REQUEST_METHOD.POST.equals(method)) {
			httpRequest = new HttpPost(fullURL);
		} else {
			httpRequest = new HttpGet(fullURL);
		}

		// Headers are set only on POST, so a GET goes out with the client defaults; Connection:
		// Close asks the server not to keep the socket open.
		if (HTTP_REQUEST_METHOD.POST.equals(method)) {
			if (entity == null) {
				return -5;
			}

			((HttpRequestBase) httpRequest).setHeader("User-Agent",
					String.format("TripGuide %s (Android; Android %s; zh_CN)",
							DeviceInfo.getVersionName(context), Build.VERSION.RELEASE));
			((HttpRequestBase) httpRequest).setHeader("Connection", "Close");
			((HttpRequestBase) httpRequest).setHeader("Accept", "*/*");
			((HttpPost) httpRequest).setEntity(entity);
		}

		ByteHttpResponseHandler httpResponseHandler = null;
		try {
			// WAP APN tags route through a fixed HTTP proxy on port 80: CTWAP uses its own host,
			// the other three share LOCALHOST, and any other tag connects directly.
			if (ApnTag.CTWAP.equals(apnTag)) {
				HttpHost httpHost = new HttpHost("10.0.0.200", 80);
				params.setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
			} else if (ApnTag.CMWAP.equals(apnTag)
					|| ApnTag.UNIWAP.equals(apnTag)
					|| ApnTag._3GWAP.equals(apnTag)) {
				HttpHost httpHost = new HttpHost(LOCALHOST, 80);
				params.setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
			}

			// A client left from an earlier call on this executor is shut down before being
			// replaced, so its connections are not left open.
			if (yHttpClient != null) {
				yHttpClient.getConnectionManager().shutdown();
			}

			yHttpClient = new DefaultHttpClient(params);
			if (yHttpClient == null) {
				return -6;
			}

			httpResponseHandler = new ByteHttpResponseHandler();
			// The handler reads the body into bytes and keeps the HttpResponse, which is fetched
			// next to read the status.
			yResponseObject = yHttpClient.execute(httpRequest,
					httpResponseHandler);
			yHttpResponse = httpResponseHandler.getHttpResponse();

			if (yHttpResponse != null) {
				switch (yHttpResponse.getStatusLine().getStatusCode()) {
				case HttpStatus.SC_OK: // 200
				case HttpStatus.SC_PARTIAL_CONTENT: //206
					// The body is already in yResponseObject, so aborting only frees the
					// connection before success is reported.
					httpRequest.abort();
					return 0;
				case HttpStatus.SC_GATEWAY_TIMEOUT: // 504
				case HttpStatus.SC_REQUEST_TIMEOUT: // 408
					return -8;
				default:
					return -9;
				}
			}
		} catch (Exception e) {
			// Any failure, including timeouts and I/O errors, is logged and falls through to -6.
			LogUtil2.error(e, "Connect Exception on %s", fullURL);
		} finally {
			// The handler is released on every path, after its response has been copied into
			// yHttpResponse.
			TaskCanceller.release(httpResponseHandler);
		}
		return -6;
	}
}
