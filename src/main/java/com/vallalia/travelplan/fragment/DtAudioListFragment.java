/*
 * Shows a paged list of audio entries for a city, with a horizontal row of related cities, and
 * keeps the app-wide AudioPlayerManager playlist in step with it. Fragment arguments pick the
 * source. With an id and type 1 or 2, pages of ten are fetched over HTTP starting at the offset
 * field, and the results are handled by helper objects that receive this fragment. With no id and
 * type 11, the player's current playlist is shown once, with refresh and load-more turned off.
 * showAudio fills the views, moves offset forward and, on a first page, replaces the player's
 * playlist. Item taps start playback, and the player's prepared and error callbacks, routed
 * through the adapter, set the progress masker back to state 1.
 */
package com.vallalia.travelplan.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.DtAudioListAdapter;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.NetworkUtils;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.DtCityAudio;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.rely.image.ImageLoader;
import com.vallalia.travelplan.utils.AudioPlayerManager;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.SwipeRefreshListener;
import com.vallalia.travelplan.view.SwipeLoadMoreListener;
import com.vallalia.travelplan.view.SuperSwipeRefreshLayout;
import com.vallalia.travelplan.view.SwipeRefreshPullFooter;
import com.vallalia.travelplan.view.SwipeRefreshPullHeader;

import java.util.ArrayList;
import java.util.List;

public class DtAudioListFragment extends BaseQFragment implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, ItemClickListener, SwipeRefreshListener, SwipeLoadMoreListener {

    @ViewInject(id = R.id.refreshLayout)
    protected SuperSwipeRefreshLayout refreshLayout;
    @ViewInject(id = R.id.audioRecyclerView)
    protected RecyclerView audioRecyclerView;
    /**
     * Built in code in onActivityCreated rather than injected; onPullEnable and onPushEnable
     * switch their looks.
     */
    protected SwipeRefreshPullHeader headerView;
    protected SwipeRefreshPullFooter footerView;

    @ViewInject(id = R.id.audioOtherCityContainer)
    protected LinearLayout otherCityContainer;
    @ViewInject(id = R.id.audioOtherCityScrollView)
    protected HorizontalScrollView otherCityScrollView;
    @ViewInject(id = R.id.audioOtherCityContentContainer)
    protected LinearLayout otherCityContentContainer;
    @ViewInject(id = R.id.progressMasker)
    protected StateMasker progressMasker;
    @ViewInject(id = R.id.audioCopyRightText)
    protected TextView copyRightText;
    /**
     * The inflated related-city views in display order, emptied and rebuilt by every showAudio
     * call that gets a non-empty list.
     */
    protected List<View> otherCityViews;
    protected View.OnClickListener otherCityClickListener;
    /**
     * Set to true once a page carries related cities.
     */
    protected boolean hasOtherCities = false;

    protected DtAudioListAdapter audioAdapter;

    protected String cityId;
    protected String cityName;
    /**
     * If there is no "type" argument this stays 0, which matches no branch below, so nothing is
     * loaded or shown.
     */
    protected int type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dt_audio_list_fragment, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before any showAudio call, because showAudio clears this list, and the type 11
        // path calls it within this method.
        otherCityViews = new ArrayList<>();
        if (getArguments() != null) {
            if (getArguments().containsKey("id")) {
                cityId = getArguments().getString("id", "");
            }
            if (getArguments().containsKey("name")) {
                cityName = getArguments().getString("name", "");
            }
            if (getArguments().containsKey("type")) {
                type = getArguments().getInt("type", 11);
            }
        }

        headerView = new SwipeRefreshPullHeader(pGetActivity());
        headerView.setViewName(getClass().getSimpleName());
        footerView = new SwipeRefreshPullFooter(pGetActivity());

        refreshLayout.setHeaderViewBackgroundColor(TravelApplication.getAppResources().getColor(R.color.atom_gl_background));
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setFooterView(footerView);
        refreshLayout.setTargetScrollWithLayout(true);

        // This fragment is both listener, so pulling calls onRefresh and pushing calls onLoadMore.
        refreshLayout.setOnPullRefreshListener(this);
        refreshLayout.setOnPushLoadMoreListener(this);

        audioAdapter = new DtAudioListAdapter(pGetActivity());
        // The adapter passes player callbacks on to onPrepared and onError, which set masker state
        // 1.
        audioAdapter.setOnPreparedListener((MediaPlayer.OnPreparedListener) this);
        audioAdapter.setOnErrorListener(this);
        audioRecyclerView.setAdapter(audioAdapter);
        audioRecyclerView.setLayoutManager(new LinearLayoutManager(pGetActivity()));
        // Taps on rows reach onItemClick through this touch listener.
        audioRecyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(pGetActivity(), this));
        audioRecyclerView.addOnScrollListener(new AudioListScrollListener(this));

        // Only types 1 and 2 fetch. Any other type with an id leaves the list empty.
        if (!TextUtils.isEmpty(cityId)) {
            switch (type) {
                case 1:
                case 2:
                    loadPlaylist(cityId, type);
                    break;
            }

        } else {
            // type 11: show the current global playlist
            if (11 == type) {
                // The global list is shown whole, so paging and refresh are turned off. hasMore
                // being false also keeps load-more off when showAudio runs.
                refreshLayout.setCanLoadMore(false);
                refreshLayout.setCanRefresh(false);

                // Wraps a copy of the player's playlist in a response-shaped object with offset 0,
                // so showAudio treats it as a first page. It therefore also hands the list back to
                // the player, with source (cityId, 11).
                DtCityAudio dtCityAudio = new DtCityAudio();
                dtCityAudio.list = new ArrayList<>();
                dtCityAudio.list.addAll(AudioPlayerManager.getInstance().getPlaylist());
                dtCityAudio.offset = 0;
                dtCityAudio.hasMore = false;
                showAudio(dtCityAudio);
            }
        }
    }

    /**
     * With no network the requested state is ignored: this fragment becomes the retry listener and
     * state 3 is shown. State 5 goes through the two-argument overload with a null second
     * argument.
     */
    protected final void setMaskerState(int state) {
        if (!NetworkUtils.isNetworkAvailable(pGetActivity())) {
            progressMasker.setOnRetryListener(this);
            progressMasker.setViewShown(3);
        } else {
            if (state == 5 && progressMasker != null) {
                progressMasker.setViewShown(state, null);
            } else if (progressMasker != null) {
                progressMasker.setViewShown(state);
            }
        }
    }

    protected int offset = 0;

    /**
     * Asks for 10 entries from the current offset, and Math.max stops a negative offset from being
     * sent. The response is mapped, then scheduled, and the terminate action runs whether the
     * stream completes or fails, before the subscriber gets the mapped value.
     */
    private void loadPlaylist(final String cityId, final int type) {
        setMaskerState(5);
        offset = Math.max(0, offset);
        HttpMethods.CITY().postCityPlaylist(cityId, type, offset, 10)
                .map(new PlaylistResponseMapper(this))
                .compose(RxSchedulers.applySchedulers())
                .doOnTerminate(new PlaylistTerminateAction(this))
                .subscribe(new PlaylistSubscriber(this));
    }

    /**
     * A null response or an empty list changes nothing: the views, the offset and the masker all
     * stay as they were.
     */
    public final void showAudio(DtCityAudio dtCityAudio) {
        if (dtCityAudio != null && !ArrayUtility.isEmpty(dtCityAudio.list)) {
            if (!TextUtils.isEmpty(dtCityAudio.copyright)) {
                copyRightText.setText(dtCityAudio.copyright);
                copyRightText.setVisibility(View.VISIBLE);
            } else {
                copyRightText.setVisibility(View.GONE);
            }

            // 相关城市
            otherCityClickListener = new OtherCityClickListener(this);
            otherCityContentContainer.removeAllViews();
            otherCityViews.clear();
            if (!ArrayUtility.isEmpty(dtCityAudio.cityList)) {
                hasOtherCities = true;
                for (int i = 0; i < dtCityAudio.cityList.size(); i++) {
                    DtCityAudio.DtCityInfo dtCityInfo = dtCityAudio.cityList.get(i);
                    View otherCityView = LayoutInflater.from(pGetActivity()).inflate(R.layout.dt_audio_list_other_city_item, null);
                    otherCityView.setTag(dtCityInfo);
                    otherCityView.setOnClickListener(otherCityClickListener);

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The first item gets no left margin, so the spacing appears only between
                    // neighbours.
                    if (i == 0) {
                        lp.leftMargin = 0;
                    } else {
                        lp.leftMargin = TravelApplication.getAppResources().getDimensionPixelSize(R.dimen.dest_text_margin_normal);
                    }
                    otherCityView.setLayoutParams(lp);

                    SimpleDraweeView otherCityImgView = (SimpleDraweeView) otherCityView.findViewById(R.id.otherCityImage);
                    TextView otherCityNameTextview = (TextView) otherCityView.findViewById(R.id.otherCityName);
                    ImageLoader.getInstance().display(dtCityInfo.imageUrl, otherCityImgView);
                    otherCityNameTextview.setText(dtCityInfo.name);

                    otherCityContentContainer.addView(otherCityView);
                    otherCityViews.add(otherCityView);
                }
                otherCityContainer.setVisibility(View.VISIBLE);
            } else {
                otherCityContainer.setVisibility(View.GONE);
            }

            refreshLayout.setCanLoadMore(dtCityAudio.hasMore);
            // isFirstPage must be read before offset is overwritten two lines down. For example,
            // after a refresh the offset is 0, so the page counts as first. If the response
            // carries offset 10, the next onLoadMore sends 10 and that page is not first.
            boolean isFirstPage = offset == 0;
            audioAdapter.setData(dtCityAudio.list, isFirstPage, dtCityAudio.hasMore);
            audioAdapter.notifyDataSetChanged();
            offset = dtCityAudio.offset;

            // 如果是第一页, 替换掉全局列表
            if (isFirstPage) {
                AudioPlayerManager.getInstance().setPlaylistSource(cityId, type);
                AudioPlayerManager.getInstance().setPlaylist(dtCityAudio.list, false);
                if (AudioPlayerManager.getInstance().isPlaying()) {
                    setMaskerState(1);
                }
            }

            // Checked on every page, first or not, so an idle player also sets masker state 1.
            if (AudioPlayerManager.getInstance().isIdle()) {
                setMaskerState(1);
            }
        }
    }

    @Override
    public void onPullEnable(boolean enable) {
        // The header shows its release look when the layout reports true, and its pull look
        // otherwise.
        if (enable) {
            headerView.setReleaseUI();
        } else {
            headerView.setPullUI();
        }
    }

    @Override
    public void onRefresh() {
        // Load-more stays off until showAudio re-enables it from the response's hasMore. Resetting
        // offset to 0 makes the next result a first page.
        refreshLayout.setCanLoadMore(false);
        offset = 0;
        switch (type) {
            case 1:
            case 2:
                loadPlaylist(cityId, type);
                break;
        }

    }

    @Override
    public void onPullDistance(int distance) {

    }

    @Override
    public void onPushEnable(boolean enable) {
        // The footer's looks mirror the header's, driven by the push state.
        if (enable) {
            footerView.setReleaseUI();
        } else {
            footerView.setPullUI();
        }
    }

    @Override
    public void onPushDistance(int distance) {

    }

    @Override
    public void onLoadMore() {
        // offset still holds the value from the last showAudio call, so this request continues
        // from where that page ended.
        if (!TextUtils.isEmpty(cityId)) {
            switch (type) {
                case 1:
                case 2:
                    loadPlaylist(cityId, type);
                    break;
            }

        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // For type 11 only the first entry is played, falling back to the first entry of its
        // subList when it has no url. Other types hand the whole list to the player, with true as
        // the second argument.
        List<DtCityAudio.DtAudio> audios = audioAdapter.getItemAudios(position);
        if (!ArrayUtility.isEmpty(audios)) {
            boolean started = true;
            if (11 == type) {
                DtCityAudio.DtAudio audio = audios.get(0);
                if (audio != null && !TextUtils.isEmpty(audio.url)) {
                    AudioPlayerManager.getInstance().play(audio, true);
                } else if(audio != null && !ArrayUtility.isEmpty(audio.subList)) {
                    audio = audio.subList.get(0);
                    AudioPlayerManager.getInstance().play(audio, true);
                } else {
                    // Nothing was started, so the masker is left as it is.
                    started = false;
                }
            } else {
                AudioPlayerManager.getInstance().setPlaylistSource(cityId, type);
                AudioPlayerManager.getInstance().setPlaylist(audios, true);
            }
            if (started) {
                setMaskerState(5);
            }
        }
        // The statistic is logged on every tap, even when nothing was played.
        if (TravelApplication.getInstance() != null) {
            StatisticsLogger.log(45, "3", 1);
        }
    }

    @Override
    public void onItemLongPress(View view, int position) {

    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        setMaskerState(1);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        setMaskerState(1);
        return false;
    }
}
