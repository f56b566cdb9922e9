/*
 * Runs one blocking HTTP GET or POST through Apache HttpClient and reports the outcome as an
 * integer code, keeping the handler's result for getResponseData. execute checks the URL, the
 * network and the APN tag, rewrites the URL through BackendConfig, builds a request with 30 s
 * timeouts, picks a proxy from the APN tag, and passes the response to a ByteHttpResponseHandler.
 * Each call shuts down the previous client's connection manager before building a new one, so an
 * instance holds at most one live client. release shuts that client down and nulls the context, so
 * execute must not be called after it.
 */
package com.vallalia.travelplan.travelplan.socket.http.core;

import android.content.Context;

import com.vallalia.travelplan.common.ScreenUtil;
import com.vallalia.travelplan.travelplan.socket.http.core.impl.ByteHttpResponseHandler;
import com.vallalia.travelplan.travelplan.socket.http.constants.HttpContants.HTTP_REQUEST_METHOD;
import com.vallalia.travelplan.travelplan.util.GmAPN;
import com.vallalia.travelplan.travelplan.util.GmAPN.ApnTag;
import com.vallalia.travelplan.travelplan.util.LogUtil;
import com.vallalia.travelplan.travelplan.util.NetworkUtil;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.Releasable;
import com.vallalia.travelplan.travelplan.util.StringUtil;
import com.vallalia.travelplan.travelplan.util.WeakContext;
import com.vallalia.travelplan.network.BackendConfig;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * HTTP/1.1 HttpClient
 * 
 */
public class CoreHttpRequestExecutor implements Releasable {

	private HttpClient yHttpClient;

	private WeakContext yContext;

	private Object yResponseObject;

	private HttpResponse yHttpResponse;

	public CoreHttpRequestExecutor(Context context) {
		yContext = new WeakContext(context);
	}

	public int execute(String aURL, HTTP_REQUEST_METHOD aMethod,
			HttpEntity aEntity) {
		// -1 is what the caller gets when there is no network connection or the APN tag is UNKNOW;
		// other failures overwrite it below.
		int ret = -1;

		ByteHttpResponseHandler YBHttpResponseHandler = null;

		if (StringUtil.isEmpty(aURL)) {
			// -3 marks an empty URL, and it is returned before the context is read.
			ret = -3;
		} else {

			final Context context = yContext.getContext();

			if (NetworkUtil.isNetworkConnected(context)) {

				final ApnTag yApnTag = GmAPN.getApnTag(context);

				if (!ApnTag.UNKNOW.equals(yApnTag)) {

					if(!StringUtil.isEmpty(aURL))
						aURL = BackendConfig.rewrite(aURL.trim());
					
					HttpUriRequest YHttpUriRequest = null;

					BasicHttpParams httpParams = new BasicHttpParams();

					// Both the connect and the read timeout are 30 * 1000 = 30000 ms.
					HttpConnectionParams.setConnectionTimeout(httpParams,
							30 * 1000);
					HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);
					HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

					HttpClientParams.setRedirecting(httpParams, true);

					if (HTTP_REQUEST_METHOD.POST.equals(aMethod)) {
						YHttpUriRequest = new HttpPost(aURL);
					} else {
						YHttpUriRequest = new HttpGet(aURL);
					}
					// -5 is returned for a POST with no entity, after the request object is built
					// but before any client is created.
					if (HTTP_REQUEST_METHOD.POST.equals(aMethod)
							&& aEntity == null) {
						return -5;
					}

					if (HTTP_REQUEST_METHOD.POST.equals(aMethod)) {
						// Only POST requests get the custom User-Agent; a GET goes out with
						// HttpClient's default.
						final String UserAgent = String
								.format("TripPlanner %s (Android; Android %s; zh_CN)",
										ScreenUtil.getVersionName(context),
										android.os.Build.VERSION.RELEASE);
						YHttpUriRequest.setHeader("User-Agent", UserAgent);
						((HttpPost) YHttpUriRequest).setEntity(aEntity);
					}

					// stays -6 when no client or no response is available
					ret = -6;

					try {
						HttpHost httpProxy = null;

						// CTWAP gets one fixed proxy on port 80, and CMWAP, UNIWAP and _3GWAP
						// share another; every other tag connects directly.
						if (ApnTag.CTWAP.equals(yApnTag)) {
							httpProxy = new HttpHost("10.0.0.200", 80);
						} else if (ApnTag.CMWAP.equals(yApnTag)
								|| ApnTag.UNIWAP.equals(yApnTag)
								|| ApnTag._3GWAP.equals(yApnTag)) {
							httpProxy = new HttpHost("10.0.0.172", 80);
						}

						if (httpProxy != null) {
							httpParams.setParameter(
									ConnRoutePNames.DEFAULT_PROXY, httpProxy);
						}

						// Shutting the old connection manager down first keeps a reused executor
						// from leaving an earlier client's connections open.
						if (yHttpClient != null) {
							yHttpClient.getConnectionManager().shutdown();
						}

						yHttpClient = new DefaultHttpClient(httpParams);

						if (yHttpClient != null) {

							YBHttpResponseHandler = new ByteHttpResponseHandler();

							// The handler's return value is kept even when the status turns out
							// not to be 200 or 206, so getResponseData can hold a body from a
							// failed request.
							yResponseObject = yHttpClient.execute(
									YHttpUriRequest, YBHttpResponseHandler);

							// The cast works because ByteHttpResponseHandler extends
							// CoreHttpResponseHandler, whose handleResponse stored the response
							// before building the result.
							yHttpResponse = ((CoreHttpResponseHandler) YBHttpResponseHandler)
									.getHttpResponse();

							if (yHttpResponse != null) {
								switch (yHttpResponse.getStatusLine()
										.getStatusCode()) {
								// 200 and 206 both map to 0; any other status, for example 404 or
								// 500, maps to -8.
								case HttpStatus.SC_OK:
								case HttpStatus.SC_PARTIAL_CONTENT:
									ret = 0;
									YHttpUriRequest.abort();
									break;
								default:
									ret = -8;
									break;
								}
							}
						}
					} catch (Exception e) {
						// On an exception yResponseObject keeps whatever it held before this call.
						LogUtil.e(e, "Connect Excpetion on %s", aURL);
						ret = -6;
					} finally {
						ReleaseUtil.release(YBHttpResponseHandler);
					}
				}
			}
		}

		return ret;
	}

	public int executeGet(String aURL) {
		return execute(aURL, HTTP_REQUEST_METHOD.GET, null);
	}

	public int executePost(String aURL, HttpEntity aEntity) {
		return execute(aURL, HTTP_REQUEST_METHOD.POST, aEntity);
	}

	/**
	 * Reads the first header with that name from the response passed in, not from the stored one,
	 * and returns null if the response or the header is missing.
	 */
	public String getHeader(HttpResponse aHttpResponse, String aName) {
		String ret = null;

		if (aHttpResponse != null) {
			Header header = aHttpResponse.getFirstHeader(aName);

			if (header != null) {
				ret = header.getValue();
			}
		}

		return ret;
	}

	/**
	 * Holds the result of the last handler run that completed, or null before any run and after
	 * release.
	 */
	public Object getResponseData() {
		return yResponseObject;
	}

	@Override
	public void release() {

		if (yHttpClient != null) {
			yHttpClient.getConnectionManager().shutdown();
			yHttpClient = null;
		}

		ReleaseUtil.release(yContext);

		yContext = null;

		yResponseObject = null;

		yHttpResponse = null;
	}
}
