/*
 * Edits a trip's basic information in one of three modes, chosen by the TrEnInfoType carried in
 * the launching Intent. In setting mode it changes the title and start date of an existing
 * overview. In note mode it creates a note from a name and a start date. In scheme mode it creates
 * a plan from an ordered, draggable list of destination cities. The static launch helpers pack the
 * title, type and optional extra into the Intent, and applyInitialState reads them back on every
 * resume to set up the views. Cities come back from TrEnSelectCityActivity through
 * onActivityResult and are appended to cityBeans. The bottom button validates the input, writes a
 * BkOverview (and, when creating, one BkElement per day) through the DAOs, then finishes.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.db.impl.overview.BkOverviewDao;
import com.vallalia.travelplan.common.db.impl.element.BkElementDao;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.util.DateFormatUtility;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.rely.com.galhttprequest.DebugLog;
import com.vallalia.travelplan.rely.com.mobeta.android.dslv.DragSortController;
import com.vallalia.travelplan.rely.com.mobeta.android.dslv.DragSortListView;
import com.vallalia.travelplan.scenicarea.model.cache.HotCityCache;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.stats.BookStatTracker;
import com.vallalia.travelplan.travelplan.adapter.CitySortAdapter;
import com.vallalia.travelplan.travelplan.adapter.DropListener;
import com.vallalia.travelplan.travelplan.adapter.RemoveListener;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.travelplan.model.TrEnCityBean;
import com.vallalia.travelplan.travelplan.model.TrEnCityBean.TrEnCityType;
import com.vallalia.travelplan.travelplan.model.TrEnInfoExtra;
import com.vallalia.travelplan.travelplan.model.TrEnInfoExtra.TrEnInfoType;
import com.vallalia.travelplan.travelplan.model.bean.BkElement;
import com.vallalia.travelplan.travelplan.view.CalendarWheelView;
import com.vallalia.travelplan.trip.util.BkIdUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 旅行，编辑，基本信息页面
 * 
 */
public class TrEnInfoActivity extends TrEnBaseActivity implements
        AdapterView.OnItemClickListener, DropListener, RemoveListener {

    /**
     * Row id of the overview being edited or just created. Because it is static, the value is
     * shared by every instance of this activity; it is overwritten both by the setting-mode load
     * and by the save in onClick.
     */
    private static int dbId = 0;

    public static final int REQUEST_CODE_FOR_SETTING_UPDATE = 1;
    /**
     * Request code for the city picker; onActivityResult handles only this code and passes every
     * other code straight to super.
     */
    private static final int REQUEST_CODE_FOR_SELECT_CITY = 2;

    CalendarWheelView dateWheelView;
    EditText editStartDate;
    Button btnBottomNavi;
    private Button btnAddTarget;
    private TextView txtNameLabel;
    private EditText editTripName;
    private DragSortListView sortTargetListView;
    private ViewGroup layoutTargetTable;
    /**
     * Destination cities in trip order. It is given to citySortAdapter in initViews and grown in
     * onActivityResult; the save loop and the title builder walk it in its current order.
     */
    private List<TrEnCityBean> cityBeans = new LinkedList<TrEnCityBean>();
    private CitySortAdapter citySortAdapter;

    /**
     * Set from the Intent in applyInitialState; it picks both the visible layout and the save
     * branch in onClick.
     */
    private TrEnInfoType catagory;
    private TrEnInfoExtra infoExtra;
    /**
     * Counter for the dayOrder of newly picked cities, starting at 0. It only ever increases, so
     * successive picks get 0, 1, 2 and so on.
     */
    private int curDayOrder = 0;

    /**
     * Does nothing for a null context. The title depends on the type: setting uses miSetting,
     * while note and scheme fill tren_create_prefix with their own label; any other type gets an
     * empty title. The extra is put only when non-null, so the started activity then reads a null
     * infoExtra.
     */
    public static void from(Context context, TrEnInfoType type,
                            TrEnInfoExtra extra) {
        if (context != null) {
            Intent it = new Intent();
            String title = "";
            switch (type) {
                case TRIP_SETTING:
                    title = context.getString(R.string.miSetting);
                    break;
                case TRIP_NOTE:
                    title = String.format(
                            context.getString(R.string.tren_create_prefix),
                            context.getString(R.string.tren_note));
                    break;
                case TRIP_SCHEME:
                    title = String.format(
                            context.getString(R.string.tren_create_prefix),
                            context.getString(R.string.tren_scheme));
                    break;
                default:
                    break;
            }
            // These three keys must match the ones applyInitialState reads back.
            it.putExtra("intent_title_extra", title);
            it.putExtra("intent_catagory_extra", type);
            if (extra != null) {
                it.putExtra("intent_serializable_extra", extra);
            }
            it.setClass(context, TrEnInfoActivity.class);
            context.startActivity(it);
        }
    }

    /**
     * Same Intent as from, but started for a result so the caller receives the result set in
     * onClick. The context must be an Activity for the cast to succeed.
     */
    public static void fromForResult(Context context, TrEnInfoType type,
                                     TrEnInfoExtra extra, int requestCode) {
        if (context != null) {
            Intent it = new Intent();
            String title = "";
            switch (type) {
                case TRIP_SETTING:
                    title = context.getString(R.string.miSetting);
                    break;
                case TRIP_NOTE:
                    title = String.format(
                            context.getString(R.string.tren_create_prefix),
                            context.getString(R.string.tren_note));
                    break;
                case TRIP_SCHEME:
                    title = String.format(
                            context.getString(R.string.tren_create_prefix),
                            context.getString(R.string.tren_scheme));
                    break;
                default:
                    break;
            }
            it.putExtra("intent_title_extra", title);
            it.putExtra("intent_catagory_extra", type);
            if (extra != null) {
                it.putExtra("intent_serializable_extra", extra);
            }
            it.setClass(context, TrEnInfoActivity.class);
            ((Activity) context).startActivityForResult(it, requestCode);
        }
    }

    @Override
    protected int hookContentViewResource() {
        return R.layout.tren_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and listeners are wired once here; the Intent-driven state is applied separately
        // in onResume.
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so in setting mode the name, wheel and date text
        // are reloaded from the database each time.
        applyInitialState();
    }

    private void initViews() {
        txtNameLabel = (TextView) findViewById(R.id.txtNameLabel);
        editTripName = (EditText) findViewById(R.id.editTripName);
        editTripName.setOnFocusChangeListener(new TitleFocusListener(this));

        editStartDate = (EditText) findViewById(R.id.editStartDate);
        // A tap on the date field is routed to onClick, which opens the date wheel.
        editStartDate.setOnClickListener(this);

        layoutTargetTable = (ViewGroup) findViewById(R.id.layoutTargetTable);

        btnAddTarget = (Button) findViewById(R.id.btnAddTarget);

        sortTargetListView = (DragSortListView) findViewById(R.id.sortTargetListView);
        sortTargetListView.setOnItemClickListener(this);

        // The controller starts drags from the imgDragHandle view and removes rows on fling; it
        // serves as both the float view manager and the touch listener of the list.
        DragSortController controller = new DragSortController(
                sortTargetListView);
        controller.setDragHandleId(R.id.imgDragHandle);
        controller.enableFlingRemove();
        controller.enableDragOnDown();
        controller.setSortEnabled(true);
        controller.setRemoveEnabled(true);

        sortTargetListView.setFloatViewManager(controller);
        sortTargetListView.setOnTouchListener(controller);

        // The adapter receives drop and remove events from the list view, and this activity
        // registers as the adapter's drop and remove listener, which reaches onEndDrop and
        // onNumberChanged.
        citySortAdapter = new CitySortAdapter(this);
        citySortAdapter.setData(cityBeans);
        citySortAdapter.setDropListener(this);
        citySortAdapter.setRemoveListener(this);
        sortTargetListView.setDropListener(citySortAdapter);
        sortTargetListView.setRemoveListener(citySortAdapter);
        sortTargetListView.setAdapter(citySortAdapter);

        dateWheelView = (CalendarWheelView) findViewById(R.id.dateWheelView);
        dateWheelView.setFocusable(true);
        dateWheelView.setFocusableInTouchMode(true);
        if (dateWheelView != null) {
            dateWheelView.setOnCancelClickListener(new WheelCancelListener(
                    this));
            dateWheelView.setOnOKClickListener(new WheelOkListener(this));
            // Preselects today on the wheel. Calendar.MONTH is zero-based, so the +1 gives 1 to
            // 12; for example, a stored month of 2 becomes 3. The date text field itself is left
            // empty here.
            final Calendar cal = Calendar.getInstance();
            String curDate = DateFormatUtility.formatDate(
                    System.currentTimeMillis(),
                    "yyyy年MM月dd日");
            cal.setTime(new Date(System.currentTimeMillis()));
            dateWheelView.setSelectedYear(cal.get(Calendar.YEAR));
            dateWheelView.setSelectedMonth(cal.get(Calendar.MONTH) + 1);
            dateWheelView.setSelectedDay(cal.get(Calendar.DATE));
        }
        btnBottomNavi = (Button) findViewById(R.id.btnBottomNavi);
        btnBottomNavi.setOnClickListener(this);
    }

    private void applyInitialState() {
        String title;
        Intent it = getIntent();
        if (it != null) {

            // 获取标题
            title = it.getStringExtra("intent_title_extra");
            if (StringUtil.isEmpty(title)) {
                title = "";
            }
            setTopbar(title, true);

            // 获取跳转目的类型
            catagory = (TrEnInfoType) it
                    .getSerializableExtra("intent_catagory_extra");
            // 获取目的DB ID
            infoExtra = (TrEnInfoExtra) it
                    .getSerializableExtra("intent_serializable_extra");

            // 针对不同类型，显示不同界面
            switch (catagory) {
                // Setting mode hides the city table. Only when the extra carries a positive id
                // does it load that overview and fill the name, wheel and date text from
                // overview.sTime; otherwise the fields keep their defaults.
                case TRIP_SETTING:
                    btnBottomNavi.setText(R.string.tren_completed);
                    layoutTargetTable.setVisibility(View.GONE);

                    if (infoExtra != null) {
                        dbId = infoExtra.getDbId();
                        if (dbId > 0) {
                            BkOverviewDao overviewDao = new BkOverviewDao(
                                    getApplicationContext());
                            BkOverview overview = overviewDao.getById(String
                                    .valueOf(dbId));
                            editTripName.setText(overview.title);
                            // The same instant is shown twice: as text in the year-month-day
                            // pattern and as separate wheel parts, with the month shifted by one.
                            final Calendar cal = Calendar.getInstance();
                            String curDate = DateFormatUtility.formatDate(
                                    overview.sTime,
                                    "yyyy年MM月dd日");
                            cal.setTime(new Date(overview.sTime));
                            dateWheelView.setSelectedYear(cal
                                    .get(Calendar.YEAR));
                            dateWheelView.setSelectedMonth(cal
                                    .get(Calendar.MONTH) + 1);
                            dateWheelView.setSelectedDay(cal
                                    .get(Calendar.DATE));
                            editStartDate.setText(curDate);
                        }
                    }

                    break;
                // Scheme mode shows the city list and hooks up the add button. It also hides
                // editContainer; the scheme title is later built by generateAutoSchemeTitle
                // instead of being typed.
                case TRIP_SCHEME:
                    btnBottomNavi.setText(R.string.tren_next);
                    layoutTargetTable.setVisibility(View.VISIBLE);
                    sortTargetListView.setVisibility(View.VISIBLE);

                    btnAddTarget.setOnClickListener(this);
                    findViewById(R.id.editContainer).setVisibility(View.GONE);
                    break;
                // btnAddTarget gets a click listener only in scheme mode, so in note mode no
                // cities are added from here.
                case TRIP_NOTE:
                    btnBottomNavi.setText(R.string.tren_next);
                    layoutTargetTable.setVisibility(View.GONE);
                    break;
                default:
                    // do nothing;
                    break;
            }

            // 设置是否显示标题
            setTopbar(StringUtil.isEmpty(title) ? "" : title, true);

            // Note mode needs a typed name, so focus goes straight to the name field.
            if (catagory == TrEnInfoType.TRIP_NOTE) {
                editTripName.requestFocus();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_FOR_SELECT_CITY: {
                // 更新城市列表
                if (resultCode == RESULT_OK && data != null) {
                    // The picked city comes back under the same serializable key this activity
                    // uses for its own launch extra.
                    SAHotCityBean scenicCityBean = (SAHotCityBean) data
                            .getSerializableExtra("intent_serializable_extra");
                    if (scenicCityBean != null) {
                        TrEnCityBean trEnCityBean = new TrEnCityBean();
                        trEnCityBean.setCityName(scenicCityBean.getName());
                        // The suggested day count is looked up in HotCityCache by city name. A
                        // missing entry, or one with 0 days, falls back to 1 day; a cached value
                        // of 3 gives dayNumber 3.
                        SAHotCityBean saHotCity = HotCityCache.getInstance()
                                .getHotCityMap()
                                .get(trEnCityBean.getCityName());
                        int suggestDay = 0;
                        if (saHotCity != null) {
                            suggestDay = saHotCity.getDays();
                        }
                        // Uses the current counter value, then increments it.
                        trEnCityBean.setDayOrder(curDayOrder++);
                        trEnCityBean.setDayNumber(suggestDay == 0 ? 1 : suggestDay);
                        trEnCityBean.setCityId(scenicCityBean.getId());
                        // Maps the picker's numeric type onto TrEnCityType: 3 is country, 5
                        // province, 6 city, 7 sub-city and 20 POI. Any other value leaves the
                        // bean's type unset.
                        switch (scenicCityBean.getType()) {

                            case 3:
                                trEnCityBean
                                        .setType(TrEnCityType.TYPE_COUNTRY);
                                break;
                            case 5:
                                trEnCityBean
                                        .setType(TrEnCityType.TYPE_PROVINCE);
                                break;
                            case 6:
                                trEnCityBean.setType(TrEnCityType.TYPE_CITY);
                                break;
                            case 7:
                                trEnCityBean.setType(TrEnCityType.TYPE_SUB_CITY);
                                break;
                            case 20:
                                trEnCityBean.setType(TrEnCityType.TYPE_POI);
                                break;
                        }
                        cityBeans.add(trEnCityBean);
                    }
                }
                // Refreshes the list even when the picker was cancelled or returned no city.
                citySortAdapter.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (null == view) {
            return;
        }

        switch (view.getId()) {
            case R.id.btnBottomNavi:
                // Disabled at once so a second tap cannot start another save. Each branch below
                // either finishes the activity or enables the button again.
                btnBottomNavi.setEnabled(false);
                /**
                 * 输入验证
                 */
                String tripName = "";
                if (editTripName.getText() != null) {
                    tripName = editTripName.getText().toString();
                }
                // -1 marks that there is no wheel date. A ParseException from getSelectedDate is
                // only logged, and the -1 is kept.
                long startDate = -1L;
                try {
                    if (dateWheelView != null
                            && dateWheelView.getSelectedDate() != null) {
                        startDate = dateWheelView.getSelectedDate().getTime();
                    }
                } catch (ParseException e) {
                    DebugLog.d(e.toString());
                }

                final BkOverviewDao dao = new BkOverviewDao(
                        getApplicationContext());

                switch (catagory) {
                    // Called with isNote false and no city check, so the only requirement here is
                    // a non-empty date text.
                    case TRIP_SETTING:
                        if (isInputValidated(tripName,
                                catagory == TrEnInfoType.TRIP_NOTE, false)) {
                            if (dbId > 0) {
                                // 读取源数据overview
                                // 保存相关文字
                                // 返回
                                setLockUpVisibility(true);

                                // Only fields that differ are written. localUTime is refreshed,
                                // and RESULT_OK with EXTRA_ID is set only when something changed;
                                // otherwise the caller gets Android's default RESULT_CANCELED.
                                BkOverview overview = dao.getById(String
                                        .valueOf(dbId));
                                boolean needUpdate = false;

                                // 判断标题
                                if (!tripName.equals(overview.title)) {
                                    needUpdate = true;
                                    overview.title = tripName;
                                }

                                // 判断时间
                                if (startDate != -1L
                                        && startDate != overview.sTime) {
                                    needUpdate = true;
                                    overview.sTime = startDate;
                                }

                                if (needUpdate) {
                                    overview.localUTime = System
                                            .currentTimeMillis();
                                    dao.save(overview);
                                    Intent it = new Intent();
                                    it.putExtra("EXTRA_ID", dbId);
                                    setResult(Activity.RESULT_OK, it);
                                }
                                setLockUpVisibility(false);
                            } else {
                                btnBottomNavi.setEnabled(true);
                            }
                            finish();
                        } else {
                            btnBottomNavi.setEnabled(true);
                        }
                        break;
                    case TRIP_SCHEME:
                    case TRIP_NOTE:
                        // Notes skip the city check, and schemes skip the name checks.
                        boolean isNote = (catagory == TrEnInfoType.TRIP_NOTE);

                        if (isInputValidated(tripName, isNote, !isNote)) {
                            // The total is the sum of every city's dayNumber. For example, cities
                            // of 60 and 45 days give 105, which exceeds 99, shows a toast with
                            // both numbers and keeps the activity open.
                            int routeDays = calculateRouteDays(cityBeans);
                            if (routeDays > 99) {
                                ToastUtil.show(this, getString(
                                        R.string.tren_add_day_over_max,
                                        99,
                                        routeDays));
                                btnBottomNavi.setEnabled(true);
                                break;
                            }
                            BkOverview bkOverview = new BkOverview();
                            bkOverview.sTime = startDate;
                            bkOverview.userName = UserInfoManager.getInstance()
                                    .getUserName(getApplicationContext());
                            bkOverview.ownerId = UserInfoManager.getInstance()
                                    .getUserId(getApplicationContext());
                            // bookType is 2 for notes and 1 for schemes. A note's routeDays is
                            // fixed at 1, while a scheme uses the summed city days.
                            bkOverview.bookType = isNote ? 2
                                    : 1;
                            bkOverview.routeDays = isNote ? 1 : routeDays;
                            bkOverview.uTime = System.currentTimeMillis();
                            bkOverview.localUTime = bkOverview.uTime;
                            bkOverview.title = isNote ? tripName
                                    : generateAutoSchemeTitle(cityBeans,
                                    bkOverview.routeDays);

                            // save returns the new row id; only a positive id continues to the
                            // element inserts and the navigation.
                            dbId = dao.save(bkOverview);
                            if (dbId > 0) {
                                if (catagory == TrEnInfoType.TRIP_NOTE) {
                                    if (getApplicationContext() != null) {
                                        StatisticsLogger.log(13,
                                                String.format("%d-%d", 0, 0),
                                                10);
                                    }
                                } else if (catagory == TrEnInfoType.TRIP_SCHEME) {
                                    if (getApplicationContext() != null) {
                                        StatisticsLogger.log(
                                                6,
                                                String.format("%d-%d", 0, 0),
                                                10);//bs统计
                                    }
                                }

                                setLockUpVisibility(true);
                                BkElementDao elementDao = new BkElementDao(
                                        getApplicationContext());
                                // Writes one BkElement per day, walking the cities in list order.
                                // dayIndex runs continuously across cities and the date advances
                                // one calendar day per element. For example, with city A at 2 days
                                // and B at 1 day from start day D, the elements are A on D with
                                // order 0, A on D+1 with order 1, and B on D+2 with order 2.
                                int dayIndex = 0;
                                long date = startDate;
                                for (TrEnCityBean city : cityBeans) {
                                    int dayOrder = city.getDayNumber();
                                    for (int i = 0; i < dayOrder; i++) {
                                        BkElement bkElement = new BkElement();

                                        // 设置日期
                                        bkElement.date = date;
                                        // 设置天数
                                        bkElement.dayOrder = dayIndex;

                                        bkElement.cityId = city.getCityId();
                                        bkElement.cityName = city.getCityName();
                                        bkElement.citys = city.getCityName();
                                        SAHotCityBean saHotCity = HotCityCache
                                                .getInstance().getHotCityMap()
                                                .get(city.getCityName());
                                        // distType is taken from the cached hot-city type, or 0
                                        // when the city is not cached.
                                        bkElement.distType = saHotCity == null ? 0
                                                : saHotCity.getType();

                                        elementDao.insert(bkElement, dbId,
                                                bkElement.dayOrder);

                                        // Adding Calendar.DATE steps one local calendar day, which
                                        // rolls over month and year ends; a fixed count of
                                        // milliseconds would not keep local day boundaries where a
                                        // day is not 24 hours long.
                                        final Calendar cal = Calendar
                                                .getInstance();
                                        cal.setTimeInMillis(date);
                                        cal.add(Calendar.DATE, 1);
                                        date = cal.getTime().getTime();
                                        dayIndex++;
                                    }
                                }



                                // 如果是游记,设置游记标识
                                if (isNote) {
                                    // Notes are additionally flagged in the overview table, and
                                    // their start date is written again through the static helper.
                                    BkOverviewDao.markAsNote(
                                            getApplicationContext(), dbId);
                                    BkOverviewDao.updateStartDate(
                                            getApplicationContext(), dbId,
                                            startDate);
                                }

                                // The new plan's id, title and start time travel to BkNoteActivity
                                // or BkTripActivity both as a PlanItemBean and as EXTRA_ID.
                                PlanItemBean planItem = new PlanItemBean();
                                planItem.setId(dbId);
                                planItem.setTitle(bkOverview.title);
                                planItem.setStartTime(startDate);
                                // 跳转到创建完毕的游记或者攻略页面
                                Intent it = new Intent(getApplicationContext(),
                                        isNote ? BkNoteActivity.class
                                                : BkTripActivity.class);
                                it.putExtra("planitem", planItem);
                                it.putExtra("EXTRA_ID", dbId);
                                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(it);
                                // The new row id itself is used as the result code, with no data
                                // Intent.
                                setResult(dbId);
                                setLockUpVisibility(false);
                            } else { // 如果创建新的Overview失败
                                btnBottomNavi.setEnabled(true);
                            }
                            // Runs even when the save failed, so a failed create still closes the
                            // screen.
                            finish();
                        } else {
                            btnBottomNavi.setEnabled(true);
                        }
                        break;

                }

                break;

            case R.id.editStartDate:

                // Starts from the current date text, or from today when it is empty, and presets
                // the wheel from it. The text must match the year-month-day pattern for parseDate
                // to read it.
                String curDate = editStartDate.getText().toString();
                if (StringUtil.isEmpty(curDate)) {
                    curDate = DateFormatUtility.formatDate(
                            System.currentTimeMillis(),
                            "yyyy年MM月dd日");
                }
                final Calendar cal = Calendar.getInstance();
                cal.setTime(DateFormatUtility.parseDate(curDate,
                        "yyyy年MM月dd日"));
                dateWheelView.setSelectedYear(cal.get(Calendar.YEAR));
                dateWheelView.setSelectedMonth(cal.get(Calendar.MONTH) + 1);
                dateWheelView.setSelectedDay(cal.get(Calendar.DATE));
                // 收起软键盘后显示日期选择控件
                InputMethodManager imm = (InputMethodManager) dateWheelView
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(dateWheelView.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                dateWheelView.setVisibility(View.VISIBLE);
                dateWheelView.requestFocus();
                dateWheelView.requestFocus();

                break;

            case R.id.btnAddTarget:// 行程添加按钮
                // The statistics log happens only in scheme mode and uses the id returned by
                // BkIdUtil for infoExtra's dbId.
                if (catagory == TrEnInfoType.TRIP_SCHEME) {
                    Context context = getApplicationContext();
                    int bkId = BkIdUtil.getBkId(this,
                            infoExtra.getDbId());
                    if (context != null) {
                        StatisticsLogger.log(6,
                                String.format("%d-%d", bkId, 0), 11);
                    }
                }
                // Opens the city picker with isAbroad set to false; the result arrives in
                // onActivityResult under REQUEST_CODE_FOR_SELECT_CITY.
                Intent it = new Intent(this, TrEnSelectCityActivity.class);
                it.putExtra("isAbroad", false);
                startActivityForResult(it, REQUEST_CODE_FOR_SELECT_CITY);
                break;
            default:
                // do nothing;
                break;
        }

    }

    /**
     * Joins at most the first three trimmed city names with "、", then appends the day count and
     * the postfix string. For example, cities A, B, C and D over 7 days give "A、B、C7" followed by
     * the postfix. An empty list gives just the count and the postfix.
     */
    private String generateAutoSchemeTitle(List<TrEnCityBean> cityBeans,
                                           int routeDays) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (TrEnCityBean cityBean : cityBeans) {
            if (i > 2) {
                break;
            }
            if (i != 0) {
                sb.append("、");
            }
            sb.append(cityBean.getCityName().trim());
            i++;
        }
        sb.append(routeDays);
        sb.append(getString(R.string.tren_scheme_auto_title_postfix));
        return sb.toString();
    }

    /**
     * Returns the sum of the dayNumber of every city; an empty list gives 0.
     */
    private int calculateRouteDays(List<TrEnCityBean> cityBeans) {
        int total = 0;
        for (TrEnCityBean trEnCityBean : cityBeans) {
            total += trEnCityBean.getDayNumber();
        }
        return total;
    }

    /**
     * 是否经过验证
     */
    private boolean isInputValidated(String tripName, boolean isNote,
                                     boolean needCheckTarget) {
        boolean isValid = false;
        if (needCheckTarget) {
            if (cityBeans == null || cityBeans.size() == 0) {
                ToastUtil.show(getApplicationContext(),
                        getString(R.string.tren_please_select_city));
                return isValid;
            }
        }

        String tripDate = editStartDate.getText().toString();
        if (StringUtil.isEmpty(tripDate)) {
            ToastUtil.show(getApplicationContext(),
                    getString(R.string.tren_please_select_start_date));
            return isValid;
        }
        if (isNote && StringUtil.isEmpty(tripName.trim())) {
            ToastUtil.show(getApplicationContext(), String.format(
                    getString(R.string.tren_no_name),
                    getString(R.string.tren_note)));
            return isValid;
        }
        if (isNote) {
            tripName = tripName.trim();
            boolean validate = !StringUtil.isEmpty(tripName)
                    && (tripName.length() > 0 && tripName.length() <= 20);
            if (!validate) {
                ToastUtil.show(
                        getApplicationContext(),
                        String.format(getString(R.string.tren_exceed_name),
                                20));
                return isValid;
            }
        }
        return true;
    }

    /**
     * Taps on list rows have no effect; rows are changed only by dragging, flinging or adding.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    /**
     * Logs a drop event keyed by the BkIdUtil id for infoExtra's dbId.
     */
    @Override
    public void onEndDrop(int oldIndex, int newIndex) {
        BookStatTracker.logDrop(getApplicationContext(), BkIdUtil
                .getBkId(this, infoExtra.getDbId()));

    }

    /**
     * Logs statistics event code 13 when oldIndex is greater than newIndex and 12 when it is
     * smaller; equal indexes log nothing.
     */
    @Override
    public void onNumberChanged(int oldIndex, int newIndex) {
        if (oldIndex > newIndex) {
            Context context = getApplicationContext();
            int bkId = BkIdUtil.getBkId(this,
                    infoExtra.getDbId());
            if (context != null) {
                StatisticsLogger.log(
                        6,
                        String.format("%d-%d", bkId, 0), 13);
            }
        } else if (oldIndex < newIndex) {
            Context context = getApplicationContext();
            int bkId = BkIdUtil.getBkId(this,
                    infoExtra.getDbId());
            if (context != null) {
                StatisticsLogger.log(
                        6,
                        String.format("%d-%d", bkId, 0), 12);
            }

        }
    }
}
