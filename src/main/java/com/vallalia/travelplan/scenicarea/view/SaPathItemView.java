/*
 * One day of a path: a day label, a list of the day's albums, an optional detail text and a row of
 * sub-item views built from the day's items. setData fills it, storing the bean, position and
 * expanded flag in package-visible fields and passing the position to the album adapter. The map
 * icon and the list's item clicks go to MapImageButtonClickListener and PathPoiClickListener, each
 * created with this view.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.scenicarea.adapter.SaSubAlbumAdapter;
import com.vallalia.travelplan.scenicarea.model.bean.SASubAlbumBean;
import com.vallalia.travelplan.scenicarea.model.bean.SaAlbumItemBean;

import java.util.List;

public class SaPathItemView extends LinearLayout {

	/**
	 * These package-visible fields hold the last values given to setData.
	 */
	Context context;
	boolean expanded;

    SASubAlbumBean albumBean;

	int position;

	private View topLineView;
	private TextView dayTextView;

	private LinearLayout contentLayout;

	private SaSubAlbumAdapter albumAdapter;
	private SaMeasureListView albumListView;
	private TextView detailTextView;
	private View detailLineView;
	private ImageView mapImageView;

    public SaPathItemView(Context context) {
        super(context);
        this.initView(context);
    }


    public SaPathItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

	private void initView(Context ctx) {
		this.context = ctx;

		LayoutInflater inflater = LayoutInflater.from(ctx);
		inflater.inflate(R.layout.sa_best_path_list_item, this);

		topLineView = findViewById(R.id.topLineView);

		detailLineView = this.findViewById(R.id.detailLineView);

		dayTextView = (TextView) this.findViewById(R.id.dayTextView);
		detailTextView = (TextView) this.findViewById(R.id.detailTextView);

		mapImageView = (ImageView) this.findViewById(R.id.mapImageButton);

		contentLayout = (LinearLayout) this.findViewById(R.id.contentLayout);

		// SaMeasureListView measures to the height of all its rows, so every album row is laid out
		// at once rather than scrolled.
		albumListView = (SaMeasureListView) this.findViewById(R.id.sa_album_list);
		albumAdapter = new SaSubAlbumAdapter(ctx);
		albumListView.setAdapter(albumAdapter);

		mapImageView.setOnClickListener(new  MapImageButtonClickListener(this));

		albumListView.setOnItemClickListener(new PathPoiClickListener(this));

	}

	public void setDayLineVisibility(boolean visible) {
		topLineView.setVisibility(visible ? VISIBLE : INVISIBLE);
	}

	public void setData(SASubAlbumBean data, int day, int position, boolean expanded) {
		this.albumBean = data;
		this.expanded  = expanded;
		this.position  = position;

		albumAdapter.setPosition(position);
		// 不全部清理，会导致adapter里面的list重用时，有重复item
		albumAdapter.getList().clear();
		// With null data or a null list the adapter is left empty without notifyDataSetChanged,
		// and the day label, detail and sub-items keep their old content.
		if (data != null && data.getList() != null) {
			albumAdapter.getList().addAll(data.getList());
			albumAdapter.notifyDataSetChanged();

			dayTextView.setText(String.format(getContext().getString(R.string.sa_path_day), day));

			// The detail and its divider are shown only for non-empty text and hidden otherwise.
			if (!StringUtil.isEmpty(data.getDetail())) {
				detailTextView.setText(data.getDetail());
				detailTextView.setVisibility(VISIBLE);
				detailLineView.setVisibility(VISIBLE);
			} else {
				detailTextView.setVisibility(GONE);
				detailLineView.setVisibility(GONE);
			}

			// Only SaPathSubItemView children are removed, so the layout's own views stay. Going
			// from the last index down keeps the remaining indices valid after each removal.
			for (int i = contentLayout.getChildCount() - 1; i >= 0; i--) {
				if (contentLayout.getChildAt(i) instanceof SaPathSubItemView) {
					contentLayout.removeViewAt(i);
				}
			}

			List<SaAlbumItemBean> itemList = data.getItemList();
            if (!ArrayUtility.isEmpty(itemList)) {
                int size = itemList.size();
                SaPathSubItemView subItemView;
                SaAlbumItemBean albumItem;
                for (int i = 0; i < size; i++) {
                	albumItem = itemList.get(i);
					// Null entries are skipped, as are items with the title checked below, so the
					// sub-item count can be lower than itemList.size().
					if (albumItem != null) {
						// 跳过标题为“景点”的项
						if("景点".equals(albumItem.getTitle())) {
						    continue;
                        }

						subItemView = new SaPathSubItemView(getContext());
						subItemView.setData(albumItem);
						contentLayout.addView(subItemView);
					}
                }

            }
		}
	}
}
