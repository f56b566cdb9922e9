/*
 * Base activity for screens that run tasks: onCreate creates a PatchTaskCallback with the activity
 * as its NetworkListener, and finish and onDestroy ask the shared TaskManager to cancel that
 * callback's tasks. The listener methods are empty, so subclasses override only the network events
 * they handle.
 */
package com.vallalia.travelplan.dest.patch;

import android.os.Bundle;

import com.lantalio.core.basectx.launcherfragment.app.InnerFlipActivity;
import com.lantalio.libtask.TaskManager;
import com.lantalio.patch.task.NetworkListener;
import com.lantalio.patch.task.NetworkParam;
import com.lantalio.patch.task.PatchTaskCallback;

/**
 * 支持任务的页面基类
 */

public abstract class DtPatchBaseActivity extends InnerFlipActivity implements NetworkListener {

	protected PatchTaskCallback taskCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		taskCallback = new PatchTaskCallback(this);
	}

	@Override
	public void onNetEnd(NetworkParam response) {

	}

	@Override
	public void onNetError(NetworkParam response) {

	}

	@Override
	public void onMsgSearchComplete(NetworkParam response) {

	}

	@Override
	public void onNetCancel(NetworkParam response) {

	}

	@Override
	public void onNetStart(NetworkParam response) {

	}

	@Override
	public void onCacheHit(NetworkParam response) {

	}

	/**
	 * 在销毁、finish的时候，取消对应的请求。默认取消，如果不需要，比如某些界面需要保持请求，重写此方法，并返回false。
	 */
	protected boolean forceCancelOnDestory() {
		// Subclasses return false to keep their requests running past finish and destroy; the
		// value is passed to cancelTask.
		return true;
	}

	@Override
	public void finish() {
		TaskManager.getInstance().cancelTask(taskCallback, forceCancelOnDestory());
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Cancelling here as well covers an activity that is destroyed without finish being
		// called.
		TaskManager.getInstance().cancelTask(taskCallback, forceCancelOnDestory());
		super.onDestroy();
	}
}
