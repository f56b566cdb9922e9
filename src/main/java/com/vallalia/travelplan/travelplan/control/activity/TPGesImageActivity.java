/*
 * Shows one image in a gesture image view and closes on tap. On focus it reads the intent's
 * source, then either decodes a local file directly or starts a TPImageDelegateDC load whose
 * result arrives through the LoadListener callbacks. Any load failure or mismatched result
 * finishes the activity.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.polites.android.GestureImageView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.LoadListener;
import com.vallalia.travelplan.common.LoadTask;
import com.vallalia.travelplan.travelplan.delegate.dc.TPImageDelegateDC;
import com.vallalia.travelplan.travelplan.util.FileUtils;
import com.vallalia.travelplan.travelplan.util.Releasable;
import com.vallalia.travelplan.travelplan.util.StringUtil;
import com.vallalia.travelplan.travelplan.view.TPCamelImagView;

public class TPGesImageActivity extends TPBaseActivity implements View.OnClickListener, LoadListener, Releasable {
	private Bitmap bitmap;
	private GestureImageView yGestureImageView;
	private String yGesImageSource;
	private TPImageDelegateDC yImageDelegateDC;
	
	@Override
	public void onClick(View view) {
		finish();
	}
	
	private void setImageScaleType() {
	}
	
	protected void getGesImageSourceFromIntent() {
		if(getIntent() != null) {
			yGesImageSource = getIntent().getStringExtra("EXTRA_ROUTE_GESIMAGE_SOURCE");
			if(!StringUtil.isEmpty(yGesImageSource)) {
				yGesImageSource = yGesImageSource.replace("file://", "");
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// super.onDestroy already invokes this override of release, so this second call finds the
		// fields null and changes nothing.
		super.onDestroy();
		release();
	}
	
	@Override
	public void onLoadCancel(Context context, LoadTask task) {
		
	}
	
	@Override
	public void onLoadFailed(Context context, LoadTask task) {
		finish();
	}
	
	@Override
	public boolean onLoadFileExisting(Context context, LoadTask task) {
		return false;
	}
	
	@Override
	public void onLoadFinish(Context context, LoadTask task) {
		// Only the current delegate's task is accepted. Another task's result, a null bitmap or a
		// released view falls through to onLoadFailed, which finishes the activity.
		if(yImageDelegateDC != null && yImageDelegateDC.equalsTask(task) && yGestureImageView != null) {
			bitmap = yImageDelegateDC.get();
			if(bitmap != null) {
				yGestureImageView.setImageBitmap(bitmap);
				yGestureImageView.setOnClickListener(TPGesImageActivity.this);
				TPCamelImagView.setLoadingMaskVisible(getWindow(), false);
				return;
			}
		}
		onLoadFailed(null, (LoadTask) null);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// This runs on every focus gain, so regaining focus sets the layout again and repeats the
		// load.
		if(hasFocus) {
			setContentView(R.layout.tp_gesture_image);
			yGestureImageView = (GestureImageView) findViewById(R.id.yGestureImageView);
			getGesImageSourceFromIntent();
			if(StringUtil.isEmpty(yGesImageSource)) {
				finish();
			}else {
				if(FileUtils.exists(yGesImageSource)) {
					if(yGestureImageView != null) {
						bitmap = BitmapFactory.decodeFile(yGesImageSource);
						yGestureImageView.setImageBitmap(bitmap);
						yGestureImageView.setOnClickListener(TPGesImageActivity.this);
					}
					TPCamelImagView.setLoadingMaskVisible(getWindow(), false);
					return;
				}else {
					// The earlier delegate is released and replaced, so equalsTask in onLoadFinish
					// matches only the newest load.
					if(yImageDelegateDC != null) {
						yImageDelegateDC.release();
						yImageDelegateDC = null;
					}
					yImageDelegateDC = new TPImageDelegateDC(getApplicationContext());
					yImageDelegateDC.setImageView(yGestureImageView);
					yImageDelegateDC.setNetworkDelegateInterface(TPGesImageActivity.this);
					yImageDelegateDC.execute(yGesImageSource);
				}
			}
		}
	}
	
	@Override
	public void release() {
		yGesImageSource = null;
		if(yGestureImageView != null) {
			yGestureImageView.setOnClickListener(null);
			yGestureImageView = null;
		}
		if(yImageDelegateDC != null) {
			yImageDelegateDC.release();
			yImageDelegateDC = null;
		}
		if(bitmap != null) {
			try {
				// The field is cleared in finally, so even a failing recycle leaves no reference
				// behind.
				bitmap.recycle();
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				bitmap = null;
				System.gc();
			}
		}
	}
}
