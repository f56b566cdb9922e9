/*
 * Title bar drawn over a list. It switches between a transparent look over the list header and a
 * white bar with dark text, driven by the list's LinearLayoutManager supplied through
 * setLayoutManager. updateTitleAlpha turns how far item 0 has scrolled into a background alpha.
 * scrollToTop, collapseTitle and collapseIfAtTop jump the list and set the matching style
 * directly, and they do nothing until a layout manager is set, as does updateTitleAlpha. Under the
 * title sit a horizontal tag row and a four-column "more" panel that share one tag list. A tag
 * click marks that tag selected in the list, refreshes both adapters, scrolls the row and reports
 * the tag to the MtCityListener.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelia.lib.BrameLiaIcons;
import com.bramelia.widget.IconTextView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.DcTagAdapter;
import com.vallalia.travelplan.adapter.DcTagMoreAdapter;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.helper.IconBuilder;
import com.vallalia.travelplan.listener.DcTagHorizontalListener;
import com.vallalia.travelplan.listener.MtCityListener;
import com.vallalia.travelplan.model.DcTagResult;
import com.vallalia.travelplan.model.DcTagResult.DcTag;
import com.vallalia.travelplan.utils.WHGridLayoutManager;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

import java.util.List;

public class MtTitleView extends LinearLayout implements View.OnClickListener, DcTagHorizontalListener {
    private Context context;

    private final String hashPrefix = "#";
    /**
     * The RGB part appended after a two-digit alpha in updateTitleAlpha, giving a #AARRGGBB
     * string.
     */
    private final String colorHex = "FFFFFF";
    private final String whiteColor = "#FFFFFF";
    private final String darkColor = "#333333";
    private final int maxAlpha = 255;
    /**
     * Pixel height of the list header, read from a dimension resource. Minus the title height, it
     * is the scroll distance over which the bar fades in.
     */
    private int headerHeight;

    @ViewInject(R.id.mtTitleRoot)
    private View titleRoot;

    @ViewInject(R.id.mt_title_text)
    private TextView titleText;
    @ViewInject(R.id.mt_title_icon)
    private IconTextView titleIcon;

    //tag
    @ViewInject(R.id.mt_tag_linear)
    private View tagLinear;
    @ViewInject(R.id.mt_tag_recycler)
    private RecyclerView tagRecycler;
    @ViewInject(R.id.mt_tag_more)
    private View tagMore;
    @ViewInject(R.id.mt_tag_more_icon)
    private ImageView tagMoreIcon;
    @ViewInject(R.id.mt_tag_more_linear)
    private LinearLayout tagMoreLinear;
    @ViewInject(R.id.mt_tag_recycler_more)
    private RecyclerView tagRecyclerMore;

    private DcTagAdapter tagAdapter;
    private DcTagMoreAdapter moreTagAdapter;

    private List<DcTagResult.DcTag> tagList;

    private LinearLayoutManager layoutManager;

    private MtCityListener titleClickListener;
    private IconBuilder iconHelper;

    public MtTitleView(Context context) {
        this(context, null);
    }

    public MtTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MtTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        LayoutInflater.from(this.context).inflate(R.layout.mt_title_view, this, true);
        ViewInjector.inject(this);

        headerHeight = this.context.getResources().getDimensionPixelOffset(R.dimen.mt_list_header_height);

        // One IconBuilder is kept so the arrow icon can later be recolored white or dark without
        // rebuilding its glyph and size.
        iconHelper = new IconBuilder().icon(BrameLiaIcons.travel_extra_XiaSanJiao).size(100);
        iconHelper.color(whiteColor).into(titleIcon);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagRecycler.setLayoutManager(linearLayoutManager);
        tagAdapter = new DcTagAdapter(this);
        tagRecycler.setAdapter(tagAdapter);
        WHGridLayoutManager gridLayoutManager = new WHGridLayoutManager(this.context, 4);
        tagRecyclerMore.setLayoutManager(gridLayoutManager);
        moreTagAdapter = new DcTagMoreAdapter(this);
        tagRecyclerMore.setAdapter(moreTagAdapter);

        tagMore.setOnClickListener(this);
        tagMoreLinear.setOnClickListener(this);
        titleText.setOnClickListener(this);

        // The more panel starts hidden. Throughout this class, an arrow rotation of 0 means the
        // panel is closed and 180 means it is open.
        tagMoreLinear.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A title tap collapses the header and closes the more panel before calling the
            // listener, so whatever the listener opens sits under an opaque bar. Without a
            // listener the tap does nothing.
            case R.id.mt_title_text:
                if (titleClickListener != null) {
                    collapseIfAtTop();

                    tagMoreIcon.setRotation(0);
                    tagMoreLinear.setVisibility(View.GONE);
                    titleClickListener.onTitleClick();
                }
                break;
            case R.id.mt_tag_more:
                // Toggles the panel. It opens only when there is at least one tag, and opening
                // also collapses the header if the header is still in view.
                if (tagMoreLinear.getVisibility() == View.VISIBLE) {
                    tagMoreIcon.setRotation(0);
                    tagMoreLinear.setVisibility(View.GONE);
                } else {
                    if (moreTagAdapter.getItemCount() > 0) {
                        collapseIfAtTop();

                        tagMoreIcon.setRotation(180);
                        tagMoreLinear.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Tapping the panel's own background closes it.
            case R.id.mt_tag_more_linear:
                tagMoreIcon.setRotation(0);
                tagMoreLinear.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Clear background with white, shadowed text and the tag row hidden, used while the header is
     * in view.
     */
    private void applyTransparentStyle() {
        titleRoot.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        tagLinear.setVisibility(View.GONE);

        titleText.setTextColor(ContextCompat.getColor(context, R.color.color_white));
        titleText.setShadowLayer(3, 0, 3, ContextCompat.getColor(context, R.color.black));

        iconHelper.color(whiteColor).into(titleIcon);
    }

    /**
     * bgHexCode is any Color.parseColor string, such as #7fFFFFFF. The tag row is shown once a tag
     * list has been set, even an empty one.
     */
    private void applyColorStyle(String bgHexCode, int alpha) {
        titleRoot.setBackgroundColor(Color.parseColor(bgHexCode));
        tagMore.setAlpha(alpha);

        if (tagList != null) {
            tagLinear.setVisibility(View.VISIBLE);
        } else {
            tagLinear.setVisibility(View.GONE);
        }
        titleText.setTextColor(Color.parseColor(darkColor));
        titleText.setShadowLayer(0, 0, 0, android.R.color.transparent);

        iconHelper.color(darkColor).into(titleIcon);
    }


    public final void scrollToTop() {
        if (layoutManager != null) {
            applyTransparentStyle();
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    public final void collapseTitle() {
        if (layoutManager != null) {
            applyColorStyle(whiteColor, 1);
            // Puts item 1 at the title bar's height minus two pixels from the list's top, which
            // scrolls the header item out from under the bar.
            layoutManager.scrollToPositionWithOffset(1, titleRoot.getHeight() - 2);
        }
    }

    /**
     * Same jump as collapseTitle, but only while the header item is still the first visible one.
     * Otherwise the list stays where it is.
     */
    private void collapseIfAtTop() {
        if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() == 0) {
            applyColorStyle(whiteColor, 1);
            layoutManager.scrollToPositionWithOffset(1, titleRoot.getHeight() - 2);
        }
    }

    public void setOnMtTitleClickListener(MtCityListener listener) {
        this.titleClickListener = listener;
    }

    public void setIconRotation(float rotation) {
        titleIcon.setRotation(rotation);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Both adapters get the same list object, so after this call the selection flags changed in
     * onTagFilterClick show in both the row and the panel.
     */
    public void setTagList(List<DcTagResult.DcTag> tagList) {
        this.tagList = tagList;
        tagAdapter.setData(tagList);
        tagAdapter.notifyDataSetChanged();

        moreTagAdapter.setData(tagList);
        moreTagAdapter.notifyDataSetChanged();
    }

    /**
     * A non-empty title is put in front of the fixed suffix string. An empty or null title shows
     * the suffix alone.
     */
    public void setTitleText(String title) {
        if (StringUtil.isEmpty(title)) {
            titleText.setText(context.getString(R.string.mt_title_name));
        } else {
            titleText.setText(title + context.getString(R.string.mt_title_name));
        }
    }

    /**
     * 更新Title的默认ALPHA
     */
    public final void updateTitleAlpha() {

        if (layoutManager == null) {
            return;
        }

        // The alpha is derived only while the header at position 0 is visible. Once it is past,
        // the bar stays fully white.
        int firstItemPos = layoutManager.findFirstVisibleItemPosition();

        if (firstItemPos == 0) {
            View itemView = layoutManager.findViewByPosition(firstItemPos);
            // A missing view for position 0 is treated as scrolled past, giving the opaque bar.
            if (itemView == null) {
                applyColorStyle(whiteColor, maxAlpha);
                return;
            }

            // Header total distance = (header view height - initial title height)
            int alpha = Math.abs(itemView.getTop()) * maxAlpha / (headerHeight - titleRoot.getHeight());

            // Example: a headerHeight of 600 and a title height of 150 give a distance of 450. A
            // header top of -225 then gives 225*255/450 = 127, hex "7f", and a background of
            // #7fFFFFFF. Up to 30 pixels of scroll keeps the transparent look. An alpha of 10 is
            // padded from "a" to "0a" so the color keeps eight hex digits.
            if (Math.abs(itemView.getTop()) > 30) {
                String alphaHexString = Integer.toHexString(alpha < 0 ? 0 : alpha > maxAlpha ? maxAlpha : alpha);
                if (TextUtils.isEmpty(alphaHexString)) {
                    alphaHexString = "00";
                }
                alphaHexString = alphaHexString.length() == 1 ? "0" + alphaHexString : alphaHexString;

                // Math.min(alpha, maxAlpha) / maxAlpha is integer division. The tag button's alpha
                // is therefore 0 until the full distance is scrolled, and 1 from then on.
                applyColorStyle("#" + alphaHexString + colorHex, Math.min(alpha, maxAlpha) / maxAlpha);
            } else {
                applyTransparentStyle();
            }
        } else {
            // Protection when the item at position 0 is not in the view
            applyColorStyle(whiteColor, maxAlpha);
        }
    }

    /**
     * Closes the panel, marks only the tag whose name equals tagName as selected, and redraws both
     * adapters. A null entry met in the first loop returns from the whole method at once, skipping
     * both the scroll and the listener call.
     */
    @Override
    public void onTagFilterClick(String tagName, int filterType) {
        tagMoreIcon.setRotation(0);
        tagMoreLinear.setVisibility(View.GONE);

        if (null != tagList && tagList.size() > 0) {

            final int size = tagList.size();
            for (int i = 0; i < size; i++) {
                DcTag dcTag = tagList.get(i);
                if (dcTag == null) {
                    return;
                }
                if (dcTag.name.equals(tagName)) {
                    dcTag.isSelected = true;
                } else {
                    dcTag.isSelected = false;
                }
            }
            setTagList(tagList);
        }

        // Scrolls the row so the chosen tag has up to two tags before it. Index 5 scrolls to 3,
        // index 1 scrolls to 0, and an unmatched name scrolls to 0.
        int position = 0;
        if (null != tagList) {
            for (int i = 0; i < tagList.size(); i++) {
                DcTag dcTag = tagList.get(i);
                if (null != dcTag && !TextUtils.isEmpty(dcTag.name) && dcTag.name.equals(tagName)) {
                    position = i;
                    break;
                }
            }
            position = position - 2 < 0 ? 0 : position - 2;
            LinearLayoutManager layoutManager = (LinearLayoutManager) tagRecycler.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(position, 0);
        }

        // As with a title tap, the header collapses before the listener hears of the tag.
        if (titleClickListener != null) {
            collapseIfAtTop();
            titleClickListener.onTagSelected(tagName);
        }
    }

    @Override
    public void onTagFilterMoreClick() {

    }

    @Override
    public void onTagFilterDismiss() {

    }
}
