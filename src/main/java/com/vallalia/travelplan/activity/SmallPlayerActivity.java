/*
 * Plays one video in a view that fills its container, using the media player SDK's proxy factory.
 * onCreate creates the video view and the player, and stops with a toast if either is missing. It
 * then adds the view to a container and registers player listeners and four check box listeners.
 * Last it reads the play type extra and calls openVideo. openVideo builds empty user info and
 * video info for a fixed video id with that play type, attaches the controller and attachDanmuView
 * views, and opens the player. The back key and onDestroy stop the player, and touches reach it
 * while it exists.
 */
package com.vallalia.travelplan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.vallalia.travelplan.R;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_IProxyFactory;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

public class SmallPlayerActivity extends Activity {

	private ViewGroup videoanparent;

	CheckBox btnSearchCheckBox;

	CheckBox progressCheckBox;

	CheckBox deleteCheckBox;
	CheckBox searchCheckBox;

	TVK_IMediaPlayer mediaPlayer = null;

	private TVK_UserInfo userInfo = null;
	private TVK_PlayerVideoInfo videoInfo = null;
	private String[] videoIds = { "t001469z2ma", "y0015vw2o7f", "y0015vw2o7f",
			"j0015lqcpcu", "e0015jga0wp", "j0137p2txbs", "y0016j6llrg",
			"a0012p8g8cr", "9Wzab3vNJ8b", "q0013te787c", "t0016jjsrri",
			"y0012j6s11e", "100003600", "100002500", "r0016w5wxcw" };
	private int videoIndex = 0;

	private int playIndex = 0;

	private TVK_IProxyFactory proxyFactory = null;
	private IVideoViewBase videoView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.suggestion_list_no_history_footer);
		proxyFactory = TVK_SDKMgr.getProxyFactory();

		// Without a factory nothing else is set up and mediaPlayer stays null, so onDestroy,
		// onKeyDown and onTouchEvent skip it.
		if(null==proxyFactory){
			Toast toast = new Toast(this);
			toast = Toast.makeText(getApplicationContext(),
					"mfactory == null", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}

		videoView = proxyFactory.createVideoView(this); //创建VideoView
		mediaPlayer = proxyFactory.createMediaPlayer(this, videoView);// 创建媒体播放器
		// Same early exit: the view was created, but it is never added to the layout.
		if(null==mediaPlayer){
			Toast toast = new Toast(this);
			toast = Toast.makeText(getApplicationContext(),
					"mVideoPlayer == null", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}

		videoanparent = (ViewGroup) findViewById(R.id.yMapDoubleMapContainer);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// The SDK's video view is cast to View so it can fill the container.
		View renderView = (View) videoView;
		renderView.setLayoutParams(params);
		renderView.setVisibility(View.VISIBLE);
		videoanparent.addView(renderView); //将VideoView添加进父布局
		videoanparent.setBackgroundColor(Color.BLACK);

		mediaPlayer.setOnAdClickedListener(new PlayerAdClickedListener(this));
		mediaPlayer.setOnControllerClickListener(new PlayerControllerClickListener(this));
		mediaPlayer.setOnVideoPreparedListener(new PlayerVideoPreparedListener(this));
		mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(this));
		mediaPlayer.setOnPreAdListener(new PlayerPreAdListener(this));
		mediaPlayer.setOnErrorListener(new PlayerErrorListener(this));
		mediaPlayer.setOnInfoListener(new PlayerInfoListener(this));

		Bundle b = getIntent().getExtras();
		// The play type extra becomes the type argument of the video info in openVideo.
		int playType = b.getInt("com.gemini.android.play_type");
		String priData = b.getString("com.gemini.android.pri_data");
		priData.equals("");

		searchCheckBox = (CheckBox) findViewById(R.id.title_etSearch);
		progressCheckBox = (CheckBox) findViewById(R.id.title_progressCircle);
		deleteCheckBox = (CheckBox) findViewById(R.id.title_ivDelete);
		btnSearchCheckBox = (CheckBox) findViewById(R.id.title_btnSearch);

		// Initial check states are set before the listeners are attached, so these calls do not
		// fire them.
		searchCheckBox.setChecked(true);
		progressCheckBox.setChecked(false);

		searchCheckBox
				.setOnCheckedChangeListener(new SearchCheckedChangeListener(this));
		progressCheckBox
				.setOnCheckedChangeListener(new ProgressCheckedChangeListener(this));
		deleteCheckBox.setOnCheckedChangeListener(new DeleteCheckedChangeListener(this));
		btnSearchCheckBox
				.setOnCheckedChangeListener(new BtnSearchCheckedChangeListener(this));
	
		openVideo(playType);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressLint("NewApi")
	public final void openVideo(int sType) {
		userInfo = new TVK_UserInfo("", "");
		videoInfo = new TVK_PlayerVideoInfo(sType, "r0016w5wxcw", "");
		try {
		    // Exceptions from attaching the controller are printed and opening goes on; the
		    // existing comment says a null controller shows none.
		    mediaPlayer.attachControllerView();
		    mediaPlayer.attachControllerView(null); //系统默认controller,替换为<null>将不显示
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// Failures here are ignored so playback can still open.
			mediaPlayer.attachDanmuView();
		} catch (Exception e) {
		}
		
		
		// Opens with the user and video info built above, passing an empty string and two zeros
		// for the remaining arguments.
		mediaPlayer.openMediaPlayer(this, userInfo, videoInfo, "", 0, 0);

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back pauses and stops the player, then still lets the default handling close the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (mediaPlayer != null)) {
			mediaPlayer.pause();
			mediaPlayer.stop();
		}

		return super.onKeyDown(keyCode, event);
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		// 播放器创建失败时不转发触摸事件
		if (mediaPlayer != null) {
			// Forwards the event with a null view argument; this only happens after the player was
			// created.
			mediaPlayer.onTouchEvent(null, event);
		}
		
		return super.onTouchEvent(event);
	}

}
