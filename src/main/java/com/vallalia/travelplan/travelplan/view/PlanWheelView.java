/*
 * Builds the wheel's entries from HotCityStore on each refresh and remembers, for each name,
 * whether the city is abroad. On OK it uses that map to report the choice. The label is an extra
 * first child, and the OK and cancel handling comes from this class and CancelClickListener.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.scenicarea.model.store.HotCityStore;
import com.vallalia.travelplan.scenicarea.view.WheelInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The city wheel laid over the plan and map screens: lists the stored hot cities (domestic, then
 * abroad); OK hands the chosen city and whether it is abroad to the WheelInterface and hides the
 * wheel, cancel only hides it. A label above the wheel names what is chosen.
 */
public class PlanWheelView extends SelectCityWheelView implements View.OnClickListener {

    private TextView label;
    private WheelInterface wheelInterface;
    /**
     * Maps each name to its abroad flag. refresh rebuilds it and onClick reads it; the wheel
     * itself holds only names.
     */
    private final Map<String, Boolean> abroadByName = new HashMap<String, Boolean>();

    public PlanWheelView(Context context) {
        super(context);
        init(context);
    }

    public PlanWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        label = new TextView(context);
        label.setText(R.string.atom_gl_select_city_for_plan);
        // Index 0 puts the label before the wheel's own children.
        addView(label, 0);
        setOnOKClickListener(this);
        setOnCancelClickListener(new CancelClickListener(this));
        // Fills the wheel at construction; later changes to the store need another call to
        // refresh.
        refresh();
    }

    public void setWheelInterface(WheelInterface wheelInterface) {
        this.wheelInterface = wheelInterface;
    }

    public void setLabelVisiable(int visibility) {
        label.setVisibility(visibility);
    }

    /**
     * Reads the hot cities again, so cities stored since the last call are listed.
     */
    public void refresh() {
        List<String> domestic = new ArrayList<String>();
        List<String> abroad = new ArrayList<String>();
        abroadByName.clear();
        Map hotCities = HotCityStore.getInstance().getHotCityMap();
        if (hotCities != null) {
            for (Object value : hotCities.values()) {
                if (value instanceof SAHotCityBean) {
                    SAHotCityBean city = (SAHotCityBean) value;
                    // Cities without a name are skipped. A repeated name keeps the first city's
                    // flag and gets only one wheel entry.
                    if (city.getName() != null && !abroadByName.containsKey(city.getName())) {
                        abroadByName.put(city.getName(), city.isAbroad());
                        (city.isAbroad() ? abroad : domestic).add(city.getName());
                    }
                }
            }
        }
        // Domestic cities come first, then cities abroad, each group in the store map's iteration
        // order. Example: Beijing, Paris and Shanghai, with Paris abroad, give Beijing, Shanghai,
        // Paris.
        domestic.addAll(abroad);
        // With no cities the wheel gets a single empty entry, which onClick ignores.
        setItems(domestic.isEmpty() ? new String[]{""} : domestic.toArray(new String[domestic.size()]));
    }

    @Override
    public void onClick(View v) {
        String name = getSelectedItem();
        // The wheel hides even when nothing valid is chosen.
        setVisibility(View.GONE);
        if (wheelInterface != null && name != null && name.length() > 0) {
            // A name missing from the map is reported as not abroad.
            Boolean isAbroad = abroadByName.get(name);
            wheelInterface.onSelected(isAbroad != null && isAbroad, name);
        }
    }

    static class CancelClickListener implements View.OnClickListener {
        private final PlanWheelView view;

        CancelClickListener(PlanWheelView view) {
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            view.setVisibility(View.GONE);
        }
    }
}
