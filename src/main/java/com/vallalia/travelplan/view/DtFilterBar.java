/*
 * Inflates a filter bar with a title, three top-level tags, a filter entry, four buttons that open
 * a second-level panel, a mask and a reset/OK row. Clicks on the tags and the bottom row pass
 * through throttled RxBinding streams to handler objects. Clicks on the four panel buttons are
 * mapped to menu indexes and sent to the subscriber given to observeSubMenuClicks. A caller then
 * opens, switches or closes the panel through selectMenu, which fills tag views from a
 * DtFilterBarValue and records selectedMenu and menuValue. setFilterValue writes the chosen values
 * back as button summaries.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bramelia.lib.BrameLiaIcons;
import com.bramelia.widget.IconTextView;
import com.jakewharton.rxbinding.view.RxView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.DensityUtil;
import com.vallalia.travelplan.helper.IconTextBuilder;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.DtFilterBarValue;
import com.vallalia.travelplan.network.api.result.BookFacetResult.PlanFacetValue;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;

/**
 * 筛选条 包括UI以及事件绑定处理
 * UI主要包括：文字、图标、二级菜单内容区，以及遮罩层和底部按钮
 */
public class DtFilterBar extends LinearLayout {
    @ViewInject(id = R.id.sectionContainer)
    protected RelativeLayout sectionContainer;

    /**
     * Title at the left; initMenuTexts fills it from a string resource, and setLabelText or
     * setFilterValue can replace it.
     */
    @ViewInject(id = R.id.leftTitle)
    protected IconTextView leftTitle;
    /**
     * Top-level tags whose state is shown through setSelected; tagAll starts selected and the
     * other two do not.
     */
    @ViewInject(id = R.id.tagAll)
    protected IconTextView tagAll;
    @ViewInject(id = R.id.tagNewest)
    protected IconTextView tagNewest;
    @ViewInject(id = R.id.tagElite)
    protected IconTextView tagElite;

    /**
     * Filter entry drawn with an icon before its text; init binds no click stream to it, and
     * callers reach it through getTagMenu.
     */
    @ViewInject(id = R.id.tagMenu)
    protected IconTextView tagMenu;

    // 一级菜单项，用于展开二级菜单
    @ViewInject(id = R.id.tagTrip)
    protected IconSearchButton tagTrip;
    @ViewInject(id = R.id.tagTips)
    protected IconSearchButton tagTips;
    @ViewInject(id = R.id.tagActor)
    protected IconSearchButton tagActor;
    @ViewInject(id = R.id.tagMonthDays)
    protected IconSearchButton tagMonthDays;

    /**
     * Scrolling panel for second-level content; selectMenu reads whether it is VISIBLE to decide
     * if a panel is already open.
     */
    @ViewInject(id = R.id.spreadScrollContentContainer)
    protected ScrollView spreadScrollContainer;

    /**
     * Holds the tag views for every panel index except 5.
     */
    @ViewInject(id = R.id.spreadContentContainer)
    protected TagFlowLayout spreadContentContainer;
    /**
     * Holds the two month and days sections for index 5; fillSubMenu shows this or
     * spreadContentContainer and hides the other when it adds content.
     */
    @ViewInject(id = R.id.spreadMonthAndDaysContainer)
    protected LinearLayout spreadMonthAndDaysContainer;

    /**
     * Reset and OK row, shown and hidden together with the panel.
     */
    @ViewInject(id = R.id.bottomMenu)
    protected ViewGroup bottomMenu;
    @ViewInject(id = R.id.bottomMenuReset)
    protected TextView bottomMenuReset;
    @ViewInject(id = R.id.bottomMenuOk)
    protected TextView bottomMenuOk;

    /**
     * Mask shown behind the open panel; it gets a MenuMaskClickListener only when a panel opens
     * from the closed state.
     */
    @ViewInject(id = R.id.menuMasker)
    protected View menuMasker;

    @ViewInject(id = R.id.smartBkRecyclerView)
    protected RecyclerView smartBkRecyclerView;
    protected Context context;

    protected StatusListener statusListener;

    /**
     * Stores the listener as given; it may be replaced at any time.
     */
    public void setStatusListener(
        StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * These setters only change the selected state; a call from code does not emit on the click
     * streams bound in init.
     */
    public void setMenuAllSelected(boolean selected){
        tagAll.setSelected(selected);
    }
    public void setMenuEliteSelected(boolean selected){
        tagElite.setSelected(selected);
    }
    public void setMenuNewestSelected(boolean selected){
        tagNewest.setSelected(selected);
    }

    /**
     * Both constructors run init, so a bar created in code and one inflated from XML get the same
     * views and wiring.
     */
    public DtFilterBar(Context context) {
        super(context);
        init(context);
    }

    public DtFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    /**
     * The layout is inflated before injection so the annotated ids exist in this view when the
     * fields are bound, and every later step here dereferences those fields.
     */
    private void init(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.atom_gl_dest_filter_bar, this);
        ViewInjector.inject(DtFilterBar.this);

        initMenuTexts();
        setSubMenuTexts();

        smartBkRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        // Registering a listener makes the container clickable, so taps on its empty areas are
        // consumed here instead of reaching views beneath the bar.
        sectionContainer.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // 空的
            }
        });

        // Each stream lets through only the first click in every 200 ms window, so a quick double
        // tap reaches the handler once; the second action object receives errors from the stream.
        RxView.clicks(tagAll).compose(RxSchedulers.transformer())
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe(new TagAllClickAction(DtFilterBar.this), new TagAllErrorAction(DtFilterBar.this));
        RxView.clicks(tagNewest).compose(RxSchedulers.transformer())
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe(new TagNewestClickAction(DtFilterBar.this), new TagNewestErrorAction(DtFilterBar.this));
        RxView.clicks(tagElite).compose(RxSchedulers.transformer())
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe(new TagEliteClickAction(DtFilterBar.this), new TagEliteErrorAction(DtFilterBar.this));

        // The reset and OK buttons are throttled the same way, and each handler object is given
        // this bar.
        RxView.clicks(bottomMenuReset).compose(RxSchedulers.transformer())
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe(new ResetClickAction(DtFilterBar.this), new ResetErrorAction(DtFilterBar.this));
        RxView.clicks(bottomMenuOk).compose(RxSchedulers.transformer())
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe(new OkClickAction(DtFilterBar.this), new OkErrorAction(DtFilterBar.this));
        setFocusable(false);
    }

    /**
     * Besides restoring the default texts, this puts back the initial selection, so calling it
     * after setFilterValue drops the tag states that call set.
     */
    public final void initMenuTexts() {
        new IconTextBuilder().setText(TravelApplication.getResString(R.string.plan_label, new Object[0])).applyTo(leftTitle);
        new IconTextBuilder().setText(TravelApplication.getResString(R.string.dest_filterbar_menu_type_all, new Object[0])).applyTo(tagAll);
        new IconTextBuilder().setText(TravelApplication.getResString(R.string.dest_filterbar_menu_type_newest, new Object[0]))
            .applyTo(tagNewest);
        new IconTextBuilder().setText(TravelApplication.getResString(R.string.dest_filterbar_menu_type_elite, new Object[0]))
            .applyTo(tagElite);

        // The filter entry shows an icon followed by its text, unlike the three plain text tags
        // above.
        new IconTextBuilder().setIcon(BrameLiaIcons.travel_extra_ShaiXuan)
            .appendText(TravelApplication.getResString(R.string.filter_title, new Object[0])).applyTo(tagMenu);

        // 初始为全部，选中
        tagAll.setSelected(true);
        tagNewest.setSelected(false);
        tagElite.setSelected(false);
    }

    /**
     * Default labels for the four panel buttons, each with the same icon and a trailing space;
     * setSubMenuSummary produces the same format but also passes a color.
     */
    public final void setSubMenuTexts() {
        this.tagTrip.setText(BrameLiaIcons.travel_extra_XiaSanJiao,
            TravelApplication.getResString(R.string.dest_filter_submenu_trip, new Object[0]) + " ");
        this.tagTips.setText(BrameLiaIcons.travel_extra_XiaSanJiao,
            TravelApplication.getResString(R.string.dest_filter_submenu_tips, new Object[0]) + " ");
        this.tagActor.setText(BrameLiaIcons.travel_extra_XiaSanJiao,
            TravelApplication.getResString(R.string.dest_filter_submenu_actor, new Object[0]) + " ");
        this.tagMonthDays.setText(BrameLiaIcons.travel_extra_XiaSanJiao,
            TravelApplication.getResString(R.string.dest_filter_submenu_month_and_days, new Object[0])
                + " ");
    }

    /**
     * The current title is kept when the view is not bound or the label is null or empty;
     * setFilterValue writes leftLabelText without these checks.
     */
    public void setLabelText(String label) {
        if (leftTitle == null) {
            return;
        }

        if (TextUtils.isEmpty(label)) {
            return;
        }

        leftTitle.setText(label);
    }

    /**
     * 绑定筛选条内部二级菜单按钮被点击的事件
     */
    public final void observeSubMenuClicks(final Subscriber<Integer> subscriber) {
        // Each click passes through a text mapper and then an index mapper before the shared
        // subscriber. The throttle sits after both maps, so the mappers run on every click while
        // only the first result in each 100 ms window is delivered.
        RxView.clicks(tagTrip).compose(RxSchedulers.transformer())
            .map(new TripTextMapper(DtFilterBar.this))
            .map(new TripIndexMapper(DtFilterBar.this))
            .throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(subscriber);

        RxView.clicks(tagTips).compose(RxSchedulers.transformer())
            .map(new TipsTextMapper(DtFilterBar.this))
            .map(new TipsIndexMapper(DtFilterBar.this))
            .throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(subscriber);

        RxView.clicks(tagActor).compose(RxSchedulers.transformer())
            .map(new ActorTextMapper(DtFilterBar.this))
            .map(new ActorIndexMapper(DtFilterBar.this))
            .throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(subscriber);

        RxView.clicks(tagMonthDays).compose(RxSchedulers.transformer())
            .map(new MonthDaysTextMapper(DtFilterBar.this))
            .map(new MonthDaysIndexMapper(DtFilterBar.this))
            .throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(subscriber);
    }

    /**
     * 选中某个一级菜单：收起、展开二级菜单，与对应一级菜单状态，以及内容填充
     */
    public final void selectMenu(int which, DtFilterBarValue menuValue) {
        // Indexes 0 to 5 pass this guard, but only 0, 1, 2 and 5 have a button; 3 and 4 always
        // take the opening branch below, whether or not a panel is open, with no button marked.
        if (!(0 <= which && which <= 5)) {
            return;
        }
        // Stored even when this call closes the panel; menuValue is dereferenced on both filling
        // paths, so it must not be null there.
        this.menuValue = menuValue;

        IconSearchButton selectedTag = null;
        switch (which) {
            case 0:
                selectedTag = tagTrip;
                break;
            case 1:
                selectedTag = tagTips;
                break;
            case 2:
                selectedTag = tagActor;
                break;
            case 5:
                selectedTag = tagMonthDays;
                break;
            default:
        }

        // 已经打开了子菜单
        if ((selectedTag != null) && (spreadScrollContainer.getVisibility() == View.VISIBLE)) {
            // 之前选中的子菜单，也就是本次勾选的。将此子菜单收起，不显示内容
            if (selectedTag.isSelected()) {
                // Closing also removes the mask's click listener before hiding the mask, panel and
                // bottom row.
                tagTrip.setSelected(false);
                tagTips.setSelected(false);
                tagActor.setSelected(false);
                tagMonthDays.setSelected(false);

                spreadContentContainer.removeAllViews();
                spreadMonthAndDaysContainer.removeAllViews();

                menuMasker.setOnClickListener(null);
                menuMasker.setVisibility(View.GONE);
                spreadScrollContainer.setVisibility(View.GONE);
                bottomMenu.setVisibility(View.GONE);

                // -111 is the value stored whenever no panel is open; resetSelection writes the
                // same value.
                selectedMenu = -111;
            } else { // 展开了子菜单，但是没选中之前那个，将之前那个收起，展开新的子菜单
                // Switching panels leaves the mask, its listener, the panel and the bottom row as
                // they are; only the button states and the content change.
                tagTrip.setSelected(false);
                tagTips.setSelected(false);
                tagActor.setSelected(false);
                tagMonthDays.setSelected(false);
                // 选中本次勾选的
                selectedTag.setSelected(true);

                // Both containers are emptied before refilling because fillSubMenu only adds
                // views.
                spreadContentContainer.removeAllViews();
                spreadMonthAndDaysContainer.removeAllViews();

                fillSubMenu(which, menuValue.subFacetItems);

                selectedMenu = which;
            }
        } else { // 没打开过子菜单，打开子菜单
            if (selectedTag != null) {
                selectedTag.setSelected(true);
            }

            // The containers are not emptied on this path; the closing branch and resetSelection
            // empty them when the panel is hidden.
            fillSubMenu(which, menuValue.subFacetItems);

            // A new mask listener is attached each time the panel opens from the closed state.
            menuMasker.setOnClickListener(new MenuMaskClickListener(DtFilterBar.this));
            menuMasker.setVisibility(View.VISIBLE);

            spreadScrollContainer.setVisibility(View.VISIBLE);
            bottomMenu.setVisibility(View.VISIBLE);

            selectedMenu = which;
        }
    }

    /**
     * 在筛选条上填充筛选结果，显示筛选后的结果
     */
    public final void setFilterValue(DtFilterBarValue filterBarValue) {
        // A null value changes nothing, and a null all, newest or elite item leaves that tag's
        // current state.
        if (filterBarValue == null) {
            return;
        }

        leftTitle.setText(filterBarValue.leftLabelText);

        if (filterBarValue.filterAllItem != null) {
            tagAll.setSelected(filterBarValue.filterAllItem.isSelected);
        }

        if (filterBarValue.filterNewestItem != null) {
            tagNewest.setSelected(filterBarValue.filterNewestItem.isSelected);
        }

        if (filterBarValue.filterEliteItem != null) {
            tagElite.setSelected(filterBarValue.filterEliteItem.isSelected);
        }

        // Builder i in summaries belongs to the button at subMenuIndexes[i], so builder 3 feeds
        // the month-and-days button, index 5.
        int[] subMenuIndexes = new int[] {
            0,
            1,
            2,
            5
        };
        List<StringBuilder> summaries = new ArrayList<StringBuilder>();
        if (filterBarValue.subFacetItems != null) {
            for (int i = 0; i < subMenuIndexes.length; i++) {
                summaries.add(new StringBuilder());
            }

            // 四个子菜单每行
            for (int j = 0; j < filterBarValue.subFacetItems.size(); j++) {
                // Row j holds one facet's values, and a selected value is added to builder j,
                // except that month and days values always go to builder 3. Example: if row 0 has
                // X and Y selected and row 4 has days value Z selected, builder 0 becomes "X,Y",
                // builder 3 becomes "Z", and buttons 0 and 5 show those texts.
                List<PlanFacetValue> lineValues = filterBarValue.subFacetItems.get(j);
                // 每行里边的多个查询值
                for (int k = 0; k < lineValues.size(); k++) {
                    PlanFacetValue planFacetValue = lineValues.get(k);
                    if (!planFacetValue.isSelected) {
                        continue;
                    }

                    StringBuilder summaryBuilder = null;
                    if ((PlanFacetValue.TYPE_MONTH == planFacetValue.type)
                        || (PlanFacetValue.TYPE_DAYS == planFacetValue.type)) {
                        summaryBuilder = summaries.get(3);
                    } else {
                        summaryBuilder = summaries.get(j);
                    }

                    if (summaryBuilder == null) {
                        continue;
                    }

                    // Names are joined with a comma and no space.
                    if (summaryBuilder.length() == 0) {
                        summaryBuilder.append(planFacetValue.name);
                    } else {
                        summaryBuilder.append(",").append(planFacetValue.name);
                    }
                }
            }

            // 将填充好的四个子菜单，对应显示出来
            for (int i = 0; i < subMenuIndexes.length; i++) {
                int index = subMenuIndexes[i];

                int res = 0;
                switch (index) {
                    case 0:
                        res = R.string.dest_filter_submenu_trip;
                        break;
                    case 1:
                        res = R.string.dest_filter_submenu_tips;
                        break;
                    case 2:
                        res = R.string.dest_filter_submenu_actor;
                        break;
                    case 5:
                        res = R.string.dest_filter_submenu_month_and_days;
                        break;
                }

                // A button with no selected values gets its default label and an empty color
                // string; one with selections gets the joined names in the fixed color string.
                if (summaries.get(i).length() <= 0) {
                    // 全都没选中，显示默认文字
                    if (res > 0) {
                        setSubMenuSummary(index, "",
                            TravelApplication.getResString(res, new Object[0]));
                    } else {
                        setSubMenuSummary(index, "", "");
                    }
                } else {
                    setSubMenuSummary(index, "#33cccc", summaries.get(i).toString());
                }
            }

            for (int i = 0; i < summaries.size(); i++) {
                summaries.get(i).setLength(0);
            }
            summaries.clear();
        } else {
            // 没有子菜单数据，显示默认值
            for (int i = 0; i < subMenuIndexes.length; i++) {
                int index = subMenuIndexes[i];

                int res = 0;
                switch (index) {
                    case 0:
                        res = R.string.dest_filter_submenu_trip;
                        break;
                    case 1:
                        res = R.string.dest_filter_submenu_tips;
                        break;
                    case 2:
                        res = R.string.dest_filter_submenu_actor;
                        break;
                    case 5:
                        res = R.string.dest_filter_submenu_month_and_days;
                        break;
                }

                if (res > 0) {
                    setSubMenuSummary(index, "", TravelApplication.getResString(res, new Object[0]));
                } else {
                    setSubMenuSummary(index, "", "");
                }
            }
        }
    }

    /**
     * 收起菜单
     */
    public final void resetSelection() {
        // All four buttons are cleared and both containers emptied; the mask is hidden, and its
        // click listener is left in place.
        tagTrip.setSelected(false);
        tagTips.setSelected(false);
        tagActor.setSelected(false);
        tagMonthDays.setSelected(false);

        spreadContentContainer.removeAllViews();
        spreadMonthAndDaysContainer.removeAllViews();

        menuMasker.setVisibility(View.GONE);
        spreadScrollContainer.setVisibility(View.GONE);
        bottomMenu.setVisibility(View.GONE);

        selectedMenu = -111;
    }

    /**
     * Public alias for resetSelection, so callers closing the bar get the same cleared state.
     */
    public final void collapse() {
        resetSelection();
    }

    /**
     * 设置一级菜单按钮的文字和颜色
     */
    public final void setSubMenuSummary(int which, String color, String summary) {
        // Only 0, 1, 2 and 5 name a button; any other index returns with no change.
        IconSearchButton selectedTag = null;
        switch (which) {
            case 0:
                selectedTag = tagTrip;
                break;
            case 1:
                selectedTag = tagTips;
                break;
            case 2:
                selectedTag = tagActor;
                break;
            case 5:
                selectedTag = tagMonthDays;
                break;
            default:
        }

        if (selectedTag == null) {
            return;
        }

        // A null summary shows as an empty label; a space is appended as in setSubMenuTexts, and
        // color and 5 are handed to the button as given.
        String textToSet = summary == null ? "" : summary;
        selectedTag.setText(BrameLiaIcons.travel_extra_XiaSanJiao, color, 5,
            textToSet + " ");
    }

    /**
     * 根据返回的一级的子配置项，展开的菜单中填充对应内容进行展示
     */
    private void fillSubMenu(int menuIndex, List<List<PlanFacetValue>> subFacetItems) {
        // A list that ArrayUtility.isEmpty reports as empty returns before any view or visibility
        // changes.
        if (ArrayUtility.isEmpty(subFacetItems)) {
            return;
        }

        // Index 5 builds two titled sections from rows 3 (month) and 4 (days), so the list needs
        // at least five rows here; any other index reads only the row with its own index.
        if (5 == menuIndex) { // 月份 和 天数
            int[] sectionIndexes = {
                3,
                4
            };

            for (int i = 0; i < sectionIndexes.length; i++) {
                int index = sectionIndexes[i];

                // Inflated with the container as parent for its layout params but not attached; it
                // is added once its tags and divider are set.
                View sectionItem = LayoutInflater.from(getContext()).inflate(
                    R.layout.dest_main_filter_spread_menu_section_item,
                    spreadMonthAndDaysContainer, false);

                // 标题
                TextView sectionTitle = (TextView) sectionItem.findViewById(R.id.sectionTitle);
                int res = 0;
                switch (index) {
                    case 3:
                        res = R.string.dest_filter_submenu_month;
                        break;
                    case 4:
                        res = R.string.dest_filter_submenu_days;
                        break;
                }
                sectionTitle.setText(TravelApplication.getResString(res, new Object[0]));

                // 获取标签
                TagFlowLayout sectionTagFlowLayout = (TagFlowLayout) sectionItem.findViewById
                    (R.id.sectionTagFlowContainer);

                List<PlanFacetValue> planFacetValues =
                    subFacetItems.get(index);

                if (!ArrayUtility.isEmpty(planFacetValues)) {
                    for (int j = 0; j < planFacetValues.size(); j++) {
                        PlanFacetValue planFacetValue = planFacetValues.get(j);

                        TextView tagView = (TextView) LayoutInflater.from(
                            getContext()).inflate(R.layout.atom_gl_dt_filter_spread_menu_text,
                            sectionTagFlowLayout, false);

                        // Each tag starts hidden with no listener; only a tag with a non-empty
                        // name is shown and made clickable. A tag with no name is still added,
                        // hidden, with its value attached.
                        tagView.setOnClickListener(null);
                        tagView.setVisibility(GONE);

                        tagView.setSelected(planFacetValue.isSelected);
                        if (!TextUtils.isEmpty(planFacetValue.name)) {
                            tagView.setText(planFacetValue.name);

                            String type = null;

                            // Types 1, 2 and 3 map to the matching digit string, 111 and 112 both
                            // map to "4", and any other type gives the listener a null string.
                            switch (planFacetValue.type) {
                                case 1:
                                    type = "1";
                                    break;
                                case 2:
                                    type = "2";
                                    break;
                                case 3:
                                    type = "3";
                                    break;
                                case 111:
                                case 112:
                                    type = "4";
                                    break;
                            }

                            tagView.setOnClickListener(new SpreadTagClickListener(
                                DtFilterBar.this, type));
                            tagView.setVisibility(View.VISIBLE);
                        }

                        // The PlanFacetValue is kept as the view's tag, so a click handler can
                        // read the value from the clicked view.
                        tagView.setTag(planFacetValue);
                        sectionTagFlowLayout.addView(tagView);
                    }
                }

                View bottomDivider = sectionItem.findViewById(R.id.sectionBottomDivider);

                // The divider is hidden under the last section, so with two sections only the
                // first shows one.
                if (i == (sectionIndexes.length - 1)) {
                    bottomDivider.setVisibility(GONE);
                } else {
                    bottomDivider.setVisibility(VISIBLE);
                }

                spreadMonthAndDaysContainer.addView(sectionItem);
            }

            if (spreadMonthAndDaysContainer.getChildCount() > 0) {
                spreadMonthAndDaysContainer.setVisibility(View.VISIBLE);
                spreadContentContainer.setVisibility(View.GONE);

                ViewGroup.LayoutParams spreadScrollContainerLayoutParams =
                    spreadScrollContainer.getLayoutParams();
                // The month-and-days panel gets a fixed height of 220 dp, converted to pixels.
                spreadScrollContainerLayoutParams.height = (int) DensityUtil.dpToPx(
                    TravelApplication.getInstance(), 220f);
                spreadScrollContainer.setLayoutParams(spreadScrollContainerLayoutParams);
            } else {
                spreadMonthAndDaysContainer.setVisibility(View.GONE);
            }
        } else {
            List<PlanFacetValue> planFacetValues = subFacetItems.get(menuIndex);
            if (!ArrayUtility.isEmpty(planFacetValues)) {
                for (int j = 0; j < planFacetValues.size(); j++) {
                    PlanFacetValue planFacetValue = planFacetValues.get(j);

                    TextView tagView = (TextView) LayoutInflater.from(getContext()).inflate(
                        R.layout.atom_gl_dt_filter_spread_menu_text, spreadContentContainer,
                        false);

                    tagView.setOnClickListener(null);
                    tagView.setVisibility(GONE);

                    tagView.setSelected(planFacetValue.isSelected);
                    if (!TextUtils.isEmpty(planFacetValue.name)) {
                        tagView.setText(planFacetValue.name);

                        String type = null;

                        // Same type mapping as in the month and days path above.
                        switch (planFacetValue.type) {
                            case 1:
                                type = "1";
                                break;
                            case 2:
                                type = "2";
                                break;
                            case 3:
                                type = "3";
                                break;
                            case 111:
                            case 112:
                                type = "4";
                                break;
                        }

                        // Tags here get SubTagClickListener, while the month and days tags get
                        // SpreadTagClickListener.
                        tagView.setOnClickListener(new SubTagClickListener(DtFilterBar.this, type));
                        tagView.setVisibility(View.VISIBLE);
                    }
                    tagView.setTag(planFacetValue);
                    spreadContentContainer.addView(tagView);
                }
            }
            if (spreadContentContainer.getChildCount() > 0) {
                spreadContentContainer.setVisibility(View.VISIBLE);
                spreadMonthAndDaysContainer.setVisibility(View.GONE);

                ViewGroup.LayoutParams spreadScrollContainerLayoutParams =
                    spreadScrollContainer.getLayoutParams();
                // Undoes the fixed 220 dp height that the month-and-days panel sets, so this panel
                // wraps its content.
                spreadScrollContainerLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                spreadScrollContainer.setLayoutParams(spreadScrollContainerLayoutParams);
            } else {
                spreadContentContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Index last passed to selectMenu when it opened or switched a panel, or -111 after a close;
     * before any call it holds the int default 0.
     */
    int selectedMenu;

    /** The filter value the sub menus were last filled from (OK confirms what it marks chosen). */
    DtFilterBarValue menuValue;

    /**
     * The list gets a horizontal layout manager in init but no adapter here, so a caller must set
     * one.
     */
    public final RecyclerView getSmartBkRecyclerView() {
        return smartBkRecyclerView;
    }

    /**
     * Returned so callers can attach their own handling; init binds no click stream to this view.
     */
    public final IconTextView getTagMenu() {
        return tagMenu;
    }
}
