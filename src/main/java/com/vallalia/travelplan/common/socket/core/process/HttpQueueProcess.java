/*
 * Queues HTTP request beans and executes the bean held in yProcessBean through
 * CoreHttpRequestExecutor, driven by an HttpQueueLooperTask that start schedules once per second
 * on a single background thread. Each offer appends to the queue and notifies lockObj.
 * processUnderByteHandler sends the current bean as a POST or a GET and stores the response data
 * in that bean when the result is non-negative. release clears the looper flag and releases both
 * the queue and the current bean.
 */
package com.vallalia.travelplan.common.socket.core.process;

import android.content.Context;

import com.vallalia.travelplan.common.socket.core.CoreHttpDelegate;
import com.vallalia.travelplan.common.socket.core.CoreHttpRequestExecutor;
import com.vallalia.travelplan.common.socket.gm.HttpContants.HTTP_REQUEST_METHOD;
import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.util.TaskCanceller;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HttpQueueProcess implements Releasable{

	protected final String TAG = getClass().getSimpleName();
	
	protected boolean lock;
	/**
	 * Set true by start and false by release.
	 */
	protected boolean looper;
	
	protected Object lockObj = new Object();
	
	protected HttpProcessQueue yProcessQueue;

	/**
	 * The bean that processUnderByteHandler executes; it must be non-null once that method gets
	 * past the context check.
	 */
	HttpProcessBean yProcessBean = null;
	ScheduledExecutorService scheduledExecutorService;
	
	public HttpQueueProcess(){
		yProcessQueue = new HttpProcessQueue();
	}

	@Override
	public void release() {
		setLooper(false);
		TaskCanceller.release(yProcessQueue);
		TaskCanceller.release(yProcessBean);
		
		yProcessQueue = null;
		yProcessBean = null;
	}

	public boolean isLock() {
		return lock;
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}

	public boolean isLooper() {
		return looper;
	}

	public void setLooper(boolean looper) {
		this.looper = looper;
	}
	
	public synchronized void start(){
		// Only the first call creates the scheduler; later calls do nothing.
		if(scheduledExecutorService == null){
			setLooper(true);
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			// Starts with no delay and repeats every second at a fixed rate; because the executor
			// has a single thread, runs of the task never overlap.
			scheduledExecutorService.scheduleAtFixedRate(new HttpQueueLooperTask(this), 
					0, 1, TimeUnit.SECONDS);
		}
	}
	
	public synchronized void offerHttpProcessTask(String url, CoreHttpDelegate coreHttpDelegate) {
		if(!StringUtil.isEmpty(url)){
			HttpProcessBean bean = new HttpProcessBean(url);
			bean.setCoreHttpDelegate(coreHttpDelegate);
			offerHttpProcessTask(bean);
		}
	}
	
	public synchronized void offerHttpProcessTask(HttpProcessBean bean) {
		if(bean != null){
			getQueue().offer(bean);
			synchronized(lockObj) {
				lockObj.notify();
			}
		}
	}
	
	final int processUnderByteHandler(){
		// getContext in this class returns null, so unless a subclass overrides it this method
		// returns -7 and sends nothing.
		if(getContext() == null){
			return -7;
		}
		
		int processResult;
		CoreHttpRequestExecutor coreHttpRequestExecutor = null;
		try{
			coreHttpRequestExecutor =  new CoreHttpRequestExecutor(getContext());
			HTTP_REQUEST_METHOD method=  yProcessBean.getMethod();
			if(HTTP_REQUEST_METHOD.POST.equals(method)){
				processResult = coreHttpRequestExecutor.executePost(yProcessBean.getURL(), 
						yProcessBean.getEntity());
			}else{
				processResult = coreHttpRequestExecutor.executeGet(yProcessBean.getURL());
			}
			
			// Response data is copied into the bean only for non-negative results; an exception is
			// mapped to -2 below.
			if(processResult >= 0){
				yProcessBean.setResponseData(coreHttpRequestExecutor.getResponseData());
			}
			
		}catch(Exception e){
			processResult = -2;
			e.printStackTrace();
		}finally{
			// The request executor is released on every path, including after an exception.
			TaskCanceller.release(coreHttpRequestExecutor);
		}
		
		return processResult;
	}

	protected void processWillExecute(HttpProcessBean httpProcessBean){
		
	}

	
	/**
	 * Releases the old queue's contents and swaps in a fresh empty queue, so later offers still
	 * have one; does nothing if release has already nulled the queue.
	 */
	public synchronized void releaseProcessQueue(){
		if(getQueue() != null){
			getQueue().release();
			setQueue(new HttpProcessQueue());
		}
	}
	
	public int getProcessQueueSize(){
		// Returns 0 once release has nulled the queue.
		return getQueue() == null ? 0 : getQueue().size();
	}

	protected HttpProcessQueue getQueue() {
		return yProcessQueue;
	}

	protected void setQueue(HttpProcessQueue queue) {
		this.yProcessQueue = queue;
	}
	
	public Context getContext(){
		return null;
	}
}
