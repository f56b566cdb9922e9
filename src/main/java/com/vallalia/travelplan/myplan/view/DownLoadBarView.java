/*
 * A progress bar with a text label, inflated from a layout. One setProgress overload shows
 * downloaded and total size in megabytes, the other shows a plain percentage.
 */
package com.vallalia.travelplan.myplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;

public class DownLoadBarView extends RelativeLayout {

    private ProgressBar progressBar;  
    private TextView progressText;
	public DownLoadBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DownLoadBarView(Context context) {
		super(context);
		init(context);
	}
	public DownLoadBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.myplan_progressbar, this);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		progressText = (TextView)findViewById(R.id.progressText);
	}
	/**
	 * The bar takes p directly; it is not worked out from the sizes. For example, temp 3.46 and
	 * totalSize 12 show "3.5/12.0M".
	 */
	public void setProgress(float totalSize, float temp, int p) {
		progressBar.setProgress(p);
		progressText.setText(roundToOneDecimal(temp) + "/"+ roundToOneDecimal(totalSize) + "M");
	}
	public void setProgress(int p) {
		progressBar.setProgress(p);
		progressText.setText( p + "%");
	}
	private static double roundToOneDecimal(double d){
		// Scales by 10, rounds and scales back: 3.46 gives 34.6, then 35, then 3.5.
		return (int)Math.round(d*10)/(double)10;
	}
}
