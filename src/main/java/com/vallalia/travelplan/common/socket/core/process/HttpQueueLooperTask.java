package com.vallalia.travelplan.common.socket.core.process;

/**
 * The queue's once-a-second run: while looping and not locked, takes the next bean, runs it and
 * tells its delegate the result.
 */
class HttpQueueLooperTask implements Runnable {
	private final HttpQueueProcess process;

	HttpQueueLooperTask(HttpQueueProcess process) {
		this.process = process;
	}

	@Override
	public void run() {
		try {
			if (!process.isLooper() || process.isLock() || process.getQueue() == null) {
				return;
			}
			HttpProcessBean bean = process.getQueue().poll();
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
