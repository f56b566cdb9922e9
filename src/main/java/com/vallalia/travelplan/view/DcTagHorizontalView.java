/*
 * Tag filter strip: a horizontal list of tags, plus a "more" panel with the same tags in a
 * four-column grid. Both adapters get this view as their listener, and a tag tap arrives in
 * onTagFilterClick and is passed on to the outer listener. The strip stays hidden until setTagData
 * gets a non-empty list. The more button only notifies the outer listener, which decides whether
 * to call setDcMoreVisible. A tap on the panel area hides it and reports onTagFilterDismiss.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.DcTagAdapter;
import com.vallalia.travelplan.adapter.DcTagMoreAdapter;
import com.vallalia.travelplan.callback.DcTagHorizontalListener;
import com.vallalia.travelplan.model.DcTagResult.DcTag;
import com.vallalia.travelplan.utils.WHGridLayoutManager;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

import java.util.List;

public class DcTagHorizontalView extends FrameLayout implements View.OnClickListener, DcTagHorizontalListener {
    //region ***** View Annotation *****
    @ViewInject(id = R.id.dc_rootView) private ViewGroup rootView;
    @ViewInject(id = R.id.dc_tag_recycler) private RecyclerView tagRecycler;
    @ViewInject(id = R.id.dc_tag_recycler_more) private RecyclerView tagMoreRecycler;

    @ViewInject(id = R.id.dc_tag_more) private View tagMoreView;
    @ViewInject(id = R.id.dc_more_linear) private LinearLayout moreLinear;
    @ViewInject(id = R.id.dc_tag_more_linear) private LinearLayout tagMoreLinear;
    //endregion***** View Annotation *****

    private DcTagHorizontalListener listener;
    private DcTagAdapter tagAdapter;
    protected DcTagMoreAdapter moreAdapter;

    public DcTagHorizontalView(Context context) {
        this(context, null);
    }

    public DcTagHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.atom_gl_dc_tag_item_layout, this);

        ViewInjector.inject(this);
        // Hidden until setTagData receives tags.
        rootView.setVisibility(GONE);

        tagAdapter = new DcTagAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagRecycler.setLayoutManager(linearLayoutManager);
        tagRecycler.setAdapter(tagAdapter);

        moreAdapter = new DcTagMoreAdapter(this);
        WHGridLayoutManager whLayoutManager = new WHGridLayoutManager(getContext(), 4);
        tagMoreRecycler.setLayoutManager(whLayoutManager);
        tagMoreRecycler.setAdapter(moreAdapter);

        // The more panel starts hidden and is shown only through setDcMoreVisible.
        moreLinear.setVisibility(GONE);
        moreLinear.setOnClickListener(this);
        tagMoreView.setOnClickListener(this);
    }

    public void setListener(DcTagHorizontalListener listener) {
        this.listener = listener;
    }

    public void setTagData(List<DcTag> data) {
        // A null or empty list leaves the visibility and the previous tags unchanged.
        if(data != null && data.size() > 0) {
            rootView.setVisibility(VISIBLE);
            tagAdapter.setTags(data);
            tagAdapter.notifyDataSetChanged();
            // Both adapters get the same list, so the strip and the panel show the same tags.
            moreAdapter.setTags(data);
            moreAdapter.notifyDataSetChanged();
        }
    }

    public final RecyclerView getTagRecycler() {
        return tagRecycler;
    }

    public void setDcMoreVisible() {
        // Animations are attached before moreLinear becomes visible, so both play as it appears.
        Animation ctMain = AnimationUtils.loadAnimation(getContext(), R.anim.top_in_translate);
        tagMoreLinear.setAnimation(ctMain);
        Animation alphaIn = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_in);
        moreLinear.setAnimation(alphaIn);
        moreLinear.setVisibility(VISIBLE);
    }

    public void setDcMoreGone() {
        // Hides without an animation.
        moreLinear.setVisibility(GONE);
    }

    @Override
    public void onTagFilterClick(String tag, int type) {
        if(listener != null) listener.onTagFilterClick(tag, type);
    }

    @Override
    public void onTagFilterMoreClick() {
    }

    @Override
    public void onTagFilterDismiss() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.dc_tag_more:
                if(listener != null) listener.onTagFilterMoreClick();
                break;
            case R.id.dc_more_linear:
                setDcMoreGone();
                // The panel is hidden before the outer listener is told, so the listener sees it
                // already gone.
                if(listener != null) listener.onTagFilterDismiss();
                break;
        }
    }
}
