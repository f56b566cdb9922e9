package com.vallalia.travelplan.common.socket.core;

import com.vallalia.travelplan.common.socket.core.process.HttpProcessBean;

/**
 * The robot's once-a-second run: takes the next queued request, if any, and processes it; when
 * that request was the queue's last it tells the robot the queue is empty.
 */
class CoreHttpRobotTask implements Runnable {
	private final CoreHttpRobot robot;

	CoreHttpRobotTask(CoreHttpRobot robot) {
		this.robot = robot;
	}

	@Override
	public void run() {
		try {
			HttpProcessBean bean = robot.httpProcessQueue.poll();
			if (bean == null) {
				return;
			}
			robot.processBean = bean;
			robot.doProcess();
			if (robot.httpProcessQueue.isEmpty()) {
				robot.onQueueSizeEmpty();
			}
		} catch (Throwable t) {
			// a failing request must not stop the schedule
			t.printStackTrace();
		} finally {
			robot.processBean = null;
		}
	}
}
