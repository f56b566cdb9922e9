/*
 * Wraps a LinkedList as a FIFO of request beans: offer appends at the tail, addFirst puts a bean
 * at the head so that poll returns it next, and peek and poll return null when the list is empty.
 * Only size is synchronized. A released queue has no list left, so it must not be used again.
 */
package com.vallalia.travelplan.common.socket.core.process;

import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.Releasable;

import java.util.LinkedList;

/**
 * <div style="font-family:Arial;"><b>功能说明</b>：</div>
 * <ul>
 * <li>
 * 	<b>【作用】</b>Socket请求队列. <br/>
  *</li>
 * </ul>
 */
public class HttpProcessQueue implements Releasable{
	
	private LinkedList<HttpProcessBean> socketTaskQueue;

	public HttpProcessQueue(){
		socketTaskQueue = new LinkedList<HttpProcessBean>();
	}
	
	@Override
	public void release() {
		ArrayUtility.clear(socketTaskQueue);
		socketTaskQueue = null;
	}

	public void addFirst(HttpProcessBean resultData){
		socketTaskQueue.addFirst(resultData);
	}

	public void offer(HttpProcessBean resultData){
		socketTaskQueue.offer(resultData);
	}
	
	public HttpProcessBean peek(){
		return socketTaskQueue.peek();
	}
	
	public HttpProcessBean poll(){
		return socketTaskQueue.poll();
	}
	
	public boolean isEmpty(){
		return socketTaskQueue.isEmpty();
	}
	
	public synchronized int size(){
		return socketTaskQueue.size();
	}
	
	public String toString(){
		return socketTaskQueue.toString();
	}
}
