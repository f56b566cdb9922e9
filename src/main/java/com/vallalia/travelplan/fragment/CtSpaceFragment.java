/*
 * Shows a paged list of spaces in a SwipeContainer, loading each page from
 * MessageModule.postSpaceList with the user auth from UserInfoManager attached. The fragment hides
 * itself on attach and loads its first page only the first time it becomes visible.
 * Pull-to-refresh and load-more both go through cOnGetData, which turns pageNo into an offset and
 * hands responses to SpaceListConsumer and SpaceListErrorHandler, each holding this fragment.
 * Tapping an item opens CtSpaceDetailActivity with request code 23, and results for request codes
 * 21 and 23 can trigger a refresh.
 */
package com.vallalia.travelplan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.CtSpaceDetailActivity;
import com.vallalia.travelplan.activity.LrSignInActivity;
import com.vallalia.travelplan.adapter.SpaceAdapter;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.MessageSpace;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.module.MessageModule;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.CtBodyActionListener;
import com.vallalia.travelplan.view.SwipeContainer;

public class CtSpaceFragment extends CmBaseFragment implements ItemClickListener, CtBodyActionListener {

    /**
     * Page length sent as the request limit; every load-more offset is a multiple of it.
     */
    static final int PAGE_SIZE = 20;

    @ViewInject(R.id.ctSwipeContainer)
    protected SwipeContainer ctSwipeContainer;

    protected SpaceAdapter ctSpaceAdapter;

    /**
     * Zero-based index of the last page requested; a refresh resets it and each load-more advances
     * it before the request is sent.
     */
    protected int pageNo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mRoot = onCreateViewWithTitleBar(inflater, container, R.layout.atom_gl_ct_space);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is kept in ctSpaceAdapter so onItemClick can look up items by position; this
        // fragment is registered as both the swipe listener and the item-touch listener.
        ctSwipeContainer.setAdapter(ctSpaceAdapter = new SpaceAdapter());
        ctSwipeContainer.setTargetScrollWithLayout(true);
        ctSwipeContainer.setupHeader(getClass().getSimpleName());
        ctSwipeContainer.setOnSwipeListener(this);
        ctSwipeContainer.addOnItemTouchListener(new RecyclerItemTouchListener(TravelApplication.getInstance(), this));
        ctSwipeContainer.addSpacedDivider(pGetActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 21:
                switch (resultCode) {
                    case 211:
                    case 213:
                        // Result codes 211 and 213 refresh only when UserInfoManager now returns a
                        // non-empty user auth.
                        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserAuth(TravelApplication.getInstance()))) {
                            onRefresh();
                        }
                        break;
                }
                break;

            case 23:
                switch (resultCode) {
                    case 231:
                        // Result code 231 for request 23, the detail screen opened in onItemClick,
                        // refreshes without checking the auth.
                        onRefresh();
                        break;
                }
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The fragment starts hidden, so the first load waits for onHiddenChanged.
        pHideFragment(this, 0, 0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // isFirstVisible comes from CmBaseFragment; clearing it before refreshing makes only the
        // first show trigger a load, and later shows keep the loaded data.
        if (!hidden && isFirstVisible) {
            isFirstVisible = false;
            onRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_retry:
                // The retry button opens sign-in instead of requesting the list again.
                LrSignInActivity.signIn(getActivity(), null);
                break;
        }
    }

    /**
     * Fetch a page of spaces for the adapter.
     * @param append whether the data should be appended to the adapter's view or not.
     */
    public void cOnGetData(final boolean append) {
        final MessageModule module = HttpMethods.MESSAGE();
        int offset = 0;
        final int limit = PAGE_SIZE;
        if (append) {
            // Pre-increment: with pageNo 0, a load-more asks for offset 1 * 20 = 20 and the next
            // one asks for 40; a refresh resets pageNo and keeps offset 0.
            offset = ++pageNo * limit;
        } else {
            pageNo = 0;
        }
        final String baseAuth = UserInfoManager.getInstance().getUserAuth(TravelApplication.getInstance());
        // Results are delivered on the schedulers set by RxSchedulers.applySchedulers and go to
        // the consumer or the error handler.
        module.postSpaceList(offset, limit, null, baseAuth)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new SpaceListConsumer(this), new SpaceListErrorHandler(this));
    }

    @Override
    public void onRefresh() {
        // Load-more is re-enabled and masker state 5 is shown before the list is reloaded from the
        // first page.
        ctSwipeContainer.setCanLoadMore(true);
        pShowStateMasker(5);
        cOnGetData(false);
    }

    @Override
    public void onLoadMore() {
        cOnGetData(true);
    }

    @Override
    public void onItemClick(View view, int position) {
        final MessageSpace space = ctSpaceAdapter.getItem(position);
        // A position with no item is ignored.
        if (space != null) {
            CtSpaceDetailActivity.from(CtSpaceFragment.this, space, 23);
        }
    }

    @Override
    public void onItemLongPress(View view, int position) {}
}
