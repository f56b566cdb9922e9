/*
 * Horizontal strip of recommended question tags: the constructor inflates and attaches the layout,
 * gives its RecyclerView a horizontal layout manager and an AskTagAdapter, and setAskTags passes
 * new data to that adapter.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.network.api.result.RecommendAskResult;

import java.util.List;

//热门问答标签
public class DtHotWenDaLabelView extends LinearLayout {
	Context context;
	private AskTagAdapter adapter;
	WenDaLabelListener listener;
	
	public DtHotWenDaLabelView(Context context){
		this(context, null);
	}

	public DtHotWenDaLabelView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		View v = LayoutInflater.from(context).inflate(R.layout.atom_hot_wenda_label_view, this, true);

		RecyclerView recommendList = (RecyclerView) v.findViewById(R.id.hot_wenda_recycler);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recommendList.setLayoutManager(linearLayoutManager);


		// The adapter is built with this view; listener is package-visible and not read by this
		// class itself.
		adapter = new AskTagAdapter(this);
		recommendList.setAdapter(adapter);
	}


	/**
	 * The list goes straight to the adapter; no null check is done here.
	 */
	public void setAskTags(List<RecommendAskResult.AskTags> list){
		adapter.setData(list);
	}
	
	public void setOnWenDaLabelListener(WenDaLabelListener l){
		this.listener = l;
	}
}
