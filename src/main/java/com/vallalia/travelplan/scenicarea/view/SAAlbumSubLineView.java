/*
 * Renders one sub-album section made of a title bar, an optional detail line and a grid of items
 * filled by an adapter. initView binds the grid to its adapter and attaches click listeners that
 * are each given this view. setData then stores the bean, mode and showAll flag, sets title and
 * detail visibility from the mode, and replaces the adapter's items.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.scenicarea.adapter.SubLineAdapter;
import com.vallalia.travelplan.scenicarea.model.bean.SASubAlbumBean;

public class SAAlbumSubLineView extends LinearLayout {

	Context context;

	private SAAlbumSubTitleView titleView;
	private TextView detailView;
	private SAMeasureGridView gridView;

	private SubLineAdapter adapter;

	public SAAlbumSubLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SAAlbumSubLineView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.sa_album_subline, this);
		titleView = (SAAlbumSubTitleView) findViewById(R.id.sa_album_subtitle);
		detailView = (TextView) findViewById(R.id.sa_album_sub_detail);
		gridView = (SAMeasureGridView) findViewById(R.id.sa_album_grid);
		adapter = new SubLineAdapter(context,gridView);
		gridView.setAdapter(adapter);

		titleView.setBtnOnclickListener(new TitleButtonClickListener(this));

		gridView.setOnItemClickListener(new SubItemClickListener(this));
	}

	/**
	 * These fields hold the values from the last setData call.
	 */
	SASubAlbumBean albumBean;
	int mode;
	boolean showAll;

	public void setData(SASubAlbumBean data, int mode, boolean showAll) {
		albumBean = data;
		this.mode = mode;
		this.showAll = showAll;
		if (mode == 3) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setVisibility(View.VISIBLE);
		}
		// data must not be null here, because getTitle is called before the null check further
		// down.
		titleView.setTitle(data.getTitle());
		// 默认不显示
		if (mode != 0) {
			detailView.setVisibility(View.GONE);
		}
		// The detail line is hidden first on every call. It is shown again only for modes 2, 3, 5,
		// 6, 7 and 8 with non-empty detail text, so mode 3 hides the title but can still show the
		// detail.
		detailView.setVisibility(View.GONE);
		if (!StringUtil.isEmpty(data.getDetail())) {
			switch (mode) {
			case 2:
			case 3:
			case 5:
			case 6:
			case 7:
			case 8:
				detailView.setText(data.getDetail());
				detailView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}

		adapter.setType(mode);
		// The list is cleared before being refilled, so the grid shows exactly the new items, and
		// a null list leaves the grid empty.
		adapter.getList().clear();
		if (data != null && data.getList() != null) {
			adapter.getList().addAll(data.getList());
		}
		adapter.notifyDataSetChanged();
	}

}
