/*
 * Renders one entry of a path list. It inflates a layout that holds a title, a detail text and a
 * container, and keeps a reference to each. setData fills the two texts and appends one
 * SaPathImageView per image bean to the container. Title and detail are made visible only when
 * their strings are non-empty; otherwise they keep the visibility the layout gives them.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.scenicarea.model.bean.SaAlbumItemBean;
import com.vallalia.travelplan.scenicarea.model.bean.SaImageBean;

import java.util.List;

public class SaPathSubItemView extends LinearLayout {

    private LinearLayout mainLayout;

    private TextView titleTextView;

    private TextView detailTextView;

    public SaPathSubItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.sa_best_path_sub_list_item, this);

        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        titleTextView = (TextView) findViewById(R.id.titleTextView);
        detailTextView = (TextView) findViewById(R.id.detailTextView);
    }

    /**
     * Call this once per instance. Images are appended with addView and nothing is removed first,
     * so a second call adds the new images after the earlier ones. A null bean leaves the view
     * untouched.
     */
    public void setData(SaAlbumItemBean itemBean) {
        if (itemBean == null) {
            return;
        }

        String title = itemBean.getTitle();
        String detail = itemBean.getDetail();
        if (!StringUtil.isEmpty(title)) {
            titleTextView.setText(title);
            titleTextView.setVisibility(View.VISIBLE);
        }
        if (!StringUtil.isEmpty(detail)) {
            detailTextView.setText(detail);
            detailTextView.setVisibility(View.VISIBLE);
        }

        List<SaImageBean> imageBeans = itemBean.getImages();
        if (!ArrayUtility.isEmpty(imageBeans)) {
            int size = imageBeans.size();
            for (int i = 0; i < size; i++) {
                SaPathImageView pathImageView = new SaPathImageView(getContext());
                pathImageView.setData(imageBeans.get(i));
                mainLayout.addView(pathImageView);
            }
        }
    }
}
