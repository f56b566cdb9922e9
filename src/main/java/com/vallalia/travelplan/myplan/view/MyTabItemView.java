/*
 * A FrameLayout tab indicator inflated from my_tabitem that holds a background image, a label and
 * two badge image-and-count pairs. Callers set the background, label text and colour directly.
 * setProposalCount picks which badge pair to show from the size of the count, and hideProposals
 * hides both pairs.
 */
package com.vallalia.travelplan.myplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.travelplan.R;

/**
 * Description: （我的页面，切换选项卡时 所选的选项卡）
 */
public class MyTabItemView extends FrameLayout {
	@SuppressWarnings("unused")
	private static final String TAG = MyTabItemView.class.getSimpleName();

	private ImageView bgImage;

	private TextView labelText;
	private ImageView proposalImage1;
	private ImageView proposalImage2;
	private TextView proposalCount1;
	private TextView proposalCount2;
	
	public MyTabItemView(Context context) {
		super(context);
		initView(context);
	}

	public MyTabItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MyTabItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Inflates into this view itself, so the children found are its own descendants; every setter
	 * below assumes this has run.
	 */
	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.my_tabitem, this);
		bgImage = (ImageView) findViewById(R.id.my_tabitem_bg);
		labelText = (TextView) findViewById(R.id.my_tabitem_label);
		proposalImage1 = (ImageView) findViewById(R.id.myplan_porposal_img1);
		proposalImage2 = (ImageView) findViewById(R.id.myplan_porposal_img2);
		proposalCount1 = (TextView) findViewById(R.id.myplan_porposal_count1);
		proposalCount2 = (TextView) findViewById(R.id.myplan_porposal_count2);
	}
	
	/**
	 * Hides both badge pairs whatever the count, for use while the badge should not appear at all.
	 */
	public final void hideProposals(){
		proposalImage1.setVisibility(View.GONE);
		proposalImage2.setVisibility(View.GONE);
		proposalCount1.setVisibility(View.GONE);
		proposalCount2.setVisibility(View.GONE);
	}
	
	/**
	 * Picks a badge by size. 0 hides everything. 1 to 9 uses the first pair, so 7 shows "7". 10 to
	 * 99 uses the second pair, so 42 shows "42". 100 or more shows "99+" in the second pair. A
	 * negative count takes the first branch and is shown with its minus sign.
	 */
	public final void setProposalCount(int count){
		if(count == 0){
			proposalCount1.setVisibility(View.GONE);
			proposalCount2.setVisibility(View.GONE);
			proposalImage1.setVisibility(View.GONE);
			proposalImage2.setVisibility(View.GONE);
		}
		else if(count < 10){
			proposalCount1.setVisibility(View.VISIBLE);
			proposalCount1.setText(String.valueOf(count));
			proposalCount2.setVisibility(View.GONE);
			proposalImage1.setVisibility(View.VISIBLE);
			proposalImage2.setVisibility(View.GONE);
		}else if(count < 100){ //10-99
			proposalCount1.setVisibility(View.GONE);
			proposalCount2.setVisibility(View.VISIBLE);
			proposalCount2.setText(String.valueOf(count));
			proposalImage2.setVisibility(View.VISIBLE);
			proposalImage1.setVisibility(View.GONE);
		}else{ //大于等于100的时候
			proposalCount1.setVisibility(View.GONE);
			proposalCount2.setVisibility(View.VISIBLE);
			proposalCount2.setText("99+");
			proposalImage2.setVisibility(View.VISIBLE);
			proposalImage1.setVisibility(View.GONE);
		}
	}	
	
	public void setBgResource(int resId) {
		bgImage.setImageResource(resId);
	}

	public void setLabelTxt(String txt) {
		labelText.setText(txt);
	}

	public void setTextColor(int color) {
		labelText.setTextColor(color);
	}
}
