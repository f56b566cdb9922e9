/*
 * Carousel page that shows one remote image for a SaCityImageBean. Each constructor stores the
 * context before calling initView, because initView uses it to inflate. Subclasses override
 * initView to inflate their own layout, and they must assign adImageView, which setData loads
 * into.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.rely.ImageLoader;
import com.vallalia.travelplan.scenicarea.model.bean.SaCityImageBean;

public class SaHeaderImageView extends RelativeLayout {

    protected Context context;

    /**
     * Last bean passed to setData, kept even when it is null or has no URL.
     */
    protected SaCityImageBean data;

    protected SimpleDraweeView adImageView;

    public SaHeaderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public SaHeaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public SaHeaderImageView(Context context) {
        super(context);
        this.context = context;
        initView();
    }


    protected void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sa_ad_item, this);

        this.adImageView = (SimpleDraweeView) this.findViewById(R.id.adDraweeView);

        setFocusable(true);
    }


    public void setData(SaCityImageBean data) {
        this.data = data;

        // With a null bean or an empty URL no load is started, so the view keeps whatever image it
        // already shows.
        if (this.data != null && !StringUtil.isEmpty(this.data.getUrl())) {
            ImageLoader.instance.loadImage(this.data.getUrl(), adImageView);
        }
    }
}
