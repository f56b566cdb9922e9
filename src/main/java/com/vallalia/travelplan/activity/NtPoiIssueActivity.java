/*
 * Lets the user pick a place for a note element, either replacing the place of an existing element
 * (builder.current) or inserting a new element after a target (builder.target). onCreate loads
 * that element and starts loading a recommendation list. The list comes either through
 * NtPoiRecmdAroundDelegate, whose result returns in onLoadFinish, or through an Rx call to
 * HttpMethods. A search field drives a second suggestion list; its results also arrive in
 * onLoadFinish and always end with a free-text entry. bOnInsertNewPoi writes the chosen place to
 * the database, sets result 197 and closes the screen.
 */
package com.vallalia.travelplan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.PoiRecmdAdapter;
import com.vallalia.travelplan.adapter.PoiSuggestAdapter;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.db.impl.NoteElementDao;
import com.vallalia.travelplan.delegate.NtPoiRecmdAroundDelegate;
import com.vallalia.travelplan.delegate.NtPoiSearchDelegate;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.model.NoteElement;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.Poi;
import com.vallalia.travelplan.poi.model.element.ElementEssay;
import com.vallalia.travelplan.scenicarea.model.location.LocationManager;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * Overrides onLoadFinish and onLoadFailed, and tells tasks apart by asking each delegate whether
 * the finished task is its own.
 */
public class NtPoiIssueActivity extends CmBaseActivity {

    protected Builder builder;
    /**
     * In replace mode this element must already carry a place; in insert mode it may have none.
     */
    protected NoteElement currentElement;

    @ViewInject(id = R.id.ntPoiSearch)
    protected EditText ntPoiSearch;
    protected NtPoiSearchDelegate ntPoiSearchDelegate;

    @ViewInject(id = R.id.ntPoiRecmdContainer)
    protected RecyclerView ntPoiRecmdContainer;
    protected PoiRecmdAdapter ntPoiIssueAdapter;
    protected NtPoiRecmdAroundDelegate ntPoiRecmdAroundDelegate;

    @ViewInject(id = R.id.ntPoiSuggestContainer)
    protected RecyclerView ntPoiSuggestContainer;
    protected PoiSuggestAdapter ntPoiSuggestAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        builder = (Builder) pGetSerializableExtra("build");
        if (builder == null) {
            onBackPressed();
            return;
        }

        setContentView(R.layout.atom_gl_nt_poi_issue);
        pShowAlphaLoading(false);

        ntPoiRecmdContainer.setLayoutManager(new LinearLayoutManager(this));
        ntPoiIssueAdapter = new PoiRecmdAdapter();
        ntPoiRecmdContainer.setAdapter(ntPoiIssueAdapter);
        ntPoiIssueAdapter.setItemListener(new PoiRecmdItemListener(this));
        ntPoiRecmdContainer.addItemDecoration(new com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this).color(getResources().getColor(R.color.atom_gl_divider)).build());

        ntPoiSuggestContainer.setLayoutManager(new LinearLayoutManager(this));
        ntPoiSuggestAdapter = new PoiSuggestAdapter(this);
        ntPoiSuggestContainer.setAdapter(ntPoiSuggestAdapter);
        // Suggestion rows are handled by a touch listener on the list itself, while recommendation
        // rows go through the adapter's item listener.
        ntPoiSuggestContainer.addOnItemTouchListener(new RecyclerItemTouchListener(this, new PoiSuggestClickListener(this)));
        ntPoiSuggestContainer.addItemDecoration(new com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this).color(getResources().getColor(R.color.atom_gl_divider)).build());

        // 加载数据
        final NoteElementDao noteElementDao = new NoteElementDao(getApplicationContext());
        // In replace mode the element must already hold a place, and the adapter is told about it.
        // A missing row or missing place closes the screen through finish.
        if (builder.current > 0) {
            currentElement = noteElementDao.findById(builder.current);
            if (currentElement == null || currentElement.poi == null) {
                finish();
                return;
            }
            ntPoiIssueAdapter.setCurrentPoi(currentElement.poi);
        } else if (builder.target > 0) {
            currentElement = noteElementDao.findById(builder.target);
            if (currentElement == null) {
                finish();
                return;
            }
        } else {
            finish();
            return;
        }

        // 加载推荐数据
        final List<NoteElement> recent = noteElementDao.queryByDayOrder(builder.book, currentElement.dayOrder, true);
        if (currentElement.poi instanceof Poi) {
            // 查找兄弟的上一个POI查看邻域POI信息
            pShowStateMasker(5);
            // Replace mode asks the delegate for places around the current one. Insert mode calls
            // the HTTP recommendation with the current place as base.
            if (builder.current != 0) {
                bOnLoadRecmdAround(currentElement.poi, recent);
            } else {
                bOnFindPreviousPoi(currentElement);
                bOnLoadRecmd(currentElement.poi, recent);
            }
        } else {
            // A target without a Poi falls back to the nearest earlier element that has one. If
            // none with a positive id is found, recommendations load without a base, and the list
            // is set empty right after the request is sent.
            final APoi brotherPoi = bOnFindPreviousPoi(currentElement);
            if (brotherPoi != null && brotherPoi.getPoiId() > 0) {
                // 根据兄弟POI数据加载推荐
                pShowStateMasker(5);
                bOnLoadRecmd(brotherPoi, recent);
            } else {
                // 不带参考POI加载推荐数据
                bOnLoadRecmd(null, null);
                ntPoiIssueAdapter.setData(new ArrayList<APoi>());
                ntPoiIssueAdapter.notifyDataSetChanged();
            }
        }

        // 初始化关键字
        bOnLoadSearchResult(null);
        ntPoiSearch.setOnTouchListener(new SearchTouchListener(this));
        ntPoiSearch.addTextChangedListener(new SearchTextWatcher(this));
        ntPoiSearch.setOnFocusChangeListener(new SearchFocusChangeListener(this));
        ntPoiSearch.setOnEditorActionListener(new SearchEditorActionListener(this));

        // After a 100 ms timer, TimerSuccessAction or TimerErrorAction runs on the schedulers
        // applied by RxSchedulers.
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new TimerSuccessAction(this), new TimerErrorAction(this));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ntPoiSearch: {
                ntPoiSuggestContainer.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While suggestions are visible, Back only clears and hides them; a second Back leaves the
        // screen.
        if (ntPoiSuggestContainer.getVisibility() == View.VISIBLE) {
            bOnLoadSearchResult(null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onLoadFinish(Context ctx, NetworkTask task) {
        // Results are routed by task identity; a task matching neither delegate is ignored.
        if (ntPoiRecmdAroundDelegate != null && ntPoiRecmdAroundDelegate.equalsTask(task)) {
            pShowStateMasker(1);
            final List<APoi> recmds = ntPoiRecmdAroundDelegate.get();
            ntPoiIssueAdapter.setData(recmds);
            ntPoiIssueAdapter.notifyDataSetChanged();
        } else if (ntPoiSearchDelegate != null && ntPoiSearchDelegate.equalsTask(task)) {
            bOnLoadSearchResult(ntPoiSearchDelegate.get());
        }
    }

    @Override
    public void onLoadFailed(Context ctx, NetworkTask task) {
        // Only a failed around-recommendation task switches the masker state; a failed search
        // leaves the suggestions unchanged.
        if (ntPoiRecmdAroundDelegate != null && ntPoiRecmdAroundDelegate.equalsTask(task)) {
            pShowStateMasker(1);
        }
    }

    /**
     * Looks back from current's sort for the nearest element with non-empty jsonPoi whose place is
     * a Poi, skipping ElementEssay entries. For example, with rows at sort 1 (Poi) and 3 (essay)
     * before sort 5, it returns the place at 1. It returns null when current is null or no row
     * qualifies.
     */
    protected APoi bOnFindPreviousPoi(NoteElement current) {
        if (current != null) {
            final NoteElementDao layoutElementDao = new NoteElementDao(getApplicationContext());
            List<NoteElement> poiRecents = layoutElementDao.query(String.format("bookId = %d AND imageLib = 0 AND imageSort >= %d AND imageSort < %d AND jsonPoi <> \"\"", book, 0, current.sort), "imageSort");
            // Popping from the end walks the ascending imageSort order backwards, so the first
            // match is the closest one.
            while (poiRecents.size() > 0) {
                NoteElement recent = poiRecents.remove(poiRecents.size() - 1);
                if (recent.poi instanceof Poi) {
                    return recent.poi;
                }
            }
        }

        return null;
    }

    protected void bOnLoadRecmdAround(APoi around, List<NoteElement> recent) {
        // 描述已经使用过的POI
        StringBuilder select = new StringBuilder();
        // Builds a comma-separated list of positive place ids; for example, 12, 0 and 40 give
        // "12,40". Null rows and ids of zero or less are skipped.
        final int len = recent == null ? 0 : recent.size();
        for (int idx = 0; idx < len; idx++) {
            final NoteElement elem = recent.get(idx);
            if (elem == null || elem.poiId <= 0) {
                continue;
            }
            if (select.length() > 0) {
                select.append(",");
            }
            select.append(elem.poiId);
        }

        // 加载推荐列表
        ntPoiRecmdAroundDelegate = new NtPoiRecmdAroundDelegate(getApplicationContext());
        ntPoiRecmdAroundDelegate.setNetworkDelegateInterface(NtPoiIssueActivity.this);
        // around must be non-null. Its city id and coordinates go to the delegate as strings, and
        // the result comes back through onLoadFinish.
        ntPoiRecmdAroundDelegate.execute(String.valueOf(around.cityId), select.toString(), String.valueOf(around.lat), String.valueOf(around.lng));
    }

    protected void bOnLoadRecmd(APoi base, List<NoteElement> recent) {
        // 描述已经使用过的POI
        final StringBuilder select = new StringBuilder();
        final int len = recent == null ? 0 : recent.size();
        for (int idx = 0; idx < len; idx++) {
            final NoteElement elem = recent.get(idx);
            if (elem == null || elem.poiId <= 0) {
                continue;
            }
            if (select.length() > 0) {
                select.append(",");
            }
            select.append(elem.poiId);
        }

        // 加载推荐列表
        double lat = LocationManager.getInstance().getLatitude();
        double lng = LocationManager.getInstance().getLongitude();

        // With no base, the place id is 0 and the city id comes from LocationManager.
        HttpMethods.POI().postPoiRecommend(base == null ? 0 : base.getPoiId(), null, base == null ? LocationManager.getInstance().getCityId() : base.cityId, 0, select.toString(), 10,
                lat == 0? -360 : lat, lng == 0? -360 : lng, 1, UserInfoManager.getInstance().getUserId(getApplicationContext()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RecmdPoiSuccessAction(this), new RecmdPoiErrorAction(this));
    }

    /**
     * Null clears and hides the list. Otherwise the given list is changed in place: an
     * ElementEssay named after the current search text is appended last, so the typed text itself
     * can be chosen.
     */
    protected void bOnLoadSearchResult(List<APoi> data) {
        if (data == null) {
            ntPoiSuggestAdapter.setData((List<APoi>)null);
            ntPoiSuggestContainer.setVisibility(View.GONE);
            return;
        }
        final ElementEssay essay = new ElementEssay();
        essay.name = ntPoiSearch.getText().toString();
        essay.type = 2;
        data.add(essay);
        ntPoiSuggestAdapter.setData(data);
        ntPoiSuggestAdapter.notifyDataSetChanged();
        ntPoiSuggestContainer.setVisibility(View.VISIBLE);
    }


    protected void bOnInsertNewPoi(APoi apoi) {
        pShowAlphaLoading(true);
        final NoteElementDao noteElementDao = new NoteElementDao(getApplicationContext());
        // Replace mode keeps the element row and swaps only its place.
        if (builder.current > 0) {
            if (apoi instanceof ElementEssay) {
                // Choosing free text for an element that already holds free text only renames it.
                // Any other swap first copies the memo, score and video fields onto the new place,
                // so they survive the replacement.
                if (currentElement.poi instanceof ElementEssay) {
                    ((ElementEssay) currentElement.poi).name = apoi.title(getResources());
                } else {
                    apoi.memo = currentElement.poi.memo;
                    apoi.userScore = currentElement.poi.userScore;
                    apoi.videoUrl = currentElement.poi.videoUrl;
                    apoi.videoTitle = currentElement.poi.videoTitle;
                    // 修改poi item
                    currentElement.poi = apoi;
                    currentElement.distributePoi(apoi);
                }
            } else {
                apoi.memo = currentElement.poi.memo;
                apoi.userScore = currentElement.poi.userScore;
                apoi.videoUrl = currentElement.poi.videoUrl;
                apoi.videoTitle = currentElement.poi.videoTitle;
                // 修改poi item
                currentElement.poi = apoi;
                currentElement.distributePoi(apoi);
            }
            noteElementDao.update(currentElement);
        } else {
            // Insert mode renumbers the same way as the experience screen: rows before the
            // target's day are skipped, the new element takes the target's sort plus one, and each
            // following row gets one more, but only after a successful insert.
            final List<NoteElement> elements = noteElementDao.queryByBook(book);

            // 比较并设置新排序
            int sort = 0;
            boolean marked = false;
            final int size = elements == null ? 0 : elements.size();
            for (int idx = 0; idx < size; idx++) {
                final NoteElement e = elements.get(idx);
                if (e == null || e.dayOrder < currentElement.dayOrder) {
                    continue;
                }
                if (e.getId() == currentElement.getId()) {
                    sort = e.sort;
                    final NoteElement entity = new NoteElement(e.book, apoi);
                    entity.dayOrder = e.dayOrder;
                    entity.sort = ++sort;
                    marked = noteElementDao.insert(entity) > 0;
                } else if (marked) {
                    e.sort = ++sort;
                    noteElementDao.update(e);
                }
            }
            // The success tip appears only when a Poi was inserted, not free text.
            if (marked && apoi instanceof Poi) {
                showToast(R.string.atom_gl_ntTipPoiIssueSuccess);
            }
        }

        // 设置操作结果并关闭当前窗口
        setResult(197);
        finish();
    }

    /**
     * Same launch pattern as the experience screen: the Builder travels as the "build" extra, with
     * target and book also sent as separate extras, and the screen starts for a result with
     * request code 19.
     */
    public static class Builder implements Serializable {
        private static final long serialVersionUID = 6370023019102248530L;
        protected int book;
        protected int current;
        protected int target;
        protected boolean append;

        public Builder setBook(int book) {
            this.book = book;
            return this;
        }

        public Builder setCurrent(int current) {
            this.current = current;
            return this;
        }

        public Builder setTarget(int target) {
            this.target = target;
            return this;
        }

        public Builder setAppend(boolean append) {
            this.append = append;
            return this;
        }

        public void build(NoteMainActivity activity) {
            final Intent intent = new Intent(activity, NtPoiIssueActivity.class);
            intent.putExtra("EXTRA_ID", target);
            intent.putExtra("EXTRA_BOOK_ID", book);
            intent.putExtra("build", this);
            activity.startActivityForResult(intent, 19);
        }
    }
}
