package com.vallalia.travelplan.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.poi.model.Poi;

/**
 * The base information page of a place (PoiBaseInfoActivity): the layout to show and the rows to
 * fill in it. Each kind of place lists its own fields, in its own order (addRows); a field with no
 * text gets no row.
 */
public abstract class PoiBaseInfoHolder<T extends Poi> {

    public int getLayoutId() {
        return R.layout.atom_gl_poi_base_info;
    }

    /** Fills the rows container of the layout set with getLayoutId, found under root. */
    public void bind(View root, T poi) {
        if (root == null || poi == null) {
            return;
        }
        View rows = root.findViewById(R.id.poiBaseInfoRows);
        if (!(rows instanceof ViewGroup)) {
            return;
        }
        ViewGroup container = (ViewGroup) rows;
        container.removeAllViews();
        addRows(container, poi);
    }

    protected abstract void addRows(ViewGroup container, T poi);

    /** A row of a label and its text; nothing when the text is empty. */
    protected final void addRow(ViewGroup container, int labelRes, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Context context = container.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        row.setPadding(0, padding, 0, padding);

        TextView label = new TextView(context);
        label.setText(labelRes);
        label.setTypeface(Typeface.DEFAULT_BOLD);
        row.addView(label);

        TextView value = new TextView(context);
        value.setText(text);
        value.setTextIsSelectable(true);
        row.addView(value);

        container.addView(row);
    }

    /** The price with its description when there is one ("80 (students half)"). */
    protected static String priceText(Poi poi) {
        if (TextUtils.isEmpty(poi.price)) {
            return poi.priceDesc;
        }
        return TextUtils.isEmpty(poi.priceDesc) ? poi.price : poi.price + " (" + poi.priceDesc + ")";
    }

    /** The introduction, else the detail. */
    protected static String introText(Poi poi) {
        return TextUtils.isEmpty(poi.intro) ? poi.detail : poi.intro;
    }
}
