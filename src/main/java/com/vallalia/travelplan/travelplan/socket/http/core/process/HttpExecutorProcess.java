/*
 * Runs queued HTTP jobs on a fixed thread pool from its own looper thread. Producers call
 * offerHttpProcessTask, which queues a bean and notifies lockObj; run repeatedly calls process,
 * which submits at most one pool-sized batch as HttpProcessTask jobs and then blocks in
 * processCalled until each of them has finished. When the queue is empty the looper waits on
 * lockObj, and it sleeps 500 ms between rounds either way. setStopLooper ends the loop, and after
 * clear no further jobs are submitted.
 */
package com.vallalia.travelplan.travelplan.socket.http.core.process;

import android.content.Context;

import com.vallalia.travelplan.travelplan.util.LogUtil;
import com.vallalia.travelplan.travelplan.util.Releasable;
import com.vallalia.travelplan.travelplan.util.StringUtil;

import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class HttpExecutorProcess extends Thread implements Releasable {

	private final static String TAG = HttpExecutorProcess.class.getSimpleName();

	private volatile boolean isStopLooper = false;

	private Object lockObj = new Object();

	Context yContext;

	private int yCpuCoreNumber;

	private HttpProcessQueue yProcessQueue;

	private CompletionService yCompletionService;

	private ExecutorService yExecutorService;

	public HttpExecutorProcess(Context aContext) {
		this(aContext, 0);
	}

	/**
	 * The pool size is the core count unless aCpuCoreNumber lies between 1 and cores minus 1; with
	 * 8 cores, 4 gives 4 while 0, 8 or 12 give 8.
	 */
	public HttpExecutorProcess(Context aContext, int aCpuCoreNumber) {
		yContext = aContext;
		yCpuCoreNumber = Runtime.getRuntime().availableProcessors();

		if (aCpuCoreNumber <= 0 || aCpuCoreNumber >= yCpuCoreNumber) {
		} else {
			yCpuCoreNumber = aCpuCoreNumber;
		}

		yExecutorService = Executors.newFixedThreadPool(yCpuCoreNumber);
		yCompletionService = new ExecutorCompletionService(yExecutorService);

		yProcessQueue = new HttpProcessQueue();
	}

	public void clear() {
		try {
			if (yExecutorService != null && !yExecutorService.isShutdown()) {
				yExecutorService.shutdown();
			}

			yExecutorService = null;
		} catch (Exception e) {
		}
	}

	/**
	 * True means the looper has nothing to do and should wait on lockObj.
	 */
	protected boolean ifLockLooperThread() {
		return yProcessQueue.size() == 0;
	}

	public synchronized void offerHttpProcessTask(HttpProcessBean aHttpTaskBean) {
		if (aHttpTaskBean != null) {
			yProcessQueue.offer(aHttpTaskBean);

			if (yProcessQueue.size() > 0) {
				synchronized (lockObj) {
					lockObj.notify();
				}
			}
		}
	}

	public synchronized void offerHttpProcessTask(String aURL) {
		if (!StringUtil.isEmpty(aURL)) {
			HttpProcessBean yHttpProcessBean = new HttpProcessBean(aURL);

			offerHttpProcessTask(yHttpProcessBean);
		}
	}

	protected void process() {
		final int YJobSize = yProcessQueue.size();

		int yJobNum = 0;

		// With 5 queued beans and a pool of 4, this round submits 4 and the fifth is left for the
		// next round.
		if (YJobSize < yCpuCoreNumber) {
			yJobNum = YJobSize;
		} else {
			yJobNum = yCpuCoreNumber;
		}

		for (int i = 0; i < yJobNum; i++) {
			ExecutorService executor = yExecutorService;
			// Once clear has shut the pool down, submission stops and yJobNum is cut to the count
			// already submitted, so processCalled takes exactly that many futures.
			if (executor == null || executor.isShutdown()) {
				yJobNum = i;
				break;
			}
			final HttpProcessBean yHttpProcessBean = yProcessQueue.poll();

			LogUtil.d("%s::process::%s", TAG,
					yHttpProcessBean.getURL());

			HttpProcessTask yHttpProcessTask = new HttpProcessTask(
					yHttpProcessBean, this);

			yCompletionService.submit(yHttpProcessTask);
		}

		processCalled(yJobNum);
	}

	protected void processCalled(int yJobNum) {
		Future yCompletionFuture = null;

		// A job that throws is only logged and still counts as taken, so one failure does not stop
		// the batch.
		for (int i = 0; i < yJobNum; i++) {
			try {
				LogUtil.d("%s::processCalled take start::%d", TAG,
						System.currentTimeMillis());
				yCompletionFuture = yCompletionService.take();

				Object yTaskBean = yCompletionFuture.get();

				LogUtil.d("%s::%sprocessCalled take end::%d", TAG,
						yTaskBean, System.currentTimeMillis());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (yProcessQueue.size() > 0) {
			synchronized (lockObj) {
				lockObj.notify();
			}
		}

		LogUtil.d("%s::processCalled::%d", TAG, yProcessQueue.size());
	}

	@Override
	public void release() {
		// nothing to release
	}

	@Override
	public void run() {

		while (!isStopLooper) {

			process();

			synchronized (lockObj) {
				// The check and the wait hold lockObj together, so a notify from
				// offerHttpProcessTask or setStopLooper cannot fall between them and be lost.
				if (!isStopLooper && ifLockLooperThread()) {

					LogUtil.d("%s::Thread locked...%d", TAG,
							yProcessQueue.size());

					try {
						lockObj.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					LogUtil.d("%s::Thread unlocking...%d", TAG,
							yProcessQueue.size());
				}
			}

			try {
				// The looper pauses 500 ms after every round, including one that was just woken.
				sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * A thread waiting on lockObj is woken, so it sees the flag at the top of the loop.
	 */
	protected void setStopLooper(boolean aStopLooper) {
		this.isStopLooper = aStopLooper;
		synchronized (lockObj) {
			lockObj.notify();
		}
	}
}
