/*
 * Slide-in dialog for five trip filters: person, play, pay, month and day. The chosen texts are
 * saved in preferences and turned into index codes for the callback. Tapping a field opens a
 * DCFilterSubContainer preselected at the position of the saved or shown value in that field's
 * string array, and the sub dialog writes back into the field's container. OK dismisses the dialog
 * and reports the five codes. Clear resets every field and empties the saved keys, just as the
 * constructor does, so each new dialog starts without filters.
 */
package com.vallalia.travelplan.discovery.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.view.CmLockUpDialog;
import com.vallalia.travelplan.utils.PreferenceUtils;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;
import com.vallalia.travelplan.view.MiGumContainer;

public class DCFilterContainer extends CmLockUpDialog  {

	private Context context;
	private FilterCallback callback;

	@ViewInject(R.id.filter_item_person)
	private MiGumContainer personContainer;
	@ViewInject(R.id.filter_item_play)
	private MiGumContainer playContainer;
	@ViewInject(R.id.filter_item_pay)
	private MiGumContainer payContainer;
	@ViewInject(R.id.filter_item_month)
	private MiGumContainer monthContainer;
	@ViewInject(R.id.filter_item_day)
	private MiGumContainer dayContainer;

	@ViewInject(R.id.bk_filter_view)
	private View bkFilterView;

	/**
	 * Scratch state for the field being opened: its option array, the index to preselect and the
	 * value looked up. Each field click overwrites all three.
	 */
	private String[] list = null;
	private int position = 0;
	private String mValuetext = "";

	public DCFilterContainer(Context context, FilterCallback callback) {
		super(context);
		this.context = context;
		this.callback = callback;
		setContentView(R.layout.dc_filter_container);
		// Injection fills the @ViewInject fields, so it has to run after setContentView and before
		// initView, which reads them through restoreFilter.
		ViewInjector.inject(this);
		initView();
	}

	private void initView() {
		setOnClickListener(R.id.bk_filter_root_view,this);
		setOnClickListener(R.id.filter_item_person,this);
		setOnClickListener(R.id.filter_item_play,this);
		setOnClickListener(R.id.filter_item_pay,this);
		setOnClickListener(R.id.filter_item_month,this);
		setOnClickListener(R.id.filter_item_day,this);
		setOnClickListener(R.id.btn_clear,this);
		setOnClickListener(R.id.btn_ok,this);
		setOnClickListener(R.id.btn_cancel,this);
		setOnClickListener(R.id.title,this);

		restoreFilter();
	}

	/**
	 * Starts the right_in animation on the panel before the dialog itself appears.
	 */
	public void show() {
		Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.right_in);
		bkFilterView.setAnimation(anim);
		bkFilterView.setVisibility(View.VISIBLE);
		super.show();
	}

	/**
	 * The panel is hidden at once with the right_out animation. The real close waits for that
	 * animation's duration so the slide can finish on screen.
	 */
	public void dismiss() {
		Animation localAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_out);
		bkFilterView.setAnimation(localAnimation);
		bkFilterView.setVisibility(View.GONE);
		// 退出动画结束后再真正关闭对话框
		bkFilterView.postDelayed(new Runnable() {
			@Override
			public void run() {
				DCFilterContainer.super.dismiss();
			}
		},localAnimation.getDuration());
	}

	@Override
	public void release() {
		setOnClickListener(R.id.bk_filter_root_view,null);
	}

	// 重置数据为"无限制"
	private void restoreFilter() {
		// Every field shows the no-limit text in the hint color, and all five preference keys are
		// set to null, so no earlier choice survives.
		personContainer.setGumValue(getString(R.string.bk_filter_no_limit));
		playContainer.setGumValue(getString(R.string.bk_filter_no_limit));
		payContainer.setGumValue(getString(R.string.bk_filter_no_limit));
		monthContainer.setGumValue(getString(R.string.bk_filter_no_limit));
		dayContainer.setGumValue(getString(R.string.bk_filter_no_limit));
		
		personContainer.getValueText().setTextColor(context.getResources().getColor(R.color.st_hint));
		playContainer.getValueText().setTextColor(context.getResources().getColor(R.color.st_hint));
		payContainer.getValueText().setTextColor(context.getResources().getColor(R.color.st_hint));
		monthContainer.getValueText().setTextColor(context.getResources().getColor(R.color.st_hint));
		dayContainer.getValueText().setTextColor(context.getResources().getColor(R.color.st_hint));
		
		PreferenceUtils.putString(context, "PERSON", null);
		PreferenceUtils.putString(context, "PLAY", null);
		PreferenceUtils.putString(context, "PAY", null);
		PreferenceUtils.putString(context, "MONTH", null);
		PreferenceUtils.putString(context, "DAY", null);
	}

	/**
	 * Saves the text shown in each of the five fields and hands the callback their type codes
	 * (getType: days, month, person, play, pay in the order onFilterDone takes them).
	 */
	private void getFilterContent() {
		String temp1 = getTextValue(personContainer.getValueText());
		String temp2 = getTextValue(playContainer.getValueText());
		String temp3 = getTextValue(payContainer.getValueText());
		String temp4 = getTextValue(monthContainer.getValueText());
		String temp5 = getTextValue(dayContainer.getValueText());

		PreferenceUtils.putString(context, "PERSON", temp1);
		PreferenceUtils.putString(context, "PLAY", temp2);
		PreferenceUtils.putString(context, "PAY", temp3);
		PreferenceUtils.putString(context, "MONTH", temp4);
		PreferenceUtils.putString(context, "DAY", temp5);

		// Turns each text into its index in the matching array. Index 0 and a text that is not
		// found both give "", while the third option gives "2".
		temp1 = getType(temp1, context.getResources().getStringArray(R.array.bk_filter_person_array));
		temp2 = getType(temp2, context.getResources().getStringArray(R.array.bk_filter_play_array));
		temp3 = getType(temp3, context.getResources().getStringArray(R.array.bk_filter_pay_array));
		// The callback takes the codes in a different order: day, month, then person, play, pay.
		callback.onFilterDone(getType(temp5, context.getResources().getStringArray(R.array.bk_filter_day_array)),
				getType(temp4, context.getResources().getStringArray(R.array.bk_filter_month_array)), temp1, temp2, temp3);
	}

	private String getTextValue(TextView paramTextView) {
		String str = null;
		if (paramTextView != null) {
			str = paramTextView.getText().toString();
		}
		return str;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.bk_filter_root_view:
				dismiss();
				break;
			case R.id.btn_cancel:
				dismiss();
				break;
			case R.id.btn_ok:
				// The dialog is dismissed before the values are read. The fields can still be read
				// because the real close is delayed.
				dismiss();
				getFilterContent();
				break;
			case R.id.filter_item_person:
				// The value saved under "PERSON", with the field's current text passed as the
				// default, chooses the row to preselect.
				mValuetext = PreferenceUtils.getString(context, "PERSON", getTextValue(personContainer.getValueText()));
				list = context.getResources().getStringArray(R.array.bk_filter_person_array);
				position = getPosition(mValuetext, list);
				new DCFilterSubContainer(context, R.string.bk_filter_item_person, list, position, personContainer).show();
				break;
			case R.id.filter_item_play:
				mValuetext = PreferenceUtils.getString(context, "PLAY", getTextValue(playContainer.getValueText()));
				list = context.getResources().getStringArray(R.array.bk_filter_play_array);
				position = getPosition(mValuetext, list);
				new DCFilterSubContainer(context, R.string.bk_filter_item_play, list, position, playContainer).show();
				break;
			case R.id.filter_item_pay:
				mValuetext = PreferenceUtils.getString(context, "PAY", getTextValue(payContainer.getValueText()));
				list = context.getResources().getStringArray(R.array.bk_filter_pay_array);
				position = getPosition(mValuetext, list);
				new DCFilterSubContainer(context, R.string.bk_filter_item_pay, list, position, payContainer).show();
				break;
			case R.id.filter_item_month:
				mValuetext = PreferenceUtils.getString(context, "MONTH", getTextValue(monthContainer.getValueText()));
				list = context.getResources().getStringArray(R.array.bk_filter_month_array);
				position = getPosition(mValuetext, list);
				new DCFilterSubContainer(context, R.string.bk_filter_item_month, list, position, monthContainer).show();
				break;
			case R.id.filter_item_day:
				mValuetext = PreferenceUtils.getString(context, "DAY", getTextValue(dayContainer.getValueText()));
				list = context.getResources().getStringArray(R.array.bk_filter_day_array);
				position = getPosition(mValuetext, list);
				new DCFilterSubContainer(context, R.string.bk_filter_item_day, list, position, dayContainer).show();
				break;
			case R.id.btn_clear:
				restoreFilter();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Returns the first index whose text equals value. An empty value, or one not in the array,
	 * gives 0; so "x" in an array without "x" gives the same 0 as the first option.
	 */
	private int getPosition(String value, String[] pList){
		int position = 0;
		if(!value.equals("")){
			for(int i = 0; i < pList.length; i++){
				if(value.equals(pList[i])){
					position = i ;
					break;
				}
			}
		}
		return position;
	}
	
	/**
	 * Index 0 maps to "", so the first option and an unknown text both send no code; any other
	 * index is sent as its decimal string, e.g. 3 becomes "3".
	 */
	private String getType(String temp, String[] type){
		String current = ""; 
		int p = getPosition(temp, type); 
		if(p == 0){
			current = "" ;
		} else {
			current = String.valueOf(p); 
		}
		return current; 
	}

	/**
	 * FilterCallback under the name the discover screen implements.
	 */
	public interface OnFilterListener extends FilterCallback {
	}
}
