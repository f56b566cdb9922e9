/*
 * A horizontal strip of tags with a select and cancel toggle for multi-selection. It comes in two
 * layouts, a tag bar and a title bar, and setTitleView switches between them. The constructor
 * inflates and injects the views and installs a TagAdapter that reports tag taps back to this
 * view, which forwards them to an external TagClickListener. The select and cancel controls of
 * both bars go to onClick, which flips the active bar's controls and notifies the
 * MultiSelectListener. getFilterTag reads the selection state kept in the adapter's tags.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.TagAdapter;
import com.vallalia.travelplan.callback.MultiSelectListener;
import com.vallalia.travelplan.callback.TagClickListener;
import com.vallalia.travelplan.model.DcTagResult;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

import java.util.ArrayList;
import java.util.List;

public class MiFavTagHorizontalView extends FrameLayout implements View.OnClickListener, TagClickListener {

    @ViewInject(id = R.id.dc_tag_recycler)
    private RecyclerView tagRecycler;

    @ViewInject(id = R.id.mi_tag_fav_bar_layout)
    private ViewGroup tagBarLayout;
    @ViewInject(id = R.id.mi_fav_tag_title_bar_layout)
    private ViewGroup titleBarLayout;

    @ViewInject(id = R.id.mi_tag_select)
    private ImageView selectIcon;
    @ViewInject(id = R.id.mi_tag_select_cancel)
    private TextView cancelText;

    @ViewInject(id = R.id.mi_tag_select_title)
    private ImageView titleSelectIcon;
    @ViewInject(id = R.id.mi_tag_select_cancel_title)
    private TextView titleCancelText;

    private TagAdapter tagAdapter;
    /**
     * titleMode chooses which pair of select and cancel controls setEditMode and the getters act
     * on. The default, false, means the tag bar.
     */
    private boolean titleMode = false;

    private TagClickListener tagClickListener;
    private MultiSelectListener multiSelectListener;

    public MiFavTagHorizontalView(final Context context) {
        this(context, null);
    }

    public MiFavTagHorizontalView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.atom_gl_mi_tag_item_layout, this);
        ViewInjector.inject(this);

        // The adapter gets this view as its TagClickListener, so tag taps pass through
        // onTagFilterClick and onTagFilterLongClick here.
        tagAdapter = new TagAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagRecycler.setLayoutManager(layoutManager);
        tagRecycler.setAdapter(tagAdapter);

        // Setting even a null click listener makes a View clickable, so the title bar consumes
        // taps without acting on them.
        titleBarLayout.setOnClickListener(null);

        selectIcon.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        titleSelectIcon.setOnClickListener(this);
        titleCancelText.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        // The select controls of both bars share one case and the cancel controls share another,
        // so both bars behave the same.
        switch (id) {

            case R.id.mi_tag_select:
            case R.id.mi_tag_select_title: {
                setEditMode(true);
                // multiSelectListener must be set before the controls can be tapped, because it is
                // used here without a null check.
                multiSelectListener.onMultiSelectMode(true);
                break;
            }

            case R.id.mi_tag_select_cancel:
            case R.id.mi_tag_select_cancel_title: {
                setEditMode(false);
                multiSelectListener.onMultiSelectMode(false);
                break;
            }

            default:
                break;
        }
    }

    public void setTagClickListener(TagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    public void setMultiSelectListener(MultiSelectListener multiSelectListener) {
        this.multiSelectListener = multiSelectListener;
    }

    public void setTitleView(boolean title) {
        titleMode = title;
        // Only one bar is visible at a time. Switching bars does not carry over the edit-mode
        // state of the controls.
        if (titleMode) {
            tagBarLayout.setVisibility(View.GONE);
            titleBarLayout.setVisibility(View.VISIBLE);
        } else {
            tagBarLayout.setVisibility(View.VISIBLE);
            titleBarLayout.setVisibility(View.GONE);
        }
    }

    public void setEditMode(boolean edit) {
        if (titleMode) {
            // Edit mode hides select and shows cancel, and leaving it reverses this. Only the
            // active bar's pair changes, so the hidden bar keeps its earlier state.
            titleSelectIcon.setVisibility(edit ? View.GONE : View.VISIBLE);
            titleCancelText.setVisibility(edit ? View.VISIBLE : View.GONE);
        } else {
            selectIcon.setVisibility(edit ? View.GONE : View.VISIBLE);
            cancelText.setVisibility(edit ? View.VISIBLE : View.GONE);
        }
    }

    public void setTagData(List<DcTagResult.DcTag> tags) {
        // Null or empty hides the recycler and clears the adapter's previous tags.
        if (tags != null && tags.size() > 0) {
            tagRecycler.setVisibility(VISIBLE);
            tagAdapter.setTags(tags);
            tagAdapter.notifyDataSetChanged();
        } else {
            tagRecycler.setVisibility(GONE);
            tagAdapter.setTags(new ArrayList<DcTagResult.DcTag>());
            tagAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The name of the tag shown selected, or "" when none is.
     */
    public String getFilterTag() {
        // Scans the adapter's tags in order, so when several are selected only the first one's
        // name is returned.
        for (DcTagResult.DcTag tag : tagAdapter.getTags()) {
            if (tag.isSelected) {
                return tag.name;
            }
        }
        return "";
    }

    @Override
    public void onTagFilterClick(String tag) {
        // Tag events are dropped when no listener is set.
        if (tagClickListener != null) {
            tagClickListener.onTagFilterClick(tag);
        }
    }

    @Override
    public void onTagFilterLongClick(String tag) {
        if (tagClickListener != null) {
            tagClickListener.onTagFilterLongClick(tag);
        }

    }

    public void setCanEdit(final boolean enabled) {
        // Only the select controls are enabled or disabled. The cancel controls stay usable, so
        // edit mode can still be left.
        selectIcon.setEnabled(enabled);
        titleSelectIcon.setEnabled(enabled);
    }

    public final RecyclerView getTagRecycler() {
        return tagRecycler;
    }

    public final ImageView getSelectIcon() {
        // Returns the control of whichever bar titleMode selects at the time of the call.
        return titleMode ? titleSelectIcon : selectIcon;
    }

    public final TextView getCancelText() {
        return titleMode ? titleCancelText : cancelText;
    }
}
