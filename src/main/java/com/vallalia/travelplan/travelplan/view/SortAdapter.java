/*
 * List adapter for the catalog dialog. It shows whichever row list the dialog's sort mode selects
 * and adapts the shared element row: its drag handle, heading and body. Count and items are read
 * from the dialog on every call, so a mode switch or a rebuild of the rows needs only a change
 * notification. The rest of each row is filled by BkElementListAdapter's getView.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.travelplan.adapter.BkElementListAdapter;
import com.vallalia.travelplan.travelplan.model.bean.BkElement;

/**
 * 这个主要做些事件，包括拖拽的图标什么的，普通元素显示的话调用BkElementListAdapter的view
 * <p/>
 */
class SortAdapter extends BkElementListAdapter {
    /**
     * Dialog whose sort mode and row lists drive every method here.
     */
    final BkNoteCatalogContainer catalog;

    public SortAdapter(final BkNoteCatalogContainer catalog, final Context context) {
        super(context);
        this.catalog = catalog;
    }

    @Override
    public int getCount() {
        // A row list that hasn't been built yet counts as empty.
        int size = 0;
        if (catalog.isSortByDate) {
            size = catalog.bkSortDateElement == null ? 0 : catalog.bkSortDateElement.size();
        } else {
            size = catalog.bkSortElement == null ? 0 : catalog.bkSortElement.size();
        }
        return size;
    }

    @Override
    public BkElement getItem(int position) {
        BkElement item = null;
        if (catalog.isSortByDate) {
            item = catalog.bkSortDateElement == null ? null : catalog.bkSortDateElement.get(position);
        } else {
            item = catalog.bkSortElement == null ? null : catalog.bkSortElement.get(position);
        }
        return item;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated from the catalog layout and then handed to the base adapter's
            // getView to fill.
            convertView = LayoutInflater.from(context).inflate(R.layout.atom_gl_note_catalog_adapter, null);
        }

        convertView = super.getView(position, convertView, parent);
        final BkElement item = getItem(position);
        // A row without a poi is a heading row.
        boolean insertBack = item.poi == null ? true : false;
        View view = convertView.findViewById(R.id.drag_handle);
        if (view != null) {
            // The handle is hidden on heading rows in location order and on preface rows; date
            // rows and element rows can be dragged.
            view.setVisibility((insertBack && !catalog.isSortByDate) ? View.GONE : (item.preface ? View.GONE : View.VISIBLE));
        }
        return convertView;
    }

    @Override
    public void headerContainer(int position, View convertView, BkElement item) {
        if (item != null) {
            boolean insertBack = item.poi == null ? true : false;
            ViewGroup header = (ViewGroup) convertView.findViewById(R.id.headerContainer);
            if (header != null) {
                // The heading shows only on poi-less rows in location order; other rows hide it
                // and return early.
                header.setVisibility((insertBack && !catalog.isSortByDate) ? View.VISIBLE : View.GONE);

                if (!(insertBack && !catalog.isSortByDate)) {
                    return;
                }
            }

            // If the row has no header container, the day and city texts are still filled.
            TextView headerDay = (TextView) convertView.findViewById(R.id.headerDay);
            if (headerDay != null) {
                headerDay.setText(headerDay(position, item));
            }
            TextView headerDate = (TextView) convertView.findViewById(R.id.headerDate);
            if (headerDate != null) {
                headerDate.setText(StringUtil.nullToEmpty(item.cityName));
            }
        }
    }

    @Override
    public void bodyContainer(int position, View convertView, BkElement item) {
        ViewGroup body = (ViewGroup) convertView.findViewById(R.id.bodyContainer);
        if (body == null) {
            return;
        }

        // Heading rows in location order have no body; in date order every row shows one.
        if (item.poi == null && !catalog.isSortByDate) {
            body.setVisibility(View.GONE);
        } else {
            body.setVisibility(View.VISIBLE);

            TextView bodyTitle = (TextView) convertView.findViewById(R.id.bodyTitle);
            if (bodyTitle != null) {
                // Date rows show the day label in bold as the title and hide the avatar; element
                // rows show the poi title, falling back to the essay label when the title is
                // empty.
                bodyTitle.getPaint().setFakeBoldText(catalog.isSortByDate);
                if (catalog.isSortByDate) {
                    bodyTitle.setText(headerDay(position, item));
                } else {
                    String title = item.poi.title(getResources());
                    bodyTitle.setText(StringUtil.isEmpty(title) ? getString(R.string.peNameEssay) : title);
                }
            }

            ImageView bodyAvatar = (ImageView) convertView.findViewById(R.id.bodyAvatar);
            if (bodyAvatar != null) {
                bodyAvatar.setVisibility(catalog.isSortByDate ? View.GONE : View.VISIBLE);
                if (item.poi != null) {
                    // The avatar image comes from the poi; rows without one keep the image they
                    // already had.
                    bodyAvatar.setImageResource(item.poi.avatar());
                }
            }
        }
    }
}
