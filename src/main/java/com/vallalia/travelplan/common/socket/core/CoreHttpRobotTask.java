package com.vallalia.travelplan.common.socket.core;

import com.vallalia.travelplan.common.socket.core.process.HttpProcessBean;

/**
 * The robot's once-a-second run: takes the next queued request, if any, and processes it; with
 * the queue empty it tells the robot so.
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
				robot.onQueueSizeEmpty();
				return;
			}
			robot.processBean = bean;
			robot.doProcess();
		} catch (Throwable t) {
			// a failing request must not stop the schedule
			t.printStackTrace();
		} finally {
			robot.processBean = null;
		}
	}
}
