/*
 * Drives the photo screen of one destination. The setters store the destination, paging start,
 * source and tag. loadCityData and loadImages each build one request from those fields and pass
 * the outcome to the view, so the setters must run before the loads. Only a first page without a
 * tag rebuilds the tag row, which means paging or filtering keeps the tags already shown.
 */
package com.vallalia.travelplan.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.callback.MtMitoView;
import com.vallalia.travelplan.model.DcTagResult;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.BaseListResult;
import com.vallalia.travelplan.network.api.result.PoiImageListResult;
import com.vallalia.travelplan.scenicarea.model.bean.SaCityImageBean;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * The city pictures come from city/shuffleImages, the photos from image/list (20 a page); the
 * labels of an unfiltered first page become the tags, "all" first.
 */
public class MtMitoPresenterImpl implements MtMitoPresenter {
    /**
     * Photos asked for per image/list request.
     */
    public static final int PAGE_SIZE = 20;
    private final Context context;
    private final MtMitoView view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private int start;
    private int destId;
    private int destType;
    private String apiFrom;
    /**
     * Empty means no filter; setTag turns null into "" so the emptiness test in loadImages holds.
     */
    private String tag = "";

    public MtMitoPresenterImpl(Context context, MtMitoView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void setStart(int start) {
        // Negative values are clamped, e.g. -20 becomes 0, which also makes the next load count as
        // a first page.
        this.start = Math.max(0, start);
    }

    @Override
    public void setDestId(int destId) {
        this.destId = destId;
    }

    @Override
    public void setDestType(int destType) {
        this.destType = destType;
    }

    @Override
    public void setApiFrom(String apiFrom) {
        this.apiFrom = apiFrom;
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag == null ? "" : tag;
    }

    @Override
    public void loadCityData() {
        subscriptions.add(HttpMethods.CITY().postCityShuffleImages(destId)
                .compose(RxSchedulers.<BaseListResult<SaCityImageBean>>applySchedulers())
                .subscribe(new Subscriber<BaseListResult<SaCityImageBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request and an answer with no pictures both end in the
                        // no-pictures state.
                        view.showNoCityImages();
                    }

                    @Override
                    public void onNext(BaseListResult<SaCityImageBean> result) {
                        if (result != null && result.size() > 0) {
                            view.showCityImages(result.list);
                        } else {
                            view.showNoCityImages();
                        }
                    }
                }));
    }

    @Override
    public void loadImages() {
        // Decided when the request is built, so a setStart or setTag made before the answer
        // arrives cannot change how it is handled.
        final boolean firstUnfiltered = start == 0 && TextUtils.isEmpty(tag);
        subscriptions.add(HttpMethods.IMAGE().postImageList(destId, 0, destType, start, PAGE_SIZE, tag, apiFrom)
                .compose(RxSchedulers.<PoiImageListResult>applySchedulers())
                .subscribe(new Subscriber<PoiImageListResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showLoadError();
                    }

                    @Override
                    public void onNext(PoiImageListResult result) {
                        // A null answer and a server error both show the load error, and in that
                        // case the tags are left untouched.
                        if (result == null || result.errorCode != 0) {
                            view.showLoadError();
                            return;
                        }
                        // Only an unfiltered first page defines the tag row: "all" comes first and
                        // selected, then each label unselected in server order. With no labels the
                        // row is cleared.
                        if (firstUnfiltered) {
                            if (result.labelList != null && !result.labelList.isEmpty()) {
                                List<DcTagResult.DcTag> tags = new ArrayList<DcTagResult.DcTag>();
                                tags.add(new DcTagResult.DcTag(context.getString(R.string.gl_public_all), true));
                                for (int i = 0; i < result.labelList.size(); i++) {
                                    tags.add(new DcTagResult.DcTag(result.labelList.get(i).name, false));
                                }
                                view.showTags(tags);
                            } else {
                                view.clearTags();
                            }
                        }
                        view.showPoiImages(result);
                    }
                }));
    }

    @Override
    public void release() {
        // Unsubscribes pending loads; the view reference is kept.
        subscriptions.clear();
    }
}
