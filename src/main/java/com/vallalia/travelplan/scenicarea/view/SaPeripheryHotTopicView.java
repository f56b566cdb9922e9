/*
 * A vertical list of hot-topic tiles for a city, filled asynchronously. setData creates a
 * HotTopicDelegate that reports back through this view's HotTopicCallback methods. onTopicsLoaded
 * rebuilds the tiles, starts an image load for each tile that has an image URL, and tags each tile
 * with its bean. A click on a tile reads that tag and opens SaPeripheryTopicListActivity with the
 * topic's name, city id, abroad flag and id.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.scenicarea.control.activity.SaPeripheryPoiActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SaPeripheryTopicListActivity;
import com.vallalia.travelplan.scenicarea.delegate.dc.HotTopicCallback;
import com.vallalia.travelplan.scenicarea.delegate.dc.HotTopicDelegate;
import com.vallalia.travelplan.scenicarea.model.bean.PeripheryHotTopicBean;
import com.vallalia.travelplan.travelplan.delegate.dc.TPImageDelegateDC;

import java.util.List;

public class SaPeripheryHotTopicView extends LinearLayout implements View.OnClickListener, HotTopicCallback {

    private SaPeripheryPoiActivity activity;
    private HotTopicDelegate topicDelegate;
    private boolean abroad = false;

    public SaPeripheryHotTopicView(SaPeripheryPoiActivity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        setPadding(0, 2, 0, 2);
    }

    @Override
    public void setAbroad(boolean abroad) {
        this.abroad = abroad;
    }

    public void setData(int cityId, String title) {
        // Each call makes a new delegate and a separate request whose callback lands on this view.
        // Each result that arrives rebuilds the tiles.
        topicDelegate = new HotTopicDelegate(activity);
        topicDelegate.setCallback(this);
        topicDelegate.requestTopics(cityId, title);
    }

    @Override
    public void onClick(View view) {

        if (view != null) {
            // The tag is set in onTopicsLoaded. A view with no tag does nothing.
            PeripheryHotTopicBean hotTopicBean = (PeripheryHotTopicBean) view.getTag();

            if (null != hotTopicBean) {

                Intent intent = new Intent(activity, SaPeripheryTopicListActivity.class);
                intent.putExtra("title", hotTopicBean.name);
                intent.putExtra("cityid", hotTopicBean.cityId);
                intent.putExtra("isabroad", hotTopicBean.isAbroad);
                // The topic's own id is sent under the parentid key.
                intent.putExtra("parentid", hotTopicBean.id);
                activity.startActivity(intent);
            }

        }
    }


    @Override
    public final void onError(String errMsg) {

    }

    @Override
    public final void onLocalData(boolean isLocalData) {

    }

    @Override
    public final void onTopicsLoaded(List<PeripheryHotTopicBean> list) {

        // A null or empty list hides the whole view. Any earlier tiles stay as children but are
        // not shown.
        if (null != list && list.size() > 0) {

            // Old tiles are cleared first so that a repeated load does not stack new tiles below
            // the previous ones.
            this.removeAllViews();
            setVisibility(VISIBLE);

            for (int i = 0; i < list.size(); i++) {

                SaPeripheryHotTopicItemView itemView = new SaPeripheryHotTopicItemView(
                        activity);

                PeripheryHotTopicBean hotTopic = list.get(i);

                if (!StringUtil.isEmpty(hotTopic.imageUrl)) {
                    // Each image gets its own TPImageDelegateDC task aimed at the tile's
                    // RoundedImageView, with zoom and caching on. Tiles without a URL keep the
                    // layout's default background.
                    TPImageDelegateDC imageTask = new TPImageDelegateDC(activity);
                    imageTask.setImageView(itemView
                            .getBackgroundImage());
                    imageTask.setZoom(true);
                    imageTask.setUseCache(true);
                    imageTask.execute(hotTopic.imageUrl);
                }
                itemView.getTitleView().setText(hotTopic.name);
                // The bean is stored as the tag so onClick can recover the topic without a
                // separate lookup.
                itemView.setTag(hotTopic);

                itemView.setOnClickListener(this);

                addView(itemView);
            }

        } else {
            setVisibility(GONE);
        }
    }
}
