/*
 * Lists images for one destination in a two-column grid, with a header, pull-to-refresh,
 * push-to-load-more, a tag filter in the title view and a city picker that can switch the
 * destination. The activity acts as the view for MtMitoPresenter: it sets the presenter's start
 * offset, destination, source and tag, asks it to load, and the presenter answers through the show
 * and clear callbacks. The reloading flag is shared state across these calls. A reload, refresh or
 * tag change sets it so the next image result replaces the list; only load-more clears it so
 * results are appended. A new destination from the picker fragment or from onActivityResult goes
 * through reloadList, which resets every presenter parameter before loading.
 */
package com.vallalia.travelplan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.ItemViewClickListener;
import com.vallalia.travelplan.adapter.MtMitoAdapter;
import com.vallalia.travelplan.callback.MtMitoView;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.fragment.CityTargetListener;
import com.vallalia.travelplan.dest.control.fragment.DtTargetCityFragment;
import com.vallalia.travelplan.dest.control.fragment.OnLocatedListener;
import com.vallalia.travelplan.helper.XxGalleryBuilder;
import com.vallalia.travelplan.model.DcTagResult;
import com.vallalia.travelplan.network.api.result.PoiImageListResult;
import com.vallalia.travelplan.presenter.MtMitoPresenter;
import com.vallalia.travelplan.presenter.MtMitoPresenterImpl;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.scenicarea.model.bean.SaCityImageBean;
import com.vallalia.travelplan.utils.ListItemDecoration;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.MtTitleListener;
import com.vallalia.travelplan.view.MtTitleView;
import com.vallalia.travelplan.view.SwipeRefreshListener;
import com.vallalia.travelplan.view.SwipeLoadMoreListener;
import com.vallalia.travelplan.view.SuperSwipeRefreshLayout;
import com.vallalia.travelplan.view.SwipeRefreshPullFooter;
import com.vallalia.travelplan.view.SwipeRefreshPullHeader;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * 蜜途列表
 *
 */
public class MtMitoListActivity extends DtBaseActivity implements ItemViewClickListener, MtMitoView, OnLocatedListener,
        CityTargetListener, MtTitleListener, SwipeRefreshListener, SwipeLoadMoreListener {

    /**
     * The fragment is created once in onCreate and added hidden; cityFragmentShown records whether
     * it is on screen. onTitleClick, hideCityFragment and onBackPressed all read or flip this
     * flag.
     */
    protected DtTargetCityFragment targetCityFragment = null;
    protected boolean cityFragmentShown = false;


    protected SwipeRefreshPullHeader pullHeader;
    protected SwipeRefreshPullFooter pullFooter;

    @ViewInject(id = R.id.mt_list_RootContainer)
    SuperSwipeRefreshLayout refreshLayout;
    @ViewInject(id = R.id.mt_list)
    RecyclerView recyclerView;
    @ViewInject(id = R.id.mt_titleView)
    MtTitleView titleView;
    @ViewInject(id = R.id.mt_loading)
    private View loadingView;

    protected MtMitoAdapter adapter;
    protected MtMitoPresenter presenter;
    protected int mtId;
    protected String mtName;
    protected int mtFrom;
    protected String apiFrom;
    /**
     * While true, the next image result clears the adapter first and schedules the delayed title
     * update. Only onLoadMore sets it to false.
     */
    protected boolean reloading = true;
    /**
     * The title fades while pulling only when the header has city images; showCityImages and
     * showNoCityImages keep this flag current.
     */
    protected boolean hasCityImages = true;

    /**
     * Request code -1 is negative, so Android delivers no result back to the caller, the same as a
     * plain start.
     */
    public static void startForResult(final Activity activity, final int mtId, final String mtName, final int mtFrom, final String apiFrom) {
        final Intent intent = new Intent(activity, MtMitoListActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putInt("mtId", mtId);
        bundle.putString("mtName", mtName);
        bundle.putInt("mtFrom", mtFrom);
        bundle.putString("apiFrom", apiFrom);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, -1);
    }

    public static void start(final Context context, final int mtId, final String mtName, final int mtFrom, final String apiFrom) {
        final Intent intent = new Intent(context, MtMitoListActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putInt("mtId", mtId);
        bundle.putString("mtName", mtName);
        bundle.putInt("mtFrom", mtFrom);
        bundle.putString("apiFrom", apiFrom);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mt_mito_list);
        presenter = new MtMitoPresenterImpl(this, this);
        // These keys match the ones written by start and startForResult. When an extra is missing,
        // the destination id falls back to -1 and the type to 6.
        mtId = pGetIntExtra("mtId", -1);
        mtName = pGetStringExtra("mtName", "");
        mtFrom = pGetIntExtra("mtFrom", 6);
        apiFrom = pGetStringExtra("apiFrom", "");

        pullHeader = new SwipeRefreshPullHeader(this);
        pullHeader.setViewName(getClass().getSimpleName());
        refreshLayout.setHeaderView(pullHeader);
        pullFooter = new SwipeRefreshPullFooter(this);
        refreshLayout.setFooterView(pullFooter);
        refreshLayout.setNoInterceptFromListTopHeightPixel(getResources().getDimensionPixelSize(R.dimen.mt_list_header_height));
        refreshLayout.setHeaderViewBackgroundColor(getResources().getColor(R.color.atom_gl_background));
        refreshLayout.setTargetScrollWithLayout(true);
        refreshLayout.setOnPullRefreshListener(this);
        refreshLayout.setOnPushLoadMoreListener(this);


        // The same grid manager instance is given to both the title view and the recycler view.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new MitoSpanSizeLookup(this));
        titleView.setLayoutManager(layoutManager);
        titleView.setOnMtTitleClickListener(this);
        titleView.setTitleText(mtName);
        adapter = new MtMitoAdapter(this);
        adapter.setShowHeader(true);
        adapter.setShowFooter(true);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ListItemDecoration(this));
        recyclerView.addOnScrollListener(new MitoScrollListener(this));

        targetCityFragment = new DtTargetCityFragment();
        targetCityFragment.setOnTargetSelectedListener(this);
        targetCityFragment.setEnableCountrySelected(true);
        targetCityFragment.setOnLocatedListener(this);
        targetCityFragment.setEnableSwitchDestTarget(false);
        // The fragment is added and hidden in one transaction so that pShowFragment only has to
        // reveal it later. commitAllowingStateLoss lets the commit go through even if state has
        // already been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.fragContainer, targetCityFragment, DtTargetCityFragment.class.getSimpleName())
                .hide(targetCityFragment).commitAllowingStateLoss();
        // The first load runs last, after the adapter, presenter and refresh layout are all wired.
        reloadList();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // On the back path, release runs in onBackPressed and then again here in onDestroy.
            presenter.release();
        }
        super.onDestroy();
    }

    /**
     * Pushes the whole current destination into the adapter and presenter. The start offset is
     * reset to 0 and the tag to empty, which clears any tag filter. Then both city data and images
     * are requested.
     */
    private void reloadList() {
        adapter.setDest(mtFrom, mtId);
        reloading = true;
        loadingView.setVisibility(View.VISIBLE);
        presenter.setStart(0);
        presenter.setDestId(mtId);
        presenter.setDestType(mtFrom);
        presenter.setApiFrom(apiFrom);
        presenter.setTag("");
        presenter.loadCityData();
        presenter.loadImages();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case 1:
                SAHotCityBean selectCity = null;
                if (resultCode == RESULT_OK) {
                    if (data != null && data.hasExtra("serializable_city")) {
                        final Serializable serializableExtra = data
                                .getSerializableExtra("serializable_city");
                        // The instanceof test also rejects null, so only a real SAHotCityBean
                        // reaches onCitySelected.
                        if (serializableExtra != null && serializableExtra instanceof SAHotCityBean) {
                            selectCity = (SAHotCityBean) serializableExtra;
                        }
                    }
                    if (selectCity != null) {
                        onCitySelected(selectCity);
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    /**
     * Ends whichever gesture is in progress. The footer is marked loaded after a load-more;
     * otherwise the header's refresh time is updated. Then the new page is merged into the
     * adapter.
     */
    @Override
    public final void showPoiImages(final PoiImageListResult result) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (refreshLayout.isLoadingMore()) {
            refreshLayout.setLoadMore(false);
            pullFooter.setLoadedUI();
        } else {
            pullHeader.updateRefreshTime();
        }
        loadingView.setVisibility(View.GONE);
        if (reloading) {
            // Clearing before addImages makes a reload replace the list; during load-more the page
            // is appended instead.
            adapter.clearImages();
        }
        adapter.addImages(result.list);
        if (reloading) {
            Observable.timer(200, TimeUnit.MILLISECONDS).compose(RxSchedulers.applySchedulers())
                    .subscribe(new MitoTimerSubscriber(this));
        }
        // Load-more stays enabled until the adapter holds at least totalCount images. For example,
        // 20 of 40 keeps it on, and 40 of 40 turns it off.
        if (adapter.getImages().size() >= result.totalCount) {
            refreshLayout.setCanLoadMore(false);
        } else {
            refreshLayout.setCanLoadMore(true);
        }
        // Posting runs the title update after the current UI work, once the list has taken in the
        // adapter change.
        recyclerView.post(new MitoTitleAlphaRunnable(this));
    }

    @Override
    public final void showLoadError() {
        if (reloading) {
            adapter.clearImages();
        }
        loadingView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        // Load-more is turned back on after an error so the user can push again to retry.
        refreshLayout.setCanLoadMore(true);
        recyclerView.post(new MitoTitleAlphaRunnable(this));
    }

    @Override
    public final void showCityImages(final List<SaCityImageBean> list) {
        loadingView.setVisibility(View.GONE);
        adapter.setCityImages(list);
        // A null or empty list counts as no city images, and this turns off the title fade in
        // onPullDistance.
        if (list != null && list.size() > 0) {
            hasCityImages = true;
        } else {
            hasCityImages = false;
        }
        updateTitleView();
    }

    @Override
    public final void showNoCityImages() {
        adapter.setCityImages((List<SaCityImageBean>) null);
        hasCityImages = false;
        updateTitleView();
    }

    @Override
    public final void showTags(final List<DcTagResult.DcTag> list) {
        titleView.setTagList(list);
        updateTitleView();
    }

    @Override
    public final void clearTags() {
        titleView.setTagList(null);
        updateTitleView();
    }

    @Override
    public void onRefresh() {
        reloading = true;
        loadingView.setVisibility(View.VISIBLE);
        presenter.setStart(0);
        presenter.loadCityData();
        presenter.loadImages();
    }

    @Override
    public void onPullDistance(int distance) {
        if (hasCityImages) {
            // The title fades linearly over the first 120 pixels of pull. For example, a distance
            // of 60 gives alpha 0.5, and 120 or more gives 0.
            float factor = 1 - Math.min(distance / 120f, 1);
            titleView.setAlpha(factor);
        }
    }

    @Override
    public void onPullEnable(boolean enable) {
        if (enable) {
            pullHeader.setReleaseUI();
        } else {
            pullHeader.setPullUI();
        }
    }

    @Override
    public void onLoadMore() {
        reloading = false;
        pullFooter.setLoadingUI();
        // The next start offset is the adapter item count minus 2; header and footer are both
        // enabled in onCreate. For example, 22 items gives start 20.
        int lastPosition = adapter.getItemCount() - 2;
        presenter.setStart(lastPosition);
        presenter.loadImages();
    }

    @Override
    public void onPushDistance(int distance) {

    }

    @Override
    public void onPushEnable(boolean enable) {
        if (enable) {
            pullFooter.setReleaseUI();
        } else {
            pullFooter.setPullUI();
        }
    }

    @Override
    public final void onKeywordChanged(final String keyword) {
        String newKeyword = keyword;
        // The localized "all" label means no filter, so it is sent as an empty tag.
        if (getString(R.string.gl_public_all).equals(keyword)) {
            newKeyword = "";
        }
        reloading = true;
        loadingView.setVisibility(View.VISIBLE);
        presenter.setTag(newKeyword);
        presenter.setStart(0);
        // Only images are reloaded for a tag change; city data is left as it was.
        presenter.loadImages();
    }

    @Override
    public final void scrollToTop() {
        recyclerView.post(new MitoScrollToTopRunnable(this));
    }

    @Override
    public final void onTitleClick() {
        if (cityFragmentShown) {
            hideCityFragment();
        } else {
            // The title icon is rotated 180 degrees while the picker is open and set back to 0 in
            // hideCityFragment.
            titleView.setIconRotation(180);
            cityFragmentShown = true;
            pShowFragment(targetCityFragment, R.anim.top_in, R.anim.top_out);
        }
    }

    public final void hideCityFragment() {
        titleView.setIconRotation(0);
        cityFragmentShown = false;
        pHideFragment(targetCityFragment, R.anim.top_in, R.anim.top_out);
    }

    @Override
    public final void onCitySelected(final SAHotCityBean city) {
        // The title scrolls to the top and the picker closes even when the same city is chosen
        // again; a reload happens only for a different id.
        titleView.scrollToTop();
        hideCityFragment();
        if (city != null && mtId != city.getId()) {
            // Only types 3, 5 and 6 are copied into mtFrom. Any other type keeps the previous
            // mtFrom while the id and name still change.
            switch (city.getType()) {
                case 3:
                    mtFrom = 3;
                    break;
                case 5:
                    mtFrom = 5;
                    break;
                case 6:
                    mtFrom = 6;
                    break;
            }
            mtId = city.getId();
            mtName = city.getName();
            titleView.setTitleText(mtName);
            reloadList();
        }
    }

    @Override
    public final void onLocatedChanged(final boolean isLocated) {
    }

    @Override
    public void onBackPressed() {
        // Back closes an open city picker first; only a second back press releases the presenter
        // and leaves.
        if (cityFragmentShown) {
            hideCityFragment();
        } else {
            if (presenter != null) {
                presenter.release();
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(View v) {
        final int position = (Integer) v.getTag();
        // position 0 is the header; gallery positions start after it
        if (position != 0) {
            // The gallery is built over all images currently loaded in the adapter.
            XxGalleryBuilder builder = new XxGalleryBuilder(adapter.getImages());
            builder.setDefaultPosition(position - 1)
                    .setImageCanVote(true)
                    .setImageCanSave(true)
                    .setImageCanShare(true)
                    .setImageShowResource(true)
                    .setImageInfoApiFrom("")
                    .setImageLikeApiFrom("poiImage")
                    .build(this, MtDetailsGalleryActivity.class);
        }
    }

    private void updateTitleView() {
        // The title alpha is refreshed from city or tag callbacks only during a reload, which
        // keeps load-more results from triggering it.
        if (reloading) {
            titleView.post(new MitoTitleAlphaRunnable(this));
        }
    }
}
