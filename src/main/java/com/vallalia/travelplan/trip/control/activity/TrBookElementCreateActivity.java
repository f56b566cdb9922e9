/*
 * Lets the user add places to one day of a trip plan, or right after one chosen element, and then
 * writes the whole plan back to the database. onCreate loads the plan's elements twice, finds the
 * target element and where inserts go, and starts a recommendation request. That request's result,
 * or its failure, builds the candidate list. Picking a candidate, or a place found through the
 * search box, starts a POI detail request; the result either fills that candidate or is appended
 * to the list and queued as created. Leaving the screen runs getBookElementCreatedList once, which
 * inserts the created POIs into the plan and rewrites every row, and the querySuggest flag lets
 * text be set without starting a search.
 */
package com.vallalia.travelplan.trip.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.LoadListener;
import com.vallalia.travelplan.common.LoadTask;
import com.vallalia.travelplan.common.ViewBinder;
import com.vallalia.travelplan.common.db.imp.trip.TrBookModel;
import com.vallalia.travelplan.common.db.imp.trip.TrBookDao;
import com.vallalia.travelplan.common.db.imp.trip.TrBookElementCreatedLoader;
import com.vallalia.travelplan.common.db.imp.trip.TrBookElementDao;
import com.vallalia.travelplan.common.db.impl.favor.FavorDao;
import com.vallalia.travelplan.travelplan.control.activity.TPPoiActivity;
import com.vallalia.travelplan.travelplan.delegate.dc.TPPoiDelegateDC;
import com.vallalia.travelplan.travelplan.model.bean.AbstractTPPoi;
import com.vallalia.travelplan.travelplan.model.bean.TPElementPinned;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.StringUtil;
import com.vallalia.travelplan.trip.statistics.TrBookStatisticsHelper;
import com.vallalia.travelplan.trip.adapter.BookElementCreateItemClickListener;
import com.vallalia.travelplan.trip.adapter.TrBookElementCreateAdapter;
import com.vallalia.travelplan.trip.adapter.TrBookElementCreatedAdapter;
import com.vallalia.travelplan.trip.adapter.TrPoiQueryAdapter;
import com.vallalia.travelplan.trip.delegate.dc.TrPoiQueryDelegateDC;
import com.vallalia.travelplan.trip.delegate.dc.TrPoiRecmdDelegateDC;

import java.util.List;

/**
 * Serves as the click listener, the suggestion list listener, the load callback for all three
 * request tasks and the row callback for the adapter; the load callbacks tell tasks apart with
 * equalsTask.
 */
public class TrBookElementCreateActivity extends TrBaseActivity implements
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        LoadListener,
        BookElementCreateItemClickListener {

    /**
     * targetIndex becomes the day order to fill; when it is negative, onCreate instead targets the
     * element whose dbId matches. position travels as the element id extra, and poi is used only
     * for the statistics log.
     */
    public static void from(Context context, int planId, AbstractTPPoi poi, int targetIndex, int position) {
        TrBookStatisticsHelper.logElementCreateOpen(context, poi);
        Intent intent = new Intent(context, TrBookElementCreateActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_ELEMENT_PLAN_ID", planId);
        intent.putExtra("EXTRA_ELEMENT_ID", position);
        intent.putExtra("EXTRA_DAY_ORDER", targetIndex);
        context.startActivity(intent);
    }

    /**
     * Fetches recommended places; when it finishes it fills yRecmdElementPinned.
     */
    private TrPoiRecmdDelegateDC yPoiRecmdDelegateDC;
    /**
     * Fetches one POI's details for the item being created, and is released and replaced before
     * each new request.
     */
    private TPPoiDelegateDC yPoiDelegateDC;
    /**
     * Runs the search for the typed text, and is replaced on every text change while querySuggest
     * is true.
     */
    TrPoiQueryDelegateDC yPoiQueryDelegateDC;

    /**
     * Every element of the plan, loaded with dates; this is the list that is edited and written
     * back.
     */
    private TPElementPinned yElementPinned;
    /**
     * The element that new POIs are placed at or after; it stays null when the plan has no
     * elements.
     */
    private TPElementPinned yTargetElementPinned;
    /**
     * The candidate list shown by the adapter; created POIs are referred to by their index in it.
     */
    private TPElementPinned yRecmdElementPinned;

    /**
     * Handed to the adapter; onCreate sets it to the day's element count or to the day's last
     * position, depending on how the target was found.
     */
    private int yBookElementPinnedCount;
    private int yTargetDayOrder;
    /**
     * Index in yElementPinned where the next POI is inserted; it moves after each insert so
     * several POIs keep their order.
     */
    private int yTargetElementPinnedPosition = -1;

    TextView yElementFloatTitle;
    ListView yElementCreateListView;
    TrBookElementCreateAdapter yBookElementCreateAdapter;

    EditText yBookElementCreateQueryStr;
    private TextWatcher yBookElementCreateQueryWatcher;

    /**
     * While false, text changes do not start a search; it is switched off around setText calls
     * made by the code.
     */
    private boolean querySuggest;

    View yBookElementCreateQueryHandle;
    View yBookElementCreateQueryCancel;
    ViewGroup yBookElementCreateSuggestContainer;
    ListView yBookElementCreateSuggestListView;
    TrBookElementCreatedAdapter yBookElementCreatedHistroyAdapter;
    /**
     * Index of the candidate row whose POI is loading, or -1 when the add button next to the
     * search box started the request.
     */
    private int yOnCreateItemPosition;

    /**
     * Makes sure the plan is written back only once, even when onBackPressed runs again after
     * onLoadFinish has already called it.
     */
    private boolean hasOnBackPressed;

    /**
     * Supplies the plan start time and the city name used in onCreate.
     */
    TrBookModel bookModel;

    /**
     * Shows the route title of the first visible list item, or hides it when the list is empty.
     */
    final void updateElementFloatTitle() {
        if(yBookElementCreateAdapter.getCount()>0){
            yElementFloatTitle.setVisibility(View.VISIBLE);
            // The title follows the top visible row, so it is recomputed on every scroll callback
            // set in initElementListView.
            int firstVisiblePosition = yElementCreateListView.getFirstVisiblePosition();
            String elementAdapterRouteString = yBookElementCreateAdapter.getElementAdapterRouteString(firstVisiblePosition,yBookElementCreateAdapter.getItem(firstVisiblePosition));
            yElementFloatTitle.setText(elementAdapterRouteString);
        }else{
            yElementFloatTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the keyboard and puts str in the search box without the text watcher starting a query.
     */
    protected void clearBookElementCreateQueryStr(String str) {
        InputMethodManager imm_clear = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            imm_clear.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (yBookElementCreateQueryStr == null) {
            return;
        }
        if (yBookElementCreateQueryStr == null) {
            return;
        }
        // With suggestion off, onTextChanged neither releases nor restarts the query task for this
        // text.
        setQuerySuggest(false);
        yBookElementCreateQueryStr.clearFocus();
        yBookElementCreateQueryStr.setText(str);
        setQuerySuggest(true);
    }

    /**
     * Reads the adapter's created indices, looks each one up in yRecmdElementPinned and inserts
     * its POI into yElementPinned at yTargetElementPinnedPosition. It then replaces the plan's
     * stored rows with the edited list, and returns without touching the database when nothing was
     * created.
     */
    protected void getBookElementCreatedList() {
        List<Integer> createdList = yBookElementCreateAdapter == null ? null : yBookElementCreateAdapter.getBookElementCreatedList();
        if (CollectionUtil.isEmpty(createdList)) {
            return;
        }
        if (yRecmdElementPinned == null) {
            return;
        }
        int count = createdList.size();
        for (int i = 0; i < count; ++i) {
            int index = createdList.get(i);
            TPElementPinned elementPinned = yRecmdElementPinned.get(index);
            if (elementPinned == null || elementPinned.getPoi() == null) {
                continue;
            }
            // For a candidate taken from the collected list, the matching entry in yElementPinned
            // (searched from the end by POI id) gets day order 10000, which the write loop below
            // treats as a favorite to delete.
            if (elementPinned.getDayOrder() == TPElementPinned.COLLECT_DAY_ORDER) {
                TrBookStatisticsHelper.logNewElementCreated(getApplicationContext(), yPlanID);
                for (int j = yElementPinned.size() - 1; j >= 0; --j) {
                    if (yElementPinned.get(j).getPoi() == null) {
                        continue;
                    }
                    if (elementPinned.getPoi().getId() == yElementPinned.get(j).getPoi().getId()) {
                        yElementPinned.get(j).setDayOrder(10000);
                        break;
                    }
                }
            }
            // When a day is targeted and its target element has no POI yet, the first created POI
            // fills that element in place; later POIs are inserted, because by then the target has
            // a POI.
            if (yTargetDayOrder >= 0 && yTargetElementPinned.getPoi() == null) {
                yTargetElementPinned.setPoi(elementPinned.getPoi());
                yTargetElementPinned.setMapElements(yTargetElementPinned.hasLngAndLat());
            } else {
                // For a day target, the post-increment inserts at the stored day-last position and
                // then advances, so position 4 gives inserts at 4, 5, 6. For an element target,
                // the pre-increment inserts just after it, so position 4 gives 5, 6, 7.
                int insertPosition;
                if (yTargetDayOrder >= 0) {
                    insertPosition = yTargetElementPinnedPosition++;
                } else {
                    insertPosition = ++yTargetElementPinnedPosition;
                }
                TPElementPinned item = new TPElementPinned();
                item.setPoi(elementPinned.getPoi());
                // The new item takes the target's day order, date and day id, so it is saved in
                // the same day.
                item.setDayOrder(yTargetElementPinned.getDayOrder());
                item.setDate(yTargetElementPinned.getDate());
                item.setDayId(yTargetElementPinned.getDayId());
                item.setMapElements(item.hasLngAndLat());
                // The target's map flag becomes true once any inserted POI has coordinates.
                yTargetElementPinned.setMapElements(yTargetElementPinned.isMapElements() | item.isMapElements());
                yElementPinned.add(insertPosition, item);
            }
        }
        new TrBookDao(getApplicationContext()).updateTime(yPlanID, System.currentTimeMillis());

        TrBookElementDao dao = new TrBookElementDao(getApplicationContext());
        // The index map must be read before deleteElements removes the rows it is built from.
        SparseIntArray elementIdIdxMap = dao.getElementIndexMap(yPlanID);
        dao.deleteElements(yPlanID);

        FavorDao favorDao = new FavorDao(getApplicationContext());
        int dataSize = yElementPinned.size();
        // Each kept item is inserted again with its list index i as its order, so the saved order
        // includes the insertions made above.
        for (int i = 0; i < dataSize; ++i) {
            TPElementPinned item = yElementPinned.get(i);
            // Entries with a day order over 9999, which are the ones marked 10000 above, are
            // removed from favorites and are not inserted again.
            if (item.getDayOrder() > 9999 && item.getPoi() != null) {
                favorDao.delete(favorDao.getFavor(item.getPoi().getId()));
                favorDao.close();
            } else {
                if (item.isCollect() && item.getPoi() == null) {
                    // collected entries without a POI are not written back
                } else if (elementIdIdxMap != null) {
                    // An item without a POI gets index 0, and a POI missing from the map gets 1;
                    // rows are written only when the map was returned.
                    int elementIndex = item.getPoi() == null ? 0 : elementIdIdxMap.get(item.getPoi().getId(), 1);
                    dao.insertElement(item, yPlanID, i, elementIndex);
                }
            }
        }
    }

    /**
     * Wires the search box: Enter hides the keyboard, focusing an empty box shows the history, and
     * typing starts a search whose results arrive in onLoadFinish.
     */
    protected void initBookElementCreateSearchText() {
        setQuerySuggest(true);
        yBookElementCreatedHistroyAdapter = new TrBookElementCreatedAdapter(getApplicationContext());
        yBookElementCreateSuggestContainer = (ViewGroup) findViewById(R.id.yBookElementCreateSuggestContainer);
        yBookElementCreateQueryHandle = findViewById(R.id.yBookElementCreateQueryHandle);
        yBookElementCreateQueryCancel = findViewById(R.id.yBookElementCreateQueryCancel);
        yBookElementCreateSuggestListView = (ListView) findViewById(R.id.yBookElementCreateSuggestListView);
        if (yBookElementCreateSuggestListView != null) {
            yBookElementCreateSuggestListView.setOnItemClickListener(this);
        }
        yBookElementCreateQueryStr = (EditText) findViewById(R.id.yBookElementCreateQueryStr);
        if (yBookElementCreateQueryStr != null) {
            yBookElementCreateQueryStr.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    // Returning false lets the EditText still handle the key as usual.
                    return false;
                }
            });
            yBookElementCreateQueryStr.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // show the query history while the field is still empty
                    if (hasFocus && yBookElementCreateQueryStr != null && yBookElementCreateQueryStr.length() == 0
                            && yBookElementCreateSuggestListView != null) {
                        yBookElementCreateSuggestListView.setAdapter(yBookElementCreatedHistroyAdapter.reset());
                        if (yBookElementCreateSuggestContainer != null) {
                            yBookElementCreateSuggestContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            yBookElementCreateQueryWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The cancel button is shown only while the box holds text.
                    int searchMask = View.GONE;
                    if (yBookElementCreateQueryStr != null && yBookElementCreateQueryStr.length() > 0) {
                        searchMask = View.VISIBLE;
                    }
                    if (yBookElementCreateQueryCancel != null) {
                        yBookElementCreateQueryCancel.setVisibility(searchMask);
                    }
                    if (isQuerySuggest()) {
                        // The previous query task is released before a new one starts, so
                        // onLoadFinish compares results against the task for the latest text.
                        ReleaseUtil.release(yPoiQueryDelegateDC);
                        yPoiQueryDelegateDC = new TrPoiQueryDelegateDC(getApplicationContext());
                        yPoiQueryDelegateDC.setNetworkDelegateInterface(TrBookElementCreateActivity.this);
                        yPoiQueryDelegateDC.setQueryStr(s == null ? "" : s.toString());
                        yPoiQueryDelegateDC.execute();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            yBookElementCreateQueryStr.addTextChangedListener(yBookElementCreateQueryWatcher);
        }
    }

    /**
     * Builds the candidate list from yRecmdElementPinned. It is called from onCreate when no
     * recommendation is requested, and otherwise from onLoadFailed, which also runs after a
     * finished recommendation.
     */
    protected void initElementListView() {
        yElementCreateListView = (ListView) findViewById(R.id.yElementCreateListView);
        ViewBinder.initListView(yElementCreateListView);

        if (yElementCreateListView != null) {
            yBookElementCreateAdapter = new TrBookElementCreateAdapter(getApplicationContext());
            yBookElementCreateAdapter.setBookElementPinnedCount(yBookElementPinnedCount);
            yBookElementCreateAdapter.setOnBookElementCreateItemClick(this);
            // yRecmdElementPinned must already hold any recommendations by this point.
            yBookElementCreateAdapter.initWithElement(yRecmdElementPinned);
            yElementCreateListView.setAdapter(yBookElementCreateAdapter);
            yElementCreateListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }
                //滚动时
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    updateElementFloatTitle();
                }
            });
        }

    }

    public boolean isQuerySuggest() {
        return querySuggest;
    }

    @Override
    public void onBackPressed() {
        // The plan is saved before super.onBackPressed leaves the screen.
        if (!hasOnBackPressed) {
            hasOnBackPressed = true;
            getBookElementCreatedList();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the suggestion area or cancel clears the text and hides the suggestions.
            case R.id.yBookElementCreateSuggestContainer:
            case R.id.yBookElementCreateQueryCancel:
                clearBookElementCreateQueryStr("");
                if (yBookElementCreateSuggestContainer != null) {
                    yBookElementCreateSuggestContainer.setVisibility(View.GONE);
                }
                break;
            case R.id.yBookElementCreateQueryHandle:
                // The limit is decided by the adapter; 36 is only the number shown in the toast
                // text.
                if (yBookElementCreateAdapter != null && yBookElementCreateAdapter.outOfMax()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.tr_hint_element_create_limit, 36), Toast.LENGTH_SHORT).show();
                } else {
                    // dbId is set by picking a suggestion; without a positive value there is
                    // nothing to fetch.
                    if (dbId <= 0) {
                        break;
                    }
                    // -1 tells onLoadFinish to append a new candidate instead of filling a row.
                    setOnCreateItemPosition(-1);
                    setLoadingMaskViewVisible(true);
                    // The button stays disabled until onLoadFailed enables it again, which blocks
                    // repeat requests; on success onBackPressed is called.
                    v.setEnabled(false);
                    TrBookStatisticsHelper.logElementQueryAdd(getApplicationContext(), TripActivity.getBook());
                    ReleaseUtil.release(yPoiDelegateDC);
                    yPoiDelegateDC = new TPPoiDelegateDC(getApplicationContext());
                    yPoiDelegateDC.setFrom("addelement");
                    yPoiDelegateDC.setNetworkDelegateInterface(TrBookElementCreateActivity.this);
                    yPoiDelegateDC.execute(new Integer[]{dbId, -1});
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_book_element_create);
        yElementFloatTitle = (TextView)findViewById(R.id.ElementFloatTitle);
        // A negative day order makes the loop below match an element by dbId instead of a day.
        yTargetDayOrder = getIntentIntValue("EXTRA_DAY_ORDER");

        setOnClickListener(R.id.yBookElementCreateQueryCancel, this);
        setOnClickListener(R.id.yBookElementCreateQueryHandle, this);
        setOnClickListener(R.id.yBookElementCreateSuggestContainer, this);

        initBookElementCreateSearchText();
        TrBookElementDao dao = new TrBookElementDao(getApplicationContext());

        // The plan is loaded twice: this list feeds the candidate adapter, and the dated list
        // below is the one edited and saved.
        yRecmdElementPinned = new TPElementPinned();
        yRecmdElementPinned.create();
        dao.loadElements(yPlanID, yRecmdElementPinned);

        bookModel = new TrBookDao(getApplicationContext()).queryBook(yPlanID);
        yElementPinned = new TPElementPinned();
        yElementPinned.create();
        // bookModel is used without a null check, so the plan must exist.
        dao.loadElementsWithDate(yPlanID, yElementPinned, bookModel.getsTime());

        // If nothing matches, the last element becomes the target, with position count - 1.
        int count = yElementPinned.size();
        for (int i = 0; i < count; ++i) {
            yTargetElementPinnedPosition = i;
            yTargetElementPinned = yElementPinned.get(i);
            if (yTargetDayOrder >= 0 && yTargetElementPinned.getDayOrder() == yTargetDayOrder) {
                // For a day target, inserts start at the day's last stored position, and the count
                // passed to the adapter is the day's element count.
                yTargetElementPinnedPosition = dao.getDayLastPosition(yPlanID, yTargetElementPinned.getDayOrder());
                yBookElementPinnedCount = dao.getDayElementCount(yPlanID, yTargetElementPinned.getDayOrder());
                break;
            } else if (yTargetElementPinned.getPoi() != null && yTargetElementPinned.dbId == dbId) {
                dbId = yTargetElementPinned.getPoi().getPoiId();
                yBookElementPinnedCount = dao.getDayLastPosition(yPlanID, yTargetElementPinned.getDayOrder());
                break;
            }
        }
        // With no POI and no city there is nothing to recommend, so the list is shown at once on
        // the translucent mask background.
        if (dbId == 0 && StringUtil.isEmpty(bookModel.getCityName())) {
            initElementListView();
            setLoadingMaskViewVisible(false);
            ViewGroup masker = (ViewGroup) findViewById(R.id.yLoadingMaskView);
            if (masker != null) {
                masker.setBackgroundColor(getResources().getColor(R.color.tp_translucent));
            }
        } else {
            yPoiRecmdDelegateDC = new TrPoiRecmdDelegateDC(getApplicationContext());
            yPoiRecmdDelegateDC.setNetworkDelegateInterface(this);
            // Uses the target's day order, or 0 when the plan has no elements.
            yPoiRecmdDelegateDC.setPoiIds(yPlanID, yTargetElementPinned == null ? 0 : yTargetElementPinned.getDayOrder());
            yPoiRecmdDelegateDC.setCityName(bookModel.getCityName());
            yPoiRecmdDelegateDC.execute(new Integer[]{dbId});
        }
    }

    /**
     * Tapping add on a candidate row fetches that POI's details; onLoadFinish then fills the row
     * at this position.
     */
    @Override
    public void onCreateItemClick(int position, TPElementPinned elementPinned) {
        if (elementPinned == null || elementPinned.getPoi() == null) {
            return;
        }

        setOnCreateItemPosition(position);
        setLoadingMaskViewVisible(true);
        ReleaseUtil.release(yPoiDelegateDC);
        yPoiDelegateDC = new TPPoiDelegateDC(getApplicationContext());
        yPoiDelegateDC.setFrom("addelement");
        yPoiDelegateDC.setNetworkDelegateInterface(this);
        yPoiDelegateDC.execute(new Integer[]{elementPinned.getPoi().getPoiId(), -1});
    }

    /**
     * Opens the detail screen for a candidate whose index in yRecmdElementPinned is held in the
     * view tag.
     */
    @Override
    public void onItemClick(View view) {
        if (view.getTag() == null || yRecmdElementPinned == null) {
            return;
        }
        TPElementPinned elementPinned = yRecmdElementPinned.get((Integer) view.getTag());
        if (elementPinned == null || elementPinned.getPoi() == null) {
            return;
        }
        AbstractTPPoi poi = elementPinned.getPoi();
        Intent intent = new Intent(getApplicationContext(), TPPoiActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_ELEMENT_PLAN_ID", TripActivity.getBook());
        // Mode 2 is used for collected candidates and 1 for the rest; the POI is passed as a
        // fastjson string, and favoriting is turned off.
        intent.putExtra("EXTRA_ELEMENT_MODE", elementPinned.getDayOrder() == TPElementPinned.COLLECT_DAY_ORDER ? 2 : 1);
        intent.putExtra("EXTRA_ELEMENT_JSONSTRING", JSON.toJSONString(poi));
        intent.putExtra("EXTRA_ELEMENT_ID", poi.getPoiId());
        intent.putExtra("EXTRA_ELEMENT_TYPE", -1);
        intent.putExtra("EXTRA_ELEMENT_FAVOR_ENABLED", false);
        intent.putExtra("EXTRA_ELEMENT_OFFLINE_WHEN_LOAD", true);
        TrBookStatisticsHelper.logPoiDetailOpen(getApplicationContext(), TripActivity.getBook());
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
        // A negative id marks the clear-history row, so the history is wiped and the list reset.
        if (id < 0) {
            TrBookElementCreatedLoader.clearHistory(getApplicationContext());
            yBookElementCreateSuggestListView.setAdapter(yBookElementCreatedHistroyAdapter.reset());
        } else {
            TextView viewById = (TextView) convertView.findViewById(R.id.yBookListAdapterTitle);
            if(viewById == null){
                return;
            }
            if(yBookElementCreateQueryStr == null){
                return;
            }
            String title = viewById.getText().toString();
            // History rows carry the POI id as their item id; search rows are resolved by title
            // through the query task.
            if (parent.getAdapter() == yBookElementCreatedHistroyAdapter) {
                dbId = (int) id;
            } else if (yPoiQueryDelegateDC != null) {
                dbId = yPoiQueryDelegateDC.getPoiId(title);
            }
            TrBookElementCreatedLoader.addHistory(getApplicationContext(), dbId, title);
            // Shows the chosen title without starting a new search, then enables the add button
            // for this dbId.
            clearBookElementCreateQueryStr(title);
            if (yBookElementCreateSuggestContainer != null) {
                yBookElementCreateSuggestContainer.setVisibility(View.GONE);
            }
            if (yBookElementCreateQueryHandle != null) {
                yBookElementCreateQueryHandle.setEnabled(true);
            }
        }
    }

    @Override
    public void onLoadCancel(Context context, LoadTask task) {

    }

    @Override
    public void onLoadFailed(Context context, LoadTask task) {
        // Runs for a failed recommendation request and, through onLoadFinish, for a finished one.
        // Either way the list is built from whatever yRecmdElementPinned holds, and the task is
        // dropped.
        if (yPoiRecmdDelegateDC != null && yPoiRecmdDelegateDC.equalsTask(task)) {
            ViewGroup masker = (ViewGroup) findViewById(R.id.yLoadingMaskView);
            if (masker != null) {
                masker.setBackgroundColor(getResources().getColor(R.color.tp_translucent));
            }
            setLoadingMaskViewVisible(false);
            initElementListView();
            ReleaseUtil.release(yPoiRecmdDelegateDC);
            yPoiRecmdDelegateDC = null;
        } else if (yPoiDelegateDC != null && yPoiDelegateDC.equalsTask(task)) {
            setLoadingMaskViewVisible(false);
            if (yBookElementCreateAdapter != null) {
                // Reports the failed position to the adapter; it is -1 when the request came from
                // the search box.
                yBookElementCreateAdapter.onCreateFailed(yOnCreateItemPosition);
            }
            // Only the search path disabled the add button, so only that path enables it again.
            if (yBookElementCreateQueryHandle != null && yOnCreateItemPosition < 0) {
                yBookElementCreateQueryHandle.setEnabled(true);
            }
            Toast.makeText(getApplicationContext(), R.string.tr_hint_element_create_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onLoadFileExisting(Context context, LoadTask task) {
        return false;
    }

    @Override
    public void onLoadFinish(Context context, LoadTask task) {
        if (yPoiRecmdDelegateDC != null && yPoiRecmdDelegateDC.equalsTask(task)) {
            // after loading the recommendations, onLoadFailed below sets up the list and releases the task
            yPoiRecmdDelegateDC.get(yRecmdElementPinned);
        } else if (yPoiQueryDelegateDC != null && yPoiQueryDelegateDC.equalsTask(task)) {
            // Results are shown only if the box still holds text; the container is made visible
            // either way.
            if (yBookElementCreateQueryStr != null && yBookElementCreateQueryStr.length() > 0 && yBookElementCreateSuggestListView != null) {
                yBookElementCreateSuggestListView.setAdapter(new TrPoiQueryAdapter(getApplicationContext(), yPoiQueryDelegateDC.get()));
            }
            if (yBookElementCreateSuggestContainer != null) {
                yBookElementCreateSuggestContainer.setVisibility(View.VISIBLE);
            }
            return;
        } else if (yPoiDelegateDC != null && yPoiDelegateDC.equalsTask(task)) {
            setLoadingMaskViewVisible(false);
            if (yBookElementCreateAdapter == null) {
                return;
            }
            AbstractTPPoi poi = yPoiDelegateDC.get();
            if (poi != null) {
                // The POI id is copied into id, because getBookElementCreatedList matches entries
                // by getId.
                poi.setId(poi.getPoiId());
                poi.setType(-1);
                // Row path: the candidate row itself is given day id 9999 and the POI, and the
                // search text is cleared without starting a query.
                if (yOnCreateItemPosition >= 0) {
                    TPElementPinned elementPinned = yBookElementCreateAdapter.getItem(yOnCreateItemPosition);
                    elementPinned.setDayId(9999);
                    elementPinned.setPoi(poi);
                    setQuerySuggest(false);
                    yBookElementCreateQueryStr.setText("");
                    setQuerySuggest(true);
                    Toast.makeText(getApplicationContext(), getString(R.string.tr_hint_element_create_success, poi.title(getResources())), Toast.LENGTH_SHORT).show();
                } else {
                    // Search path: a new candidate gets the target's day order and date, is
                    // appended to yRecmdElementPinned, is queued as created by its new index, and
                    // is saved at once through onBackPressed.
                    TPElementPinned elementPinned = new TPElementPinned();
                    elementPinned.setPoi(poi);
                    // yTargetElementPinned is used here without a null check, so this path needs a
                    // plan with at least one element.
                    elementPinned.setDayOrder(yTargetElementPinned.getDayOrder());
                    elementPinned.setDate(yTargetElementPinned.getDate());
                    elementPinned.setMapElements(elementPinned.hasLngAndLat());
                    yTargetElementPinned.setMapElements(yTargetElementPinned.isMapElements() | elementPinned.isMapElements());
                    yRecmdElementPinned.putPosition(yRecmdElementPinned.size(), elementPinned.getDayOrder());
                    yRecmdElementPinned.add(elementPinned);
                    if (yBookElementCreateAdapter != null) {
                        yBookElementCreateAdapter.addToCreatedList(yRecmdElementPinned.size() - 1);
                    }
                    onBackPressed();
                }
                return;
            }
        }
        // Reached for a finished recommendation task and for a POI request that returned null.
        onLoadFailed(context, task);
    }

    /**
     * Removes every listener set up in this class, then releases the lists, the three tasks and
     * the adapter.
     */
    @Override
    public void release() {
        super.release();
        if (yBookElementCreateSuggestListView != null) {
            yBookElementCreateSuggestListView.setOnItemClickListener(null);
        }
        if (yBookElementCreateQueryStr != null) {
            yBookElementCreateQueryStr.setOnKeyListener(null);
            yBookElementCreateQueryStr.setOnFocusChangeListener(null);
            yBookElementCreateQueryStr.removeTextChangedListener(yBookElementCreateQueryWatcher);
        }
        setOnClickListener(R.id.yBookElementCreateQueryCancel, null);
        setOnClickListener(R.id.yBookElementCreateQueryHandle, null);
        setOnClickListener(R.id.yBookElementCreateSuggestContainer, null);
        ReleaseUtil.release(yElementPinned);
        ReleaseUtil.release(yRecmdElementPinned);
        ReleaseUtil.release(yTargetElementPinned);
        ReleaseUtil.release(yPoiRecmdDelegateDC);
        ReleaseUtil.release(yPoiDelegateDC);
        ReleaseUtil.release(yPoiQueryDelegateDC);
        ReleaseUtil.release(yBookElementCreateAdapter);
    }

    /**
     * Takes -1 for the search-box path, otherwise the candidate row index.
     */
    public void setOnCreateItemPosition(int position) {
        yOnCreateItemPosition = position;
    }

    public void setQuerySuggest(boolean querySuggest) {
        this.querySuggest = querySuggest;
    }
}
