/*
 * Shows a dialog listing a new BkElement that holds the children of the given element, sliding in
 * from the right on show and out on dismiss. Tapping the root container closes it. While the list
 * scrolls, a pinned hover header is refilled from the first visible item and pushed up by the next
 * section header, so the incoming header replaces it. release detaches the click and scroll
 * listeners and passes the adapter to TaskCanceller.cancel.
 */
package com.vallalia.travelplan.travelplan.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.common.view.CmLockUpDialog;
import com.vallalia.travelplan.travelplan.control.activity.BkMainActivity;
import com.vallalia.travelplan.travelplan.model.bean.BkElement;
import com.vallalia.travelplan.view.DtListView;

public class BkCatalogContainer extends CmLockUpDialog implements AbsListView.OnScrollListener {

    private CatalogAdapter catalogAdapter;
    /**
     * Package-private so that CatalogAdapter can reach it when a row is clicked and scroll the
     * note list to that row.
     */
    BkNoteElementContainer bkNoteElementContainer;
    private ListView bkCatalogListView;

    public BkCatalogContainer(BkMainActivity activity, BkElement bkMergeElement,
            BkNoteElementContainer bkNoteElementContainer) {
        super(activity);
        setContentView(R.layout.atom_gl_bk_catalog);
        setOnClickListener(R.id.yBkCatalogRootContainer, this);

        this.bkNoteElementContainer = bkNoteElementContainer;
        bkCatalogListView = (DtListView) findViewById(R.id.yBkCatalogListView);
        // On early return the adapter and scroll listener are never set, so onScroll never runs
        // with a null catalogAdapter.
        if (bkCatalogListView == null || bkMergeElement == null) {
            return;
        }

        // Builds a new BkElement that holds bkMergeElement's children in the same order, so the
        // adapter works on its own container rather than on the source element.
        BkElement bkElement = new BkElement();
        bkElement.create();
        int size = bkMergeElement.size();
        for (int i = 0; i < size; i++) {
            bkElement.add(bkMergeElement.get(i));
        }

        catalogAdapter = new CatalogAdapter(this, getContext());
        catalogAdapter.isOfflineOnCreate = false;

        catalogAdapter.bkElement = bkElement;
        bkCatalogListView.setAdapter(catalogAdapter);
        bkCatalogListView.setOnScrollListener(this);
    }

    @Override
    public void release() {
        setOnClickListener(R.id.yBkCatalogRootContainer, null);

        TaskCanceller.cancel(catalogAdapter);

        if (null != bkCatalogListView) {
            bkCatalogListView.setOnScrollListener(null);
        }
    }

    @Override
    public void show() {

        View view = findViewById(R.id.yBkCatalogContainer);
        // The animation is attached before the view becomes visible, so the slide-in plays as the
        // view appears.
        view.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.right_in));
        view.setVisibility(View.VISIBLE);
        super.show();
    }

    @Override
    public void dismiss() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.right_out);

        View view = findViewById(R.id.yBkCatalogContainer);
        view.setAnimation(animation);
        view.setVisibility(View.GONE);
        // close the dialog only after the slide-out animation has run
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Calling super.dismiss directly skips this override, which would otherwise load
                // the slide-out animation again and post yet another delayed close.
                BkCatalogContainer.super.dismiss();
            }
        }, animation.getDuration());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yBkCatalogRootContainer:
                dismiss();
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The pinned header that sits over the top of the list; without it in the layout,
        // scrolling changes nothing.
        LinearLayout container = (LinearLayout) findViewById(R.id.hoverContainer);
        if (container == null) {
            return;
        }

        // An empty adapter hides the pinned header, because there is no row to take its content
        // from.
        if (catalogAdapter.getCount() <= 0) {
            container.setVisibility(View.GONE);
            return;
        }

        container.setVisibility(View.VISIBLE);
        // headerContainer fills the pinned header with the section data of the first visible row.
        BkElement bkElement = (BkElement) view.getItemAtPosition(view.getFirstVisiblePosition());
        catalogAdapter.headerContainer(firstVisibleItem, container, bkElement);

        // When the next row starts a new section, the pinned header is shifted up by the overlap.
        // With child 1's top at 30px and a header height of 50px, topMargin = min(30 - 50, 0) =
        // -20. Once that top reaches 50px or more, the margin is 0.
        if (firstVisibleItem + 1 < totalItemCount && catalogAdapter.isHeader(firstVisibleItem + 1)) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) container.getLayoutParams();
            if (null != bkCatalogListView.getChildAt(1)) {
                layoutParams.topMargin =
                        Math.min(bkCatalogListView.getChildAt(1).getTop() - container.getHeight(), 0);
                container.setLayoutParams(layoutParams);
            }
        } else {
            // Resets the margin so that a header left shifted up by an earlier push returns to the
            // top.
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) container.getLayoutParams();
            layoutParams.topMargin = 0;
            container.setLayoutParams(layoutParams);
        }
    }

    /**
     * Does nothing if the layout has no headerRoute view.
     */
    public void setCatalogRouteStr(String strOrder) {
        TextView route = (TextView) findViewById(R.id.headerRoute);
        if (null != route) {
            route.setText(strOrder);
        }
    }

}
