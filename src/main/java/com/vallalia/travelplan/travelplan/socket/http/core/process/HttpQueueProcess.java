/*
 * Serial HTTP queue driven by a single-thread scheduler: start schedules an HttpQueueTask every
 * second, and offerHttpProcessTask queues beans and notifies lockObj. processUnderByteHandler runs
 * the bean held in yProcessBean through a new CoreHttpRequestExecutor, copies the response data
 * into that bean on success, and releases the executor every time.
 */
package com.vallalia.travelplan.travelplan.socket.http.core.process;

import android.content.Context;

import com.vallalia.travelplan.travelplan.socket.http.core.CoreHttpRequestExecutor;
import com.vallalia.travelplan.travelplan.socket.http.core.HttpDelegate;
import com.vallalia.travelplan.travelplan.socket.http.constants.HttpContants.HTTP_REQUEST_METHOD;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.Releasable;
import com.vallalia.travelplan.travelplan.util.StringUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HttpQueueProcess implements Releasable {

	protected final String TAG = this.getClass().getSimpleName();

	ScheduledExecutorService scheduledExecutorService;

	protected boolean looper;

	protected boolean lock;

	protected Object lockObj = new Object();

	protected HttpProcessBean yProcessBean = null;

	protected HttpProcessQueue yProcessQueue = new HttpProcessQueue();

	private Context context;

	public HttpQueueProcess(Context aContext) {
		setContext(aContext);
	}

	/**
	 * Needs yProcessBean set beforehand. It returns the executor's code, -2 if an exception
	 * escapes, or -7 if there is no context.
	 */
	final int processUnderByteHandler() {
		int ret = -1;

		if (context != null) {
			CoreHttpRequestExecutor executor = null;

			try {
				executor = new CoreHttpRequestExecutor(context);

				final HTTP_REQUEST_METHOD method = yProcessBean.getMethod();

				if (HTTP_REQUEST_METHOD.POST.equals(method)) {
					ret = executor.executePost(yProcessBean.getURL(),
							yProcessBean.getEntity());
				} else {
					ret = executor.executeGet(yProcessBean.getURL());
				}

				// Only 0 is non-negative among the executor's codes, so the data is copied only
				// after a 200 or 206 response.
				if (ret >= 0) {
					yProcessBean.setResponseData(executor.getResponseData());
				}

			} catch (Exception e) {
				ret = -2;
				e.printStackTrace();
			} finally {
				ReleaseUtil.release(executor);
			}

		} else {
			ret = -7;
		}

		return ret;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Returns 0 instead of failing once release has nulled the queue.
	 */
	public int getProcessQueuesize() {
		return yProcessQueue == null ? 0 : yProcessQueue.size();
	}

	public boolean isLock() {
		return lock;
	}

	public boolean isLooper() {
		return looper;
	}

	public synchronized void offerHttpProcessTask(
			HttpProcessBean aHttpTaskBean) {
		if (aHttpTaskBean != null) {
			yProcessQueue.offer(aHttpTaskBean);

			synchronized (lockObj) {
				lockObj.notify();
			}
		}
	}

	public synchronized void offerHttpProcessTask(String aURL,
			HttpDelegate aCoreHttpDelegate) {
		if (!StringUtil.isEmpty(aURL)) {
			HttpProcessBean yHttpProcessBean = new HttpProcessBean(aURL);

			yHttpProcessBean.setCoreHttpDelegate(aCoreHttpDelegate);

			offerHttpProcessTask(yHttpProcessBean);
		}
	}

	protected void processWillExecute(HttpProcessBean aHttpTaskBean) {
	}

	@Override
	public void release() {

		setLooper(false);

		ReleaseUtil.release(yProcessQueue);
		ReleaseUtil.release(yProcessBean);

		yProcessQueue = null;
		yProcessBean = null;

		context = null;
	}

	/**
	 * Drops every pending bean but leaves the object usable with a new, empty queue.
	 */
	public void releaseProcessQueue() {
		if (yProcessQueue != null) {
			yProcessQueue.release();
			yProcessQueue = new HttpProcessQueue();
		}
	}

	public void setContext(Context aContext) {
		context = null;
		context = aContext;
	}

	public void setLock(boolean aLock) {
		lock = aLock;
	}

	public void setLooper(boolean aLooper) {
		looper = aLooper;
	}

	/**
	 * Only the first call creates the scheduler; the task first runs at once and then every
	 * second.
	 */
	public synchronized void start() {
		if (scheduledExecutorService == null) {
			setLooper(true);
			scheduledExecutorService = Executors
					.newSingleThreadScheduledExecutor();
			scheduledExecutorService.scheduleAtFixedRate(new HttpQueueTask(
					this), 0, 1, TimeUnit.SECONDS);
		}
	}
}
