package com.vallalia.travelplan.dest.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.dest.control.bean.TargetCity;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.scenicarea.model.storage.CityStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a city picker: section titles (272), listed cities (273), the cities around (274, 279), the
 * hot cities (275) and the cities picked before (276, read from CityStorage: the POI picker's
 * history when a POI type is set, else the flight picker's). Taps go to the
 * TargetCitySelectListener.
 */
public class TargetCityAdapter extends RecyclerView.Adapter<TargetCityAdapter.Holder> {

    private static final int COLUMNS = 3;

    protected final List<TargetCity> targets;
    protected TargetCitySelectListener listener;
    protected boolean abroad;
    protected boolean showHeader = true;
    protected boolean showFooter = true;
    protected boolean showLocation = true;
    protected boolean multiChoice = false;
    protected int poiType = -1;

    public TargetCityAdapter(List<TargetCity> targets) {
        this.targets = targets;
    }

    public void setOnTargetCitySelectListener(TargetCitySelectListener listener) {
        this.listener = listener;
    }

    public void setAbroad(boolean abroad) {
        this.abroad = abroad;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public void setShowLocation(boolean showLocation) {
        this.showLocation = showLocation;
    }

    public void setMultiChoice(boolean multiChoice) {
        this.multiChoice = multiChoice;
    }

    public void setPoiType(int poiType) {
        this.poiType = poiType;
    }

    public TargetCity getItem(int position) {
        return targets.get(position);
    }

    @Override
    public int getItemCount() {
        return targets.size();
    }

    @Override
    public int getItemViewType(int position) {
        return targets.get(position).showType;
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view;
        if (viewType == TargetCity.TYPE_SECTION_TITLE || viewType == TargetCity.TYPE_TARGET_LIST) {
            TextView text = new TextView(context);
            text.setPadding(dp(context, 12), dp(context, viewType == TargetCity.TYPE_SECTION_TITLE ? 4 : 12),
                    dp(context, 12), dp(context, viewType == TargetCity.TYPE_SECTION_TITLE ? 4 : 12));
            if (viewType == TargetCity.TYPE_SECTION_TITLE) {
                text.setBackgroundColor(Color.parseColor("#f2f2f2"));
                text.setTextColor(Color.parseColor("#999999"));
            } else {
                text.setTextColor(Color.parseColor("#333333"));
            }
            view = text;
        } else {
            LinearLayout grid = new LinearLayout(context);
            grid.setOrientation(LinearLayout.VERTICAL);
            grid.setPadding(dp(context, 8), dp(context, 4), dp(context, 8), dp(context, 4));
            view = grid;
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final TargetCity target = targets.get(position);
        switch (target.showType) {
            case TargetCity.TYPE_SECTION_TITLE:
                ((TextView) holder.itemView).setText(target.sectionTitle);
                break;
            case TargetCity.TYPE_TARGET_LIST:
                ((TextView) holder.itemView).setText(!TextUtils.isEmpty(target.showName) ? target.showName : target.targetName);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCitySelected(target, target.isAbroad || abroad);
                        }
                    }
                });
                break;
            case TargetCity.TYPE_TARGET_HOT:
                fillGrid((LinearLayout) holder.itemView, target.hotTargets, TargetCity.TYPE_TARGET_HOT);
                break;
            case TargetCity.TYPE_TARGET_LOCATED:
            case TargetCity.TYPE_TARGET_AROUND:
                fillGrid((LinearLayout) holder.itemView, target.aroundTargets, TargetCity.TYPE_TARGET_AROUND);
                break;
            case TargetCity.TYPE_TARGET_HISTORY:
                fillGrid((LinearLayout) holder.itemView, historyTargets(holder.itemView.getContext()), TargetCity.TYPE_TARGET_HISTORY);
                break;
            default:
                break;
        }
    }

    private List<TargetCity> historyTargets(Context context) {
        List<SAHotCityBean> cities = poiType >= 0 ? CityStorage.getHistoryCities(context, abroad, poiType)
                : CityStorage.getHistoryCities(context, abroad);
        List<TargetCity> history = new ArrayList<TargetCity>();
        for (SAHotCityBean city : cities) {
            history.add(new TargetCity(city.getId(), TargetCity.TYPE_TARGET_HISTORY, city.getName(), city.getName(), city.isAbroad()));
        }
        return history;
    }

    private void fillGrid(LinearLayout grid, List<TargetCity> cities, final int type) {
        grid.removeAllViews();
        if (cities == null) {
            return;
        }
        Context context = grid.getContext();
        LinearLayout line = null;
        for (int i = 0; i < cities.size(); i++) {
            if (i % COLUMNS == 0) {
                line = new LinearLayout(context);
                line.setOrientation(LinearLayout.HORIZONTAL);
                grid.addView(line);
            }
            final TargetCity city = cities.get(i);
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, dp(context, 8), 0, dp(context, 8));
            cell.setText(type == TargetCity.TYPE_TARGET_AROUND ? city.aroundTargetName : city.targetName);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }
                    if (type == TargetCity.TYPE_TARGET_HOT) {
                        listener.onHotCitySelected(city, abroad);
                    } else if (type == TargetCity.TYPE_TARGET_AROUND) {
                        listener.onAroundCitySelected(city, abroad);
                    } else {
                        listener.onHistoryCitySelected(city, city.isAbroad);
                    }
                }
            });
            line.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
