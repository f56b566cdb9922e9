package com.vallalia.travelplan.travelplan.socket.http.core.process;

/**
 * The queue's once-a-second run (the offline web cache): while looping and not locked, takes the
 * next bean, runs it and tells its delegate the result.
 */
class HttpQueueTask implements Runnable {
	private final HttpQueueProcess process;

	HttpQueueTask(HttpQueueProcess process) {
		this.process = process;
	}

	@Override
	public void run() {
		try {
			if (!process.isLooper() || process.isLock() || process.yProcessQueue == null) {
				return;
			}
			HttpProcessBean bean = process.yProcessQueue.poll();
			if (bean == null) {
				return;
			}
			process.yProcessBean = bean;
			process.processWillExecute(bean);
			int rc = process.processUnderByteHandler();
			if (bean.getCoreHttpDelegate() != null) {
				bean.getCoreHttpDelegate().done(rc, bean);
			}
		} catch (Throwable t) {
			// a failing request must not stop the schedule
			t.printStackTrace();
		}
	}
}
