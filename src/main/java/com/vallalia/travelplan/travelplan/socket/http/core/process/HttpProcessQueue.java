/*
 * FIFO wrapper around a LinkedList of HttpProcessBean jobs: offer appends, poll and peek read from
 * the head and return null when the list is empty, and addFirst puts a job ahead of the rest. Only
 * size is synchronized. After release the list is null, so HttpQueueProcess.releaseProcessQueue
 * swaps in a fresh queue instead of reusing one.
 */
package com.vallalia.travelplan.travelplan.socket.http.core.process;

import com.vallalia.travelplan.travelplan.util.CollectionUtil;
import com.vallalia.travelplan.travelplan.util.Releasable;

import java.util.LinkedList;

public class HttpProcessQueue implements Releasable {

	private LinkedList socketTaskQueue = new LinkedList();

	public void addFirst(HttpProcessBean aTaskBean) {
		socketTaskQueue.addFirst(aTaskBean);
	}

	public boolean isEmpty() {
		return socketTaskQueue.isEmpty();
	}

	public void offer(HttpProcessBean aTaskBean) {
		socketTaskQueue.offer(aTaskBean);
	}

	public HttpProcessBean peek() {
		return (HttpProcessBean) socketTaskQueue.peek();
	}

	public HttpProcessBean poll() {
		return (HttpProcessBean) socketTaskQueue.poll();
	}

	@Override
	public void release() {
		CollectionUtil.clear(socketTaskQueue);

		socketTaskQueue = null;
	}

	public synchronized int size() {
		return socketTaskQueue.size();
	}

	@Override
	public String toString() {
		return socketTaskQueue.toString();
	}
}
