/*
 * Wraps a RecyclerView from its own layout in a pull-to-refresh layout and acts as that layout's
 * refresh and load-more listener. As a pull or push crosses the release point it switches the
 * header and footer views, and it forwards refresh and load-more requests to the one
 * CtBodyActionListener. header and footer are only created by setupHeader, so it has to run before
 * any pull, push, load-more or finishRefresh reaches them. The caller ends a load with
 * finishRefresh, and several final methods only delegate to the RecyclerView or to other methods
 * under other names.
 */
package com.vallalia.travelplan.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

/**
 * 下拉刷新列表
 */
public class SwipeContainer extends SuperSwipeRefreshLayout implements
        SwipeRefreshListener, SwipeLoadMoreListener {
    /**
     * The manager last installed through setLayoutManager, or null when it is not linear.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Filled by ViewInjector.inject in the constructor, so it is null until that call returns.
     */
    @ViewInject(value = R.id.swipeRecyclerView)
    protected RecyclerView recyclerView;
    protected SwipeRefreshPullHeader header;
    protected SwipeRefreshPullFooter footer;
    protected CtBodyActionListener swipeListener;

    public SwipeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.atom_gl_swipe, this);
        // Runs after inflate so that the annotated RecyclerView already exists inside this view's
        // hierarchy.
        ViewInjector.inject(this);
        this.setTargetScrollWithLayout(true);// 允许跟随滚动
        setOnPullRefreshListener(this);
        setOnPushLoadMoreListener(this);

        // Has to follow the injection because setLayoutManager calls into recyclerView.
        layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
    }

    public void setLayoutManager(RecyclerView.LayoutManager mgr) {
        // Any manager that is not a LinearLayoutManager clears the field, so getLayoutManager
        // returns null. A StaggeredGridLayoutManager is one such case. A GridLayoutManager is a
        // LinearLayoutManager subclass, so it is kept.
        layoutManager = mgr instanceof LinearLayoutManager ? (LinearLayoutManager) mgr : null;
        recyclerView.setLayoutManager(mgr);
    }

    public void setOnSwipeListener(CtBodyActionListener listener) {
        this.swipeListener = listener;
    }

    /**
     * The tag becomes the header's viewName, which keys its stored refresh time. Each call builds
     * a fresh header and footer from the application context and replaces the previous ones.
     */
    public final void setupHeader(String tag) {
        header = new SwipeRefreshPullHeader(TravelApplication.getAppContext());
        header.setViewName(tag);
        setHeaderView(header);
        setHeaderViewBackgroundColor(getResources().getColor(R.color.atom_gl_background));
        footer = new SwipeRefreshPullFooter(TravelApplication.getAppContext());
        setFooterView(footer);
    }

    /**
     * Returns true only in the branch that stamps the header's refresh time; the isLoadingMore() branch
     * instead closes load-more and resets the footer text.
     */
    public final boolean finishRefresh() {
        // setRefreshing(false) runs in both branches, so the refresh indicator is cleared even
        // when a load-more is the thing being closed.
        boolean needLoadData = false;
        setRefreshing(false);
        if (this.isLoadingMore()) {
            setLoadMore(false);
            footer.setLoadedUI();
        } else {
            header.updateRefreshTime();
            needLoadData = true;
        }
        return needLoadData;
    }

    @Override
    public void onRefresh() {
        if (swipeListener != null) {
            swipeListener.onRefresh();
        }
    }

    @Override
    public void onPullDistance(int distance) {

    }

    @Override
    public void onPullEnable(boolean enable) {
        // The boolean picks the header's release state or its pull state. The push callback below
        // does the same for the footer.
        if (enable) {
            header.setReleaseUI();
        } else {
            header.setPullUI();
        }
    }

    @Override
    public void onLoadMore() {
        // The footer switches to its loading state even when no listener is set, so without a
        // listener it stays there until finishRefresh.
        footer.setLoadingUI();
        if (swipeListener != null) {
            swipeListener.onLoadMore();
        }
    }

    @Override
    public void onPushDistance(int distance) {

    }

    @Override
    public void onPushEnable(boolean enable) {
        if (enable) {
            footer.setReleaseUI();
        } else {
            footer.setPullUI();
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public final void addOnItemTouchListener(RecyclerView.OnItemTouchListener listener) {
        recyclerView.addOnItemTouchListener(listener);
    }

    public final void addOnScrollListener(RecyclerView.OnScrollListener l) {
        recyclerView.addOnScrollListener(l);
    }

    public final void addDefaultDivider(Activity activity) {
        addDivider(activity, false);
    }

    /**
     * With flag true, a divider is also drawn after the last item.
     */
    public final void addDivider(Activity activity, boolean flag) {
        HorizontalDividerItemDecoration.Builder divider = new HorizontalDividerItemDecoration.Builder(activity).
                color(getResources().getColor(R.color.atom_gl_divider));
        if (flag) {
            divider.showLastDivider();
        }
        recyclerView.addItemDecoration(divider.build());
    }

    public final void addSpacedDivider(Activity activity) {
        HorizontalDividerItemDecoration.Builder divider = new HorizontalDividerItemDecoration.Builder(activity)
                .color(getResources().getColor(R.color.atom_gl_divider))
                .marginResId(R.dimen.atom_gl_ctDividerSpace2x);
        // Unlike addDivider, this divider always shows after the last item and is inset by the
        // margin dimension.
        recyclerView.addItemDecoration(divider.showLastDivider().build());
    }

    /** setupHeader under the names some screens use. */
    public final void setStateKey(String tag) {
        setupHeader(tag);
    }

    public final void setName(String tag) {
        setupHeader(tag);
    }

    public final void setPageName(String tag) {
        setupHeader(tag);
    }

    /** finishRefresh for screens that do not need its result. */
    public final void stopRefresh() {
        finishRefresh();
    }

    public final void addItemTouchListener(RecyclerView.OnItemTouchListener listener) {
        addOnItemTouchListener(listener);
    }

    /** addDivider under the name some screens use. */
    public final void attachActivity(Activity activity, boolean flag) {
        addDivider(activity, flag);
    }

    public final void scrollToPosition(int pos) {
        recyclerView.scrollToPosition(pos);
    }

    /**
     * This can be null if the last setLayoutManager call passed a non-linear manager.
     */
    public final LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
