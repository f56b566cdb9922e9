/*
 * Runs a looper thread that drains a queue of HTTP request beans in batches on a fixed thread
 * pool. Callers offer URLs or beans, and each offer wakes the thread through lockObj. Each pass
 * submits up to one task per pool thread to a completion service, then blocks until that many
 * tasks have finished. Between passes the thread waits on lockObj while the queue is empty and
 * sleeps 500 ms, and it leaves the loop once setStopLooper(true) has been seen; after clear shuts
 * the pool down, passes submit nothing.
 */
package com.vallalia.travelplan.common.socket.core.process;

import android.content.Context;

import com.vallalia.travelplan.common.util.LogUtil2;
import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.common.util.StringUtil;

import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpExecutorProcess extends Thread implements Releasable{
	
	private static final String TAG = HttpExecutorProcess.class.getSimpleName();
	
	/**
	 * Volatile so the looper thread sees a stop request written from another thread.
	 */
	private volatile boolean isStopLooper = false;
	/**
	 * Monitor shared by the wait in run and the notify calls in the offer methods, processCalled
	 * and setStopLooper.
	 */
	private Object lockObj = new Object();
	
	private HttpProcessQueue yProcessQueue;
	
	private ExecutorService yExecutorService;
	/**
	 * Serves as both the pool size and the most tasks taken from the queue in one pass.
	 */
	private int yCpuCoreNumber;
	
	private CompletionService<Object> yCompletionService;
	
	Context yContext;

	@Override
	public void release() {
		
	}

	public HttpExecutorProcess(Context context){
		this(context, 0);
	}
	
	public HttpExecutorProcess(Context context, int cpuCoreNumber){
		this.yContext = context;
		
		// Clamps the requested count to 1..availableProcessors: on 8 cores, an argument of 0, 8 or
		// 12 gives 8, and an argument of 3 gives 3.
		yCpuCoreNumber = Runtime.getRuntime().availableProcessors();
		yCpuCoreNumber = (cpuCoreNumber <=0 || cpuCoreNumber >= yCpuCoreNumber) ? yCpuCoreNumber : cpuCoreNumber;
		yExecutorService = Executors.newFixedThreadPool(yCpuCoreNumber); 
		yCompletionService = new ExecutorCompletionService<Object>(yExecutorService);
		
		yProcessQueue = new HttpProcessQueue();
	}
	
	public synchronized void offerHttpProcessTask(String url) {
		if(!StringUtil.isEmpty(url)){
			offerHttpProcessTask(new HttpProcessBean(url));
		}
	}
	
	public synchronized void offerHttpProcessTask(HttpProcessBean bean) {
		if(bean != null){
			yProcessQueue.offer(bean);
			if(yProcessQueue.size() > 0){
				synchronized(lockObj) {
					lockObj.notify();
				}
			}
		}
	}
	
	public void clear(){
		try{
			if (yExecutorService != null && !yExecutorService.isShutdown()) {
				yExecutorService.shutdown();
			}
			// Once this is null, process finds no executor and submits nothing.
			yExecutorService = null;
		}catch(Exception e){/* NOP */}
	}

	@Override
	public void run(){
		while(!isStopLooper){
			process();

            synchronized (lockObj) {
                // Both the stop flag and the queue size are checked while holding lockObj, and
                // offers and stop requests notify under the same lock, so a change made before
                // this check cannot be lost to a wait with no later notify.
                if(!isStopLooper && ifLockLooperThread()){
                    LogUtil2.log("%s::Thread locked...%d", TAG, yProcessQueue.size());
                    try {
                        lockObj.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    LogUtil2.log("%s::Thread unlocking...%d", TAG, yProcessQueue.size());
                }
            }
            try {
                // The 500 ms pause spaces out passes even while the queue stays non-empty.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
	}
	
	protected void process(){
		int needExecuteTaskCount = yProcessQueue.size();
		// Example: with 5 beans queued and 4 pool threads, 4 are submitted now and the fifth waits
		// for the next pass.
		if (needExecuteTaskCount >= yCpuCoreNumber){
			needExecuteTaskCount = yCpuCoreNumber;
		}
		
		HttpProcessBean bean = null;
		HttpProcessTask processTask = null;
		for(int i = 0; i < needExecuteTaskCount; i++){
			ExecutorService executor = yExecutorService;
			// If clear has run, stop submitting and record how many tasks went out so
			// processCalled waits only for those.
			if(executor == null || executor.isShutdown()){
				needExecuteTaskCount = i;
				break;
			}
			bean = yProcessQueue.poll();
			LogUtil2.log("%s::process::%s", TAG, bean.getURL());
			processTask = new HttpProcessTask(bean, this);
			yCompletionService.submit(processTask);
		}
		
		processCalled(needExecuteTaskCount);
	}
	
	protected void processCalled(int needExecuteTaskCount){
		for(int i = 0; i < needExecuteTaskCount; i++){
			try {
				
				LogUtil2.log("%s::processCalled take start::%d", TAG, System.currentTimeMillis());
				// take blocks until some submitted task completes, and get returns its result or
				// throws; a failure is printed and the loop continues, so a pass ends only after
				// every submitted task has finished.
				Object result = yCompletionService.take().get();
				LogUtil2.log("%s::%sprocessCalled take end::%d", TAG, result, System.currentTimeMillis());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if(yProcessQueue.size() > 0){
			synchronized(lockObj) {
				lockObj.notify();
			}
		}
		
		LogUtil2.log("%s::processCalled::%d",TAG, yProcessQueue.size());
	}
	
	/**
	 * The looper waits only when the queue is empty.
	 */
	protected boolean ifLockLooperThread(){
		return yProcessQueue.size() == 0;
	}
	
	/**
	 * The notify wakes a waiting looper so it rechecks the flag and leaves its loop.
	 */
	protected void setStopLooper(boolean isStopLooper){
		this.isStopLooper = isStopLooper;
		synchronized(lockObj) {
			lockObj.notify();
		}
	}
}
