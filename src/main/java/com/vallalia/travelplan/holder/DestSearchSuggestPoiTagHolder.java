/*
 * Binds a hotel or point-of-interest suggestion that carries up to four tag buttons under its
 * title, and routes taps on those buttons to a listener. onBind stores the suggestion and fills
 * four fixed tag views from its extra list, each view keeping its SuggestExtra as the view tag.
 * onClick reads that tag back and, depending on the stored suggestion's type, calls the listener's
 * open-poi or open-hotel-list method. Both setDestSuggestUIEventPresenter and onBind must run
 * before taps do anything.
 */
package com.vallalia.travelplan.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.AdapterHolder;
import com.vallalia.travelplan.helper.PoiTypeHelper;
import com.vallalia.travelplan.model.DestSuggest;
import com.vallalia.travelplan.model.DestSuggest.SuggestExtra;
import com.vallalia.travelplan.event.DestSuggestUIEventListener;
import com.vallalia.travelplan.utils.inject.InjectIds;
import com.vallalia.travelplan.utils.inject.ViewInject;

/**
 * 酒店或 poi 具有标签的holder，标签一般为酒店内的房型，或poi内的tag.
 */
@LayoutInject(layout = R.layout.atom_gl_dest_search_suggest_poi_tag)
public class DestSearchSuggestPoiTagHolder extends AdapterHolder {

    @ViewInject(id = R.id.destSuggestTitle)
    protected TextView destSuggestTitle;

    //标签容器
    @ViewInject(id = R.id.destSuggestTagContainer)
    protected ViewGroup destSuggestTagContainer;

    //标签视图
    @InjectIds(ids = {R.id.destSuggestTag1st, R.id.destSuggestTag2nd, R.id.destSuggestTag3rd, R.id.destSuggestTag4th})
    protected TextView[] destSuggestTagViews;

    //联系holder和UI视图regiest的presenter（用于处理标签按钮的事件）
    protected DestSuggestUIEventListener destSuggestUIEventPresenter;
    //辅助执行presenter事件逻辑的destSuggest
    protected DestSuggest destSuggest;

    public DestSearchSuggestPoiTagHolder(final View rootView) {
        super(rootView);
    }

    /**
     * Until a listener is set here, onClick returns at once and tag taps are ignored.
     */
    public void setDestSuggestUIEventPresenter(final DestSuggestUIEventListener presenter) {
        this.destSuggestUIEventPresenter = presenter;
    }

    @Override
    public void onClick(final View v) {
        if (destSuggestUIEventPresenter == null || destSuggest == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.destSuggestTag1st:
            case R.id.destSuggestTag2nd:
            case R.id.destSuggestTag3rd:
            case R.id.destSuggestTag4th:
                // The SuggestExtra was attached by onBind; a slot cleared with a null tag does
                // nothing when tapped.
                final SuggestExtra suggestExtra = (SuggestExtra) v.getTag();
                if (suggestExtra != null) {
                    // Only types 28 and 16 lead anywhere. 28 goes to destSuggestUIEventOpenPoi and
                    // 16 to destSuggestUIEventOpenHotelList; every other type is ignored.
                    switch (destSuggest.type) {
                        //锁定到某个poi或景区的标签帅选数据
                        case 28:
                            destSuggestUIEventPresenter.destSuggestUIEventOpenPoi(destSuggest, suggestExtra);
                            break;
                        //根据条件筛选锁定酒店的房型
                        case 16:
                            destSuggestUIEventPresenter.destSuggestUIEventOpenHotelList(destSuggest, suggestExtra);
                            break;
                        default:
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onBind(final Context context, final int position, final DestSuggest destSugget, final DestSuggest nextPositionDestSugget, final DestSuggest previousPositionDestSugget) {
        // Kept so onClick can hand the most recently bound suggestion to the listener.
        this.destSuggest = destSugget;
        setTextWithWordSegment(destSuggestTitle, destSugget.name);
        destSuggestTitle.setCompoundDrawablesWithIntrinsicBounds(PoiTypeHelper.getInstance().getIconRes(destSugget.type), 0, 0, 0);
        //按钮显示
        if (ArrayUtils.isEmpty(destSugget.extra)) {
            // When ArrayUtils.isEmpty reports no extras, the whole tag row is hidden.
            destSuggestTagContainer.setVisibility(View.GONE);
        } else {
            destSuggestTagContainer.setVisibility(View.VISIBLE);
            // Slots are filled by index up to the four injected views, so extras past the fourth
            // are not shown. For example, three extras fill slots 0 to 2 and clear slot 3.
            final int suggestTagCnt = destSugget.extra.size();
            for (int i = 0; i < destSuggestTagViews.length; i++) {
                if (i < suggestTagCnt) {
                    final SuggestExtra suggestExtra = destSugget.extra.get(i);
                    if (suggestExtra != null) {
                        //绑定标签视图
                        destSuggestTagViews[i].setTag(suggestExtra);
                        destSuggestTagViews[i].setText(suggestExtra.name);
                        destSuggestTagViews[i].setOnClickListener(this);
                        destSuggestTagViews[i].setVisibility(View.VISIBLE);
                    } else {
                        // A null entry still occupies its slot but is cleared and hidden, so later
                        // tags keep their positions.
                        destSuggestTagViews[i].setTag(null);
                        destSuggestTagViews[i].setText(null);
                        destSuggestTagViews[i].setOnClickListener(null);
                        destSuggestTagViews[i].setVisibility(View.INVISIBLE);
                    }
                } else {
                    //GC容器
                    destSuggestTagViews[i].setTag(null);
                    // Tag, text and listener are cleared so a reused view carries nothing from an
                    // earlier bind.
                    destSuggestTagViews[i].setText(null);
                    destSuggestTagViews[i].setOnClickListener(null);
                    // INVISIBLE keeps each slot's width, so visible tags stay where they are.
                    destSuggestTagViews[i].setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
