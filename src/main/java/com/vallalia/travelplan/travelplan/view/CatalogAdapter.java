/*
 * Adapts the catalog dialog's list. It reuses BkElementListAdapter's row binding but inflates its
 * own row layout, uses the joined city names as section header text, and shows a clickable POI
 * body per row. Clicking a body closes the owning dialog and asks the note container to scroll to
 * that row's position. Context and resources come from the owning dialog.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.travelplan.adapter.BkElementListAdapter;
import com.vallalia.travelplan.travelplan.model.bean.BkElement;

class CatalogAdapter extends BkElementListAdapter {

    final BkCatalogContainer container;

    public CatalogAdapter(BkCatalogContainer container, Context context) {
        super(context);
        this.container = container;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflates a row only when no recycled view is passed in.
        view = (view == null ? LayoutInflater.from(getContext()).inflate(R.layout.atom_gl_bk_catalog_adapter,
                        null) : view);

        return super.getView(position, view, parent);
    }

    @Override
    public Spannable headerDate(int position, BkElement bkElement) {
        // The header text is the joined list of city names, with no styling spans.
        return new SpannableString(StringUtil.join(bkElement.citys));
    }

    @Override
    public void bodyContainer(int position, View view, BkElement bkElement) {
        final ViewGroup bodyContainer = (ViewGroup) view.findViewById(R.id.bodyContainer);
        if (bodyContainer == null) {
            return;
        }

        if (bkElement != null && bkElement.poi != null) {
            // The row position is stored as the tag and read back in onClick. The else branch
            // clears it, so a recycled row keeps neither a stale position nor a stale click
            // listener.
            bodyContainer.setTag(Integer.valueOf(position));
            bodyContainer.setOnClickListener(this);
            bodyContainer.setVisibility(View.VISIBLE);

            TextView textView = (TextView) view.findViewById(R.id.bodyTitle);
            if (textView != null) {
                String title = bkElement.poi.title(getResources());
                // An empty POI title falls back to the peNameEssay string.
                textView.setText(StringUtil.isEmpty(title) ? getString(R.string.peNameEssay) : title);
            }

            ImageView imageView = (ImageView) view.findViewById(R.id.bodyAvatar);
            if (imageView != null) {
                imageView.setImageResource(bkElement.poi.avatar());
            }
        } else {
            bodyContainer.setTag(null);
            bodyContainer.setOnClickListener(null);
            bodyContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bodyContainer:
                // The dialog is dismissed before the scroll request. The scroll only happens when
                // the dialog was given a note container.
                container.dismiss();
                if (container.bkNoteElementContainer != null) {
                    container.bkNoteElementContainer.scrollToPositionFromLand((Integer) v.getTag(), false);
                }
                break;
        }
    }

    @Override
    public Context getContext() {
        return container.getContext();
    }

    /**
     * wrap > Resources#getString(int, Object...)
     */
    @Override
    public String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    /**
     * wrap > Context#getResources()
     */
    @Override
    public Resources getResources() {
        return getContext().getResources();
    }

    /**
     * Reads the bkElement set by BkCatalogContainer. onScroll uses it to decide whether the next
     * row pushes the pinned header up.
     */
    public boolean isHeader(int i) {
        return bkElement.isHeader(i);
    }

}
