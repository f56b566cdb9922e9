/*
 * One tile for a hot topic: a topic-name text over a rounded background image. Both constructors
 * inflate the same layout into this view before initViews looks up the two children. Callers fill
 * those children through the getters; SaPeripheryHotTopicView sets the text and loads the image.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.view.RoundedImageView;

public class SaPeripheryHotTopicItemView extends LinearLayout {
    private TextView titleView;
    private RoundedImageView backgroundImage;
    private Context context;

    public SaPeripheryHotTopicItemView(Context context) {
        super(context);

        View.inflate(context, R.layout.sa_periphery_hot_topic_item, this);
        this.context = context;

        this.initViews();
    }

    public SaPeripheryHotTopicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View.inflate(context, R.layout.sa_periphery_hot_topic_item, this);
        this.context = context;

        this.initViews();
    }

    /**
     * Must run after inflate, because before it both lookups would find no children.
     */
    private void initViews() {
        this.titleView = (TextView) this
                .findViewById(R.id.txtTopicName);
        this.backgroundImage = (RoundedImageView) this
                .findViewById(R.id.imgBackground);
    }

    public final TextView getTitleView() {
        return this.titleView;
    }

    public final RoundedImageView getBackgroundImage() {
        return this.backgroundImage;
    }
}
