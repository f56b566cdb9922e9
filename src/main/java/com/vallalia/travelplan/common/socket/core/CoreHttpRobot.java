/*
 * Background worker that runs queued HTTP requests one at a time. put adds an HttpProcessBean to
 * the queue and calls start, which creates a single-thread scheduler that runs a CoreHttpRobotTask
 * every second. doProcess runs the current processBean through a new CoreHttpRequestExecutor and
 * reports the result code to the bean's delegate, and subclasses hook in through onProcessStart
 * and the other empty callbacks. release shuts the scheduler down and empties the queue, and a
 * later put starts it again.
 */
package com.vallalia.travelplan.common.socket.core;

import android.content.Context;

import com.vallalia.travelplan.common.socket.core.process.HttpProcessBean;
import com.vallalia.travelplan.common.socket.gm.HttpContants.HTTP_REQUEST_METHOD;
import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.common.util.TaskCanceller;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CoreHttpRobot implements Releasable {
	protected String TAG = getClass().getSimpleName();

	/**
	 * Monitor that unBindSwitchLock notifies.
	 */
	protected final Object switchNetworkLock = new Object();
	/**
	 * -2 is the initial value and the value release resets it to.
	 */
	protected int networkType = -2;

	protected CoreHttpProcessQueue httpProcessQueue = new CoreHttpProcessQueue();
	protected ScheduledExecutorService scheduledExecutorService;
	protected HttpProcessBean processBean;
	protected Context context;

	@Override
	public void release() {
		setNetworkType(-2);
		TaskCanceller.release(httpProcessQueue);
		synchronized (this) {
			if (scheduledExecutorService != null) {
				scheduledExecutorService.shutdown();
				scheduledExecutorService = null;
			}
		}
	}

	/**
	 * 启动下载线程，等待下载
	 */
	public synchronized void start() {
		// The null check under the instance lock keeps one scheduler at a time; release clears the
		// field so a later call can create a new one.
		if (scheduledExecutorService == null) {
			scheduledExecutorService = Executors
					.newSingleThreadScheduledExecutor();
			// Runs with no initial delay, then once per second on the same thread; a run that
			// overruns delays the next one instead of overlapping it.
			scheduledExecutorService.scheduleAtFixedRate(new CoreHttpRobotTask(this), 0, 1,
					TimeUnit.SECONDS);
		}
	}

	/**
	 * 真正执行HTTP请求的函数.
	 */
	protected void doProcess() {
		// Works on the processBean field and does nothing when it is null; if onProcessStart
		// declines, the request is skipped and the delegate receives -16.
		if (processBean != null) {
			int executeResult = 0;
			if (onProcessStart(processBean)) {
				executeResult = processUnderByteHandler();
				if (processBean.getCoreHttpDelegate() != null) {
					processBean.getCoreHttpDelegate().done(executeResult,
							processBean);
				}
			} else {
				if (processBean.getCoreHttpDelegate() != null) {
					processBean.getCoreHttpDelegate().done(
							-16, processBean);
				}
			}
		}
	}

	/**
	 * 在这个函数之前，判断网络是否可用.
	 * 
	 * @param bean
	 *            待处理的请求
	 */
	public synchronized void put(HttpProcessBean bean) {
		// Null beans are ignored and do not start the scheduler.
		if (bean != null) {
			httpProcessQueue.put(bean);
			// A released robot (a shared instance) starts its thread again for new work.
			start();
		}
	}

	/**
	 * 以Byte命令方式处理HTTP请求.
	 * 
	 * @return 处理结果码
	 */
	private int processUnderByteHandler() {
		// Without a context no request is made and -7 is returned.
		if (context != null) {
			int RC = 0;
			CoreHttpRequestExecutor requestExecutor = null;
			try {
				// A new executor for each request, released in finally whether the request
				// succeeded or threw.
				requestExecutor = new CoreHttpRequestExecutor(context);
				HTTP_REQUEST_METHOD method = processBean.getMethod();
				if (HTTP_REQUEST_METHOD.POST.equals(method)) {
					RC = requestExecutor.executePost(processBean.getURL(),
							processBean.getEntity());
				} else {
					RC = requestExecutor.executeGet(processBean.getURL());
				}
				// execute returns 0 only on success, so response data is stored only then.
				if (RC >= 0) { //保存请求的结果.
					processBean.setResponseData(requestExecutor
							.getResponseData());
				}
			} catch (Exception e) {
				// An unexpected exception becomes -2.
				RC = -2;
				e.printStackTrace();
			} finally {
				TaskCanceller.release(requestExecutor);
			}
			return RC;
		}
		return -7;
	}

	protected boolean ignoreIsWiFi() {
		return true;
	}

	/**
	 * 真正开始处理网络请求前，做一些前期设置.
	 */
	protected boolean onProcessStart(HttpProcessBean tobeProcess) {
		return true;
	}

	/**
	 * 真正处理网络请求前提是GPRS上，需要断开网络时的操作.
	 * 
	 * @param networkType
	 *            网络类型
	 */
	protected void onProcessWithGPRS(int networkType) {
	}

	protected void onProcessDisconnect() {
	}

	protected void onQueueSizeEmpty() {
	}

	public void releaseProcessQueue() {
		TaskCanceller.release(httpProcessQueue);
	}

	public int getProcessQueueSize() {
		// Reports 0 instead of failing when there is no queue.
		return httpProcessQueue == null ? 0 : httpProcessQueue.size();
	}

	public void unBindSwitchLock() {
		synchronized (switchNetworkLock) {
			// notify must hold the lock's monitor, hence the synchronized block; it wakes at most
			// one waiting thread.
			switchNetworkLock.notify();
		}
	}

	public void setNetworkType(int networkType) {
		this.networkType = networkType;
	}
}
