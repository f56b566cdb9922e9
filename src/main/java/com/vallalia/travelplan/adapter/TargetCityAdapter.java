package com.vallalia.travelplan.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.dest.control.bean.TargetCity;
import com.vallalia.travelplan.dest.view.adapter.TargetCitySelectListener;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.ResidencePlace;
import com.vallalia.travelplan.view.OnTargetCityClickListener;

import java.util.Collections;
import java.util.List;

/**
 * The target city list under the name the POI city picker and the target city panel use; the rows
 * are dest.view.adapter.TargetCityAdapter's. The panel listens with an OnTargetCityClickListener:
 * a listed or earlier-picked city goes to onListTargetClick, a hot city to onHotTargetClick, a city
 * around to onAroundTargetClick. The panel (DtTargetCityFragment) builds its own rows: the located
 * city (onHometownClick, or onRelocate while none is known) with the residence cells, hot cities four to a row
 * (refTargets), a group's cities (onGroupTargetClick), the cities around and the whole world.
 */
public class TargetCityAdapter extends com.vallalia.travelplan.dest.view.adapter.TargetCityAdapter {

    private static final int PANEL_COLUMNS = 4;

    private OnTargetCityClickListener panelListener;

    public TargetCityAdapter(List<TargetCity> targets) {
        super(targets);
    }

    public void setCityClickListener(final OnTargetCityClickListener clickListener) {
        panelListener = clickListener;
        setOnTargetCitySelectListener(new TargetCitySelectListener() {
            @Override
            public void onCitySelected(TargetCity city, boolean abroad) {
                clickListener.onListTargetClick(city);
            }

            @Override
            public void onHistoryCitySelected(TargetCity city, boolean abroad) {
                clickListener.onListTargetClick(city);
            }

            @Override
            public void onHotCitySelected(TargetCity city, boolean abroad) {
                clickListener.onHotTargetClick(city);
            }

            @Override
            public void onAroundCitySelected(TargetCity city, boolean abroad) {
                clickListener.onAroundTargetClick(city);
            }
        });
    }

    /** The cells of a panel row, or null for a row drawn as the list draws it. */
    private List<TargetCity> panelCells(TargetCity target) {
        if (panelListener == null) {
            return null;
        }
        switch (target.showType) {
            case TargetCity.TYPE_TARGET_LIST:
                return target.refTargets;
            case TargetCity.TYPE_TARGET_GROUP:
                return target.groupTargets;
            case TargetCity.TYPE_TARGET_AROUND:
                return target.aroundTargets;
            case TargetCity.TYPE_TARGET_LOCATED:
            case TargetCity.TYPE_TARGET_GLOBAL_WORLD:
                return Collections.singletonList(target);
            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // a row of cells is drawn as a grid
        return panelCells(getItem(position)) != null ? TargetCity.TYPE_TARGET_GRID_ITEM : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final TargetCity row = getItem(position);
        List<TargetCity> cells = panelCells(row);
        if (cells == null) {
            super.onBindViewHolder(holder, position);
            return;
        }
        LinearLayout grid = (LinearLayout) holder.itemView;
        grid.removeAllViews();
        LinearLayout line = null;
        for (int i = 0; i < cells.size(); i++) {
            if (i % PANEL_COLUMNS == 0) {
                line = new LinearLayout(grid.getContext());
                grid.addView(line);
            }
            final TargetCity city = cells.get(i);
            addCell(line, row.showType != TargetCity.TYPE_TARGET_LOCATED ? city.targetName
                    : TextUtils.isEmpty(city.locatedName) ? grid.getContext().getString(R.string.dest_city_relocate) : city.locatedName,
                    v -> onPanelClick(row, city));
        }
        if (row.showType == TargetCity.TYPE_TARGET_LOCATED) {
            addResidenceCells(line, row);
        }
    }

    private static void addCell(LinearLayout line, String text, View.OnClickListener listener) {
        TextView cell = new TextView(line.getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 16, 0, 16);
        cell.setText(text);
        cell.setOnClickListener(listener);
        line.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * The located row's residence cells (app/info): the residence place, which opens it; changing
     * it; making the located city the residence while it is another city.
     */
    private void addResidenceCells(LinearLayout line, final TargetCity located) {
        final ResidencePlace place = TravelApplication.residencePlace;
        if (place != null && !TextUtils.isEmpty(place.place)) {
            addCell(line, line.getContext().getString(R.string.dest_city_residence, place.place),
                    v -> panelListener.onResidenceClick(new TargetCity(0, "").parse(place)));
        }
        addCell(line, line.getContext().getString(R.string.dest_city_residence_change), v -> panelListener.onChangeResidence(located));
        if (!TextUtils.isEmpty(located.locatedName) && (place == null || !located.locatedName.equals(place.place))) {
            addCell(line, line.getContext().getString(R.string.dest_city_residence_located), v -> panelListener.onBeHometown(located.locatedName));
        }
    }

    private void onPanelClick(TargetCity row, TargetCity city) {
        switch (row.showType) {
            case TargetCity.TYPE_TARGET_LOCATED:
                if (TextUtils.isEmpty(city.locatedName)) {
                    panelListener.onRelocate();
                } else {
                    panelListener.onHometownClick(city);
                }
                break;
            case TargetCity.TYPE_TARGET_GLOBAL_WORLD:
                panelListener.onGlobalWorldClick(city);
                break;
            case TargetCity.TYPE_TARGET_GROUP:
                panelListener.onGroupTargetClick(city);
                break;
            case TargetCity.TYPE_TARGET_AROUND:
                panelListener.onAroundTargetClick(city);
                break;
            default:
                panelListener.onHotTargetClick(city);
                break;
        }
    }
}
