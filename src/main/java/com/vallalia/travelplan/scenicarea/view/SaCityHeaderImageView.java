/*
 * Header carousel page for a city that reuses SaHeaderImageView's image loading but inflates a
 * layout with a mask, a name line and an info line. initView runs from the superclass
 * constructors, before this class's own construction finishes. These fields carry no initializers,
 * so the assignments made in initView are not overwritten afterwards. setData lets the parent load
 * the picture, then shows each text line only when its text is non-empty.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.scenicarea.model.bean.SaCityImageBean;

public class SaCityHeaderImageView extends SaHeaderImageView {

    private ViewGroup layoutMask;
    private TextView nameTextView;
    private TextView infoTextView;

    public SaCityHeaderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SaCityHeaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SaCityHeaderImageView(Context context) {
        super(context);
    }

    @Override
    protected final void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sa_city_ad_item, this);

        TextView titleTextView = (TextView) this.findViewById(R.id.titleTextView);
        // The shared item layout's title line is not used for city headers.
        titleTextView.setVisibility(View.GONE);

        layoutMask = (ViewGroup) findViewById(R.id.layoutMask);

        nameTextView = (TextView) findViewById(R.id.txtName);
        infoTextView = (TextView) findViewById(R.id.txtInfo);

        // Filling the inherited field makes super.setData load the picture into this layout's
        // image view.
        adImageView = (SimpleDraweeView) this.findViewById(R.id.adDraweeView);

        setFocusable(true);
    }

    @Override
    public void setData(SaCityImageBean data) {
        super.setData(data);

        // Null data leaves both text lines as they were.
        if (data != null) {
            if (!StringUtil.isEmpty(data.getBookTitle())) {
                nameTextView.setText(data.getBookTitle());
                nameTextView.setVisibility(View.VISIBLE);
            } else {
                nameTextView.setVisibility(View.GONE);
            }

            if (!StringUtil.isEmpty(data.getDesc())) {
                infoTextView.setText(data.getDesc());
                infoTextView.setVisibility(View.VISIBLE);
            } else {
                infoTextView.setVisibility(View.GONE);
            }
        }
    }
}
