/*
 * A menu bar of four sort/filter buttons filled from a DtPoiListAdapter.RecommendBean. Each button
 * shows one text from the bean, or is hidden when that text is empty. Click listeners are attached
 * on the first bind that finds a button without one.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.dest.view.adapter.DtPoiListAdapter;
import com.vallalia.travelplan.scenicarea.view.SAPOISortButton;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

public class DtPoiListFilterMenuView extends FrameLayout {
    public DtPoiListFilterMenuView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public DtPoiListFilterMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DtPoiListFilterMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @ViewInject(id = R.id.dtHeaderPoiMenuLevel)
    protected SAPOISortButton levelButton;

    @ViewInject(id = R.id.dtHeaderPoiMenuArea)
    protected SAPOISortButton areaButton;

    @ViewInject(id = R.id.dtHeaderPoiMenuBrand)
    protected SAPOISortButton brandButton;

    @ViewInject(id = R.id.dtHeaderPoiMenuSort)
    protected SAPOISortButton sortButton;

    /**
     * Injection follows inflation, because the four button fields are looked up in the inflated
     * layout.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.dest_poi_list_filter_menu_view, this);
        ViewInjector.inject(this);
    }

    /**
     * A null bean hides the whole menu. Mapping: levelButton shows facetText, areaButton shows
     * areaText, brandButton shows distanceText and sortButton shows sortText.
     */
    public final void bindRecommend(DtPoiListAdapter.RecommendBean recBean) {
        if (recBean == null) {
            setVisibility(GONE);
            return;
        }

        if (!TextUtils.isEmpty(recBean.facetText)) {
            levelButton.setText(recBean.facetText);
            levelButton.setVisibility(VISIBLE);
        } else {
            levelButton.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(recBean.areaText)) {
            areaButton.setText(recBean.areaText);
            areaButton.setVisibility(VISIBLE);
        } else {
            areaButton.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(recBean.distanceText)) {
            brandButton.setText(recBean.distanceText);
            brandButton.setVisibility(VISIBLE);
        } else {
            brandButton.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(recBean.sortText)) {
            sortButton.setText(recBean.sortText);
            sortButton.setVisibility(VISIBLE);
        } else {
            sortButton.setVisibility(GONE);
        }

        // A listener is created only when the button has none. A later bind with a different bean
        // keeps the listener built with the earlier bean.
        if (!levelButton.hasOnClickListeners()) {
            levelButton.setOnClickListener(new LevelClickListener(this, recBean));
        }
        if (!areaButton.hasOnClickListeners()) {
            areaButton.setOnClickListener(new AreaClickListener(this, recBean));
        }
        if (!brandButton.hasOnClickListeners()) {
            brandButton.setOnClickListener(new BrandClickListener(this, recBean));
        }
        if (!sortButton.hasOnClickListeners()) {
            sortButton.setOnClickListener(new SortClickListener(this, recBean));
        }

        // The menu is made visible even when all four buttons are hidden.
        setVisibility(VISIBLE);

    }
}
