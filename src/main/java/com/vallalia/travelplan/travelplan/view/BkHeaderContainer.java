/*
 * Builds the header block of a book page from an inflated layout. Callers fill it through separate
 * binds: overview text, cover and avatar images, up to three labelled tags, and per-category POI
 * counts. setDivider reads the visibility that bindTags and bindPoiSummary leave on the tag and
 * POI containers, so it must run after both. Tag and POI text colour only part of each string
 * through spans.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.delegate.CmImageDelegate;
import com.vallalia.travelplan.common.util.DateFormatUtility;
import com.vallalia.travelplan.common.util.ImageLoader;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.travelplan.model.bean.BkElement;

import java.io.File;

public class BkHeaderContainer extends LinearLayout {

    public BkHeaderContainer(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.atom_gl_bk_header, this);
    }

    /**
     * A null overview leaves every text unchanged. The start time is formatted with a pattern
     * taken from a string resource, and routeDays fills the route-day format argument.
     */
    public final void bindOverview(BkOverview bkOverview) {
        if (bkOverview != null) {
            ((TextView) findViewById(R.id.bkTitle)).setText(bkOverview.title);
            ((TextView) findViewById(R.id.bkUser)).setText(bkOverview.userName);
            ((TextView) findViewById(R.id.bkStart)).setText(DateFormatUtility.format(bkOverview.sTime,
                    getResources().getString(R.string.atom_bl_bkStartTime)));
            ((TextView) findViewById(R.id.bkRouteDay)).setText(getResources().getString(R.string.atom_bl_bkRouteDay, bkOverview.routeDays));
        }
    }

    /**
     * bkOverview must be non-null, since its URLs are read without a check. cancelable picks
     * ImageLoader, sized by reqWidth, over CmImageDelegate with a placeholder drawable. reqWidth
     * only matters in the ImageLoader branch.
     */
    public final void bindImages(BkOverview bkOverview, int reqWidth, boolean cancelable) {
        SimpleDraweeView headerView = (SimpleDraweeView) findViewById(R.id.bkHeaderImage);
        if (cancelable) {
            ImageLoader imageLoader = new ImageLoader(getContext(), reqWidth);
            imageLoader.load(bkOverview.bgUrl, headerView);
        } else {
            CmImageDelegate.from(getContext(), headerView, bkOverview.bgUrl, R.drawable.dt_header_camel_default_rect, null);
        }

        ImageView avatarView = (ImageView) findViewById(R.id.bkAvatar);
        // An empty avatar URL shows the default drawable directly and starts no load.
        if (StringUtil.isEmpty(bkOverview.userImageUrl)) {
            avatarView.setImageResource(R.drawable.atom_gl_camel_rect_solid);
        } else {
            if (cancelable) {
                ImageLoader imageLoader = new ImageLoader(getContext(), reqWidth);
                imageLoader.load(bkOverview.userImageUrl, avatarView);
            } else {
                CmImageDelegate.from(getContext(), avatarView, bkOverview.userImageUrl, R.drawable.atom_gl_camel_rect_solid, null);
            }
        }
    }

    /**
     * Tags are shown only for bookType 2. Each field that is present, or forced by showEmpty,
     * takes the next free slot, so absent fields leave no gaps. For example, with an empty
     * actorType, showEmpty false, tripType set and avgPrice 300, the trip tag goes into
     * bkTagFirst, the price into bkTagSecond, and bkTagThird is left untouched.
     */
    public final void bindTags(BkOverview bkOverview, boolean showEmpty) {
        boolean isVisible = false;
        int tagID = R.id.bkTagFirst;
        if (bkOverview != null && 2 == bkOverview.bookType) {
            if (!StringUtil.isEmpty(bkOverview.actorType)) {
                isVisible = true;
                TextView bkTagFirst = (TextView) findViewById(R.id.bkTagFirst);
                setTagText(bkTagFirst, R.string.atom_bl_bkTagActor, bkOverview.actorType);
                bkTagFirst.setVisibility(View.VISIBLE);
                tagID = R.id.bkTagSecond;
            } else if (showEmpty) {
                isVisible = true;
                TextView bkTagFirst = (TextView) findViewById(R.id.bkTagFirst);
                setTagText(bkTagFirst, R.string.atom_bl_bkTagActor, "");
                bkTagFirst.setVisibility(View.VISIBLE);
                tagID = R.id.bkTagSecond;
            }

            if (!StringUtil.isEmpty(bkOverview.tripType)) {
                isVisible = true;
                TextView bkTagSecond = (TextView) findViewById(tagID);
                bkTagSecond.setVisibility(View.VISIBLE);
                setTagText(bkTagSecond, R.string.atom_bl_bkTagForm, bkOverview.tripType);
                tagID = R.id.bkTagThird;
            } else if (showEmpty) {
                isVisible = true;
                TextView bkTagSecond = (TextView) findViewById(tagID);
                setTagText(bkTagSecond, R.string.atom_bl_bkTagForm, "");
                bkTagSecond.setVisibility(View.VISIBLE);
                tagID = R.id.bkTagThird;
            }

            // A price of 0 counts as absent.
            if (bkOverview.avgPrice != 0) {
                isVisible = true;
                TextView bkTagThird = (TextView) findViewById(tagID);
                bkTagThird.setVisibility(View.VISIBLE);
                setTagText(bkTagThird, R.string.atom_bl_bkTagAvg, String.valueOf(bkOverview.avgPrice));
            } else if (showEmpty) {
                isVisible = true;
                TextView bkTagThird = (TextView) findViewById(tagID);
                setTagText(bkTagThird, R.string.atom_bl_bkTagAvg, "");
                bkTagThird.setVisibility(View.VISIBLE);
            }

            ViewGroup bkTagContainer = (ViewGroup) findViewById(R.id.bkTagContainer);
            bkTagContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        } else {
            // A null overview or any other book type hides the whole tag row.
            ViewGroup bkTagContainer = (ViewGroup) findViewById(R.id.bkTagContainer);
            bkTagContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Colours the text from just after the first File.separator to the end. For "Actor/Family",
     * only "Family" turns blue. Without a separator, indexOf returns -1, the start becomes 0, and
     * the whole text is coloured.
     */
    private void setTagText(TextView bkTag, int stringId, String tagType) {
        final String text = getResources().getString(stringId, tagType);
        final int intentionIndex = Math.max(0, text.indexOf(File.separator) + 1);

        final Spannable spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.atom_gl_blue)),
                intentionIndex, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        bkTag.setText(spannable);
    }
    
    /**
     * The POI row shows only if at least one of the four counts is positive. A null model hides
     * it, and a layout without the container makes this do nothing.
     */
    public final void bindPoiSummary(BkElement bkLandElementModel) {
        boolean isVisibility = false;
        ViewGroup headerPoiContainer = (ViewGroup) findViewById(R.id.headerPoiContainer);
        if (null != headerPoiContainer) {
            if (bkLandElementModel != null) {
                isVisibility |= bkLandElementModel.hotel > 0;
                isVisibility |= bkLandElementModel.scenic > 0;
                isVisibility |= bkLandElementModel.food > 0;
                isVisibility |= bkLandElementModel.shopping > 0;

                setPoiCountText(R.id.headerHotel, R.string.atom_gl_bkPoiListHotel, bkLandElementModel.hotel);
                setPoiCountText(R.id.headerScenic, R.string.atom_gl_bkPoiListScenic, bkLandElementModel.scenic);
                setPoiCountText(R.id.headerFood, R.string.atom_gl_bkPoiListFood, bkLandElementModel.food);
                setPoiCountText(R.id.headerShopping, R.string.atom_gl_bkPoiListShopping, bkLandElementModel.shopping);
            }

            headerPoiContainer.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A zero count hides only that entry. The orange span covers all but the last two characters
     * of the formatted text: a 6-character string gets characters 0 to 3 coloured.
     */
    private void setPoiCountText(int viewId, int resId, int count) {
        TextView headerPoiView = (TextView) findViewById(viewId);
        if (headerPoiView != null) {
            headerPoiView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);

            String text = getResources().getString(resId, count);

            Spannable spannable = new SpannableString(text);
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.atom_gl_orange)), 0,
                    spannable.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            headerPoiView.setText(spannable);
        }
    }

    /**
     * The divider shows only when both the POI row and the tag row are visible. A missing
     * container counts as hidden.
     */
    public void setDivider() {
        boolean isVisibility = false;
        ViewGroup headerPoiContainer = (ViewGroup) findViewById(R.id.headerPoiContainer);
        if (null != headerPoiContainer && headerPoiContainer.getVisibility() == View.VISIBLE) {
            isVisibility = true;
        }

        ViewGroup tagContainer = (ViewGroup) findViewById(R.id.bkTagContainer);
        if (tagContainer == null || tagContainer.getVisibility() != View.VISIBLE) {
            isVisibility = false;
        }

        View headerDivider = findViewById(R.id.headerDivider);
        if (headerDivider != null) {
            headerDivider.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }
    }
}
