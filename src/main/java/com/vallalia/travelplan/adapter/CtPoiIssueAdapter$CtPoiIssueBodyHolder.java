package com.vallalia.travelplan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.holder.ViewHolderLayout;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.rely.image.ImageLoader;
import com.vallalia.travelplan.utils.inject.ViewInject;

/**
 * One attached image with its delete button.
 */
@ViewHolderLayout(value = R.layout.atom_gl_ct_issue_poi_body)
class CtPoiIssueAdapter$CtPoiIssueBodyHolder extends BaseItemHolder<PoiImage> {
    @ViewInject(value = R.id.bodyImage)
    protected SimpleDraweeView bodyImage;
    @ViewInject(value = R.id.bodyDelete)
    protected ImageView bodyDelete;

    public CtPoiIssueAdapter$CtPoiIssueBodyHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBind(Context context, int position, PoiImage value, PoiImage section, PoiImage action) {
        final int imageSmallMaxWidth = 150;
        final int imageSmallMaxHeight = imageSmallMaxWidth;

        // The delete button carries its image so the adapter's onClick knows which one to remove.
        bodyDelete.setTag(value);
        if (value == null) {
            // A null value clears the picture left over from a recycled row.
            bodyImage.setImageURI((String) null);
        } else if (!TextUtils.isEmpty(value.path)) {
            ImageLoader.loadResized(value.path, bodyImage, imageSmallMaxWidth, imageSmallMaxHeight);
        } else {
            ImageLoader.load(value.url, bodyImage);
        }
    }

    public void setDeleteClickListener(View.OnClickListener listener) {
        bodyDelete.setOnClickListener(listener);
    }
}
