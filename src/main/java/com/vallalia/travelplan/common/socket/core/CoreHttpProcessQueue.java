/*
 * Holds HttpProcessBean requests in an unbounded LinkedBlockingQueue so producers and a consumer
 * on other threads can share them. take blocks until work arrives, while peek and poll return null
 * at once on an empty queue, and release empties it.
 */
package com.vallalia.travelplan.common.socket.core;

import com.vallalia.travelplan.common.socket.core.process.HttpProcessBean;
import com.vallalia.travelplan.common.util.Releasable;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 线程安全的待处理的HTTP请求队列.
 * 
 */
public class CoreHttpProcessQueue implements Releasable {
	protected LinkedBlockingQueue<HttpProcessBean> processQueue = new LinkedBlockingQueue<HttpProcessBean>();

	@Override
	public void release() {
		processQueue.clear();
	}

	/**
	 * 将请求bean放入队列中.
	 * 
	 * @param bean
	 *            待处理的请求
	 */
	public void put(HttpProcessBean bean) {
		// offer never blocks on this unbounded queue; a null bean throws NullPointerException.
		processQueue.offer(bean);
	}

	/**
	 * 获取队首的bean.
	 */
	public HttpProcessBean peek() {
		return processQueue.peek();
	}

	/**
	 * 获取并移除队首的bean.
	 */
	public HttpProcessBean take() {
		try {
			return processQueue.take();
		} catch (InterruptedException e) {
			// If the wait is interrupted, the trace is printed and null is returned, so callers
			// must handle null.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取并移除队首的bean.
	 */
	public HttpProcessBean poll() {
		return processQueue.poll();
	}

	/**
	 * 队列是否为空.
	 */
	public boolean isEmpty() {
		return processQueue.isEmpty();
	}

	/**
	 * 获得队列的size.
	 */
	public synchronized int size() {
		return processQueue.size();
	}

	@Override
	public String toString() {
		return processQueue.toString();
	}
}
