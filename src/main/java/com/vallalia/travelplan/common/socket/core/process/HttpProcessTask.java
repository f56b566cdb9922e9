/*
 * Each call builds its own executor, so the requests of a batch share only the process's yContext.
 * The delegate is told after that executor has been released.
 */
package com.vallalia.travelplan.common.socket.core.process;

import com.vallalia.travelplan.common.socket.core.CoreHttpRequestExecutor;
import com.vallalia.travelplan.common.socket.gm.HttpContants.HTTP_REQUEST_METHOD;
import com.vallalia.travelplan.common.util.TaskCanceller;

import java.util.concurrent.Callable;

/**
 * One request of an HttpExecutorProcess batch: runs the bean, keeps the answer in it, tells its
 * delegate; returns the executor's result code.
 */
class HttpProcessTask implements Callable<Object> {
	private final HttpProcessBean bean;
	private final HttpExecutorProcess process;

	HttpProcessTask(HttpProcessBean bean, HttpExecutorProcess process) {
		this.bean = bean;
		this.process = process;
	}

	@Override
	public Object call() throws Exception {
		int rc;
		CoreHttpRequestExecutor executor = null;
		try {
			executor = new CoreHttpRequestExecutor(process.yContext);
			// Any method other than POST is sent as GET, including a null method.
			if (HTTP_REQUEST_METHOD.POST.equals(bean.getMethod())) {
				rc = executor.executePost(bean.getURL(), bean.getEntity());
			} else {
				rc = executor.executeGet(bean.getURL());
			}
			// A negative code leaves the bean's response data as it was.
			if (rc >= 0) {
				bean.setResponseData(executor.getResponseData());
			}
		} catch (Exception e) {
			// An exception while building or running the request becomes code -2, which still
			// reaches the delegate and the caller.
			rc = -2;
			e.printStackTrace();
		} finally {
			TaskCanceller.release(executor);
		}
		if (bean.getCoreHttpDelegate() != null) {
			bean.getCoreHttpDelegate().done(rc, bean);
		}
		return rc;
	}
}
