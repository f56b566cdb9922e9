/*
 * Keeps the MINE tab's favourite list for one view. loadFavs checks the session, then requests one
 * page at the current offset; on success it appends that page to favList, first clearing the old
 * favourites when the page starts at offset 0. favList is the same list the view's adapter shows,
 * and its index 0 placeholder is never removed, so emptiness is judged by size 1 and every clear
 * uses subList(1, size). Edits (deleting favourites or tags, renaming a tag) go through
 * changeAndReload, which rewinds the offset and calls loadFavs with a tag refresh. release drops
 * pending requests and the view, and the callbacks check for a null view.
 */
package com.vallalia.travelplan.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.contract.MiFavView;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.DcTagResult;
import com.vallalia.travelplan.model.MiFavResult;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.BaseEmptyResult;
import com.vallalia.travelplan.network.api.result.BaseListResult;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Pages of 20 favourites from collect/listWithTag, filtered by the chosen tag, with the user's tags
 * (collect/tags) in the filter row; deleting favourites, renaming and deleting tags reload the
 * list. Row 0 of the list stands for the tag filter row.
 */
public class MiFavPresenterImpl implements MiFavPresenter {

    /**
     * Rows asked for per listWithTag request; a page shorter than this means the list has ended,
     * so load-more is switched off.
     */
    static final int PAGE_SIZE = 20;
    /**
     * Type of the placeholder at index 0, the tag filter row.
     */
    static final int TYPE_TAG_ROW = -1;
    /**
     * Type of the single row that showErrorView adds, carrying the message text where the
     * favourites would be.
     */
    static final int TYPE_ERROR = -2;
    /**
     * Preference file that holds the map notice's checked state.
     */
    private static final String PREFS = "mi_fav";

    private MiFavView view;
    private final List<MiFavResult> favList = new ArrayList<MiFavResult>();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Start index sent with the next request. applyFilter and each edit reset it to 0; the view
     * sets it through setLoadOffset before asking for a page of more.
     */
    private int offset;
    /**
     * Zeroed whenever a first page replaces the favourites, since the selected rows are gone.
     */
    private int selectedCount;
    /** null until the first load: a logged-out user's id is "", and MINE's first resume must load for it too. */
    private String lastUserId;
    /**
     * Display name of the tag chosen through applyFilter.
     */
    private String selectedTagName;

    public MiFavPresenterImpl(MiFavView view) {
        this.view = view;
        // Seeds row 0 so it exists before any load; every later clear starts at index 1 to keep
        // it.
        favList.add(new MiFavResult(TYPE_TAG_ROW, null));
    }

    private Context context() {
        return TravelApplication.getAppContext();
    }

    @Override
    public void loadFavs(final boolean refresh) {
        final String sessionKey = UserInfoManager.getInstance().getSessionKey(context());
        String userId = UserInfoManager.getInstance().getUserId(context());
        // The id is recorded even with no session, turning null into "", so getLastUserId stops
        // returning null once any load has run.
        lastUserId = userId == null ? "" : userId;
        // No session key: user info and tags are dropped, the list is handed to the adapter and
        // the not-logged-in message is shown, and no request is sent.
        if (TextUtils.isEmpty(sessionKey)) {
            view.getMiFavRecyclerAdapter().setUserInfo(null);
            clearTags();
            view.getMiFavRecyclerAdapter().setItems(favList);
            view.setErrorView(R.string.atom_gl_fav_no_login);
            return;
        }
        view.getMiFavRecyclerAdapter().setUserInfo(UserInfoManager.getInstance().getUserInfo(context()));
        view.getMiFavRecyclerAdapter().setItems(favList);
        // Tags are requested only on refresh, as a separate request whose answer may arrive before
        // or after the page's.
        if (refresh) {
            loadTags(sessionKey);
        }
        // The offset is captured so the answer is judged by the offset it asked for: an answer to
        // offset 0 still replaces the list even if the field has since been set to 20.
        final int requestOffset = offset;
        subscriptions.add(HttpMethods.FAV().postFavList(requestOffset, PAGE_SIZE, view.getFilterTag(), sessionKey)
                .compose(RxSchedulers.<BaseListResult<MiFavResult>>ioToMain())
                .subscribe(new Subscriber<BaseListResult<MiFavResult>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // a failed reload says so; a failed page of more keeps the list and stops its spinner
                        if (view != null && view.canReload()) {
                            view.setErrorView(R.string.network_err);
                        } else if (view != null) {
                            view.setRootContainerLoadMore(false);
                        }
                    }

                    @Override
                    public void onNext(BaseListResult<MiFavResult> result) {
                        if (view == null) {
                            return;
                        }
                        // Three outcomes: a rejected session always ends in the no-login message,
                        // even during load-more; any other error during a reload shows the network
                        // message; any other error during load-more only stops the spinner.
                        if (result.errorCode != 0) {
                            // 102 to 104: the server rejected the session, which is forgotten
                            boolean rejected = result.errorCode >= 102 && result.errorCode <= 104;
                            if (!rejected && !view.canReload()) {
                                // a page of more answered with an error keeps the list, as a failed one does
                                view.setRootContainerLoadMore(false);
                                return;
                            }
                            if (rejected) {
                                UserInfoManager.getInstance().onSessionExpired(context());
                                view.getMiFavRecyclerAdapter().setUserInfo(null);
                                clearTags();
                            }
                            view.setErrorView(rejected ? R.string.atom_gl_fav_no_login : R.string.network_err);
                            return;
                        }
                        // A first page replaces the favourites but keeps row 0.
                        if (requestOffset == 0) {
                            favList.subList(1, favList.size()).clear();
                            selectedCount = 0;
                        }
                        if (result.list != null) {
                            favList.addAll(result.list);
                        }
                        view.setStateMaskerSuccess();
                        view.setRootContainerRefreshing(false);
                        view.stopRootContainerLoadMoreSetLoadUI();
                        view.setRootContainerCanRefresh(!view.isSelectMode());
                        // Load-more stays on only outside select mode and after a full page: 20
                        // rows allow another request, while 13 rows end paging.
                        view.setRootContainerCanLoadMore(!view.isSelectMode() && result.size() >= PAGE_SIZE);
                        // Size 1 means only the tag row is left, so the empty message is shown as
                        // the list's content.
                        if (favList.size() == 1) {
                            showErrorView(R.string.atom_gl_fav_empty);
                        } else {
                            view.getMiFavRecyclerAdapter().notifyDataSetChanged();
                        }
                        view.setReloadStatus(false);
                    }
                }));
    }

    /** Signed out: the tag row holds nobody's tags, and no tag is chosen. */
    private void clearTags() {
        view.setFilterTag("");
        view.getFavTagHorizontalView().setTagData(null);
        view.getMiFavRecyclerAdapter().setTags(null);
    }

    private void loadTags(String sessionKey) {
        subscriptions.add(HttpMethods.FAV().postCollectTags(sessionKey)
                .compose(RxSchedulers.<BaseListResult<String>>ioToMain())
                .subscribe(new Action1<BaseListResult<String>>() {
                    @Override
                    public void call(BaseListResult<String> result) {
                        if (view == null) {
                            return;
                        }
                        // Builds the filter row. The "all" entry comes first and is selected when
                        // no filter tag is set. Each server tag follows, selected when it equals
                        // the current filter. The same list goes to the horizontal tag view and to
                        // the adapter.
                        String all = context().getString(R.string.atom_gl_fav_tag_all);
                        List<DcTagResult.DcTag> tags = new ArrayList<DcTagResult.DcTag>();
                        tags.add(new DcTagResult.DcTag(all, TextUtils.isEmpty(view.getFilterTag())));
                        if (result.list != null) {
                            for (String tag : result.list) {
                                tags.add(new DcTagResult.DcTag(tag, tag.equals(view.getFilterTag())));
                            }
                        }
                        view.getFavTagHorizontalView().setTagData(tags);
                        view.getMiFavRecyclerAdapter().setTags(tags);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed tag request only logs, so the tags already shown stay as they
                        // were.
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    public void reloadFavs() {
        loadFavs(false);
    }

    @Override
    public void setLoadOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public void applyFilter(String filterTag, String tagName) {
        // Only stores the filter and rewinds to offset 0; the new filter takes effect at the next
        // load.
        view.setFilterTag(filterTag);
        selectedTagName = tagName;
        offset = 0;
    }

    /**
     * Sends an edit and then reloads from offset 0, with tags when reloadTags is true. A nonzero
     * errorCode shows the network toast but still reloads, so the list reflects the server's
     * state. A thrown error only shows the toast and does not reload.
     */
    private void changeAndReload(rx.Observable<BaseEmptyResult> request, final boolean reloadTags) {
        subscriptions.add(request.compose(RxSchedulers.<BaseEmptyResult>ioToMain())
                .subscribe(new Action1<BaseEmptyResult>() {
                    @Override
                    public void call(BaseEmptyResult result) {
                        if (view == null) {
                            return;
                        }
                        if (result.errorCode != 0) {
                            view.miShowToast(R.string.network_err);
                        }
                        offset = 0;
                        loadFavs(reloadTags);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.miShowToast(R.string.network_err);
                        }
                    }
                }));
    }

    private String sessionKey() {
        return UserInfoManager.getInstance().getSessionKey(context());
    }

    @Override
    public void deleteFav(int id) {
        changeAndReload(HttpMethods.FAV().postDeleteFav(String.valueOf(id), sessionKey()), true);
    }

    @Override
    public void deleteSelectFav(String ids) {
        // Select mode is left before the request; the reload computes its refresh and load-more
        // flags from isSelectMode.
        view.setMultiSelectMode(false);
        changeAndReload(HttpMethods.FAV().postDeleteFav(ids, sessionKey()), true);
    }

    @Override
    public void deleteTag(String tag) {
        changeAndReload(HttpMethods.FAV().postDeleteTag(tag, sessionKey()), true);
    }

    @Override
    public void renameTag(String oldTag, String newTag) {
        // If the renamed tag is the active filter, the filter moves to the new name first, so the
        // reload still filters by the same tag.
        if (oldTag != null && oldTag.equals(view.getFilterTag())) {
            view.setFilterTag(newTag);
        }
        changeAndReload(HttpMethods.FAV().postUpdateTag(oldTag, newTag, sessionKey()), true);
    }

    @Override
    public List<MiFavResult> getFavList() {
        return favList;
    }

    @Override
    public String getLastUserId() {
        return lastUserId;
    }

    @Override
    public int getSelectedCount() {
        return selectedCount;
    }

    @Override
    public void setSelectedCount(int count) {
        selectedCount = count;
    }

    @Override
    public void showErrorView(int stringId) {
        // Replaces every favourite with one TYPE_ERROR row holding the message and keeps the tag
        // row, so the list ends with size 2.
        favList.subList(1, favList.size()).clear();
        favList.add(new MiFavResult(TYPE_ERROR, context().getString(stringId)));
        view.getMiFavRecyclerAdapter().notifyDataSetChanged();
    }

    /** The places of the favourites listed (those with a position) as one set of map points; null when none has one. */
    @Override
    public SaMapSightPoi getMapPoi() {
        SaMapSightPoi places = new SaMapSightPoi();
        places.create();
        // A row is added only when both glat and glng are nonzero. It carries type, id, name, both
        // coordinate pairs, city and image.
        for (MiFavResult fav : favList) {
            if (fav.glat != 0 && fav.glng != 0) {
                SaMapSightPoi place = new SaMapSightPoi();
                place.create();
                place.setType(fav.sourceType);
                place.setId(fav.sourceId);
                place.setName(fav.title);
                place.setLat(fav.glat);
                place.setLng(fav.glng);
                place.setBlat(fav.blat);
                place.setBlng(fav.blng);
                place.setCityId(fav.cityId);
                place.setCityName(fav.cityName);
                place.setImageUrl(fav.imgUrl);
                places.add(place);
            }
        }
        places.setDataType(1);
        return places.size() == 0 ? null : places;
    }

    private SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public boolean isMapNoticeEnabled() {
        // Always enabled; only the checked state is stored.
        return true;
    }

    @Override
    public boolean isMapNoticeChecked() {
        // Defaults to unchecked when nothing has been saved yet.
        return prefs().getBoolean("map_notice_checked", false);
    }

    @Override
    public void setMapNoticeCheck(boolean checked) {
        // apply writes to disk in the background; the value can be read back at once.
        prefs().edit().putBoolean("map_notice_checked", checked).apply();
    }

    @Override
    public void release() {
        // Clearing unsubscribes every pending request but leaves the composite usable. Nulling the
        // view makes any callback still delivered return early.
        subscriptions.clear();
        view = null;
    }
}
