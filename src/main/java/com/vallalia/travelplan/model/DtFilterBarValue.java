/*
 * Holds the state of the destination filter bar: month and day-count label tables, the current
 * selections, three locally built sort entries, a horizontal item list and the facet list from the
 * server. Callers fill facetItems and then call generateSubFacetItems, which sorts the facets by
 * type into five fixed groups in subFacetItems. A null or empty facetItems clears those groups
 * instead. Each generate*Item method builds one sort entry from string resources, and only the
 * "all" entry starts selected, so it is the default sort.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.network.api.result.BookFacetResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 目的地筛选条数据数值
 */
public class DtFilterBarValue implements Serializable {

    /** 月份数组*/
    public static final String[] monthArray = {
        "1月",
        "2月",
        "3月",
        "4月",
        "5月",
        "6月",
        "7月",
        "8月",
        "9月",
        "10月",
        "11月",
        "12月"
    };

    /** 行程天数对应的string resource*/
    public static final int[] daysResArray = {
        R.string.sa_best_line_day_1,
        R.string.sa_best_line_day_2,
        R.string.sa_best_line_day_3,
        R.string.sa_best_line_day_4,
        R.string.sa_best_line_day_5,
        R.string.sa_best_line_day_6,
        R.string.sa_best_line_day_7,
        R.string.sa_best_line_day_8,
        R.string.sa_best_line_day_11,
        R.string.sa_best_line_day_15
    };

    public String leftLabelText;

    /**
     * The three selection strings start as empty strings, not null, so reading them before any
     * choice gives "".
     */
    public String selectedMonth = "";
    public String selectedDays = "";
    public String selectedLabel = "";
    public List<BookFacetResult.PlanFacetValue> selectedTagValues;
    public String tagText;

    /**
     * 排序中的全部、最新、精华项，动态生成
     */
    public BookFacetResult.PlanFacetValue filterEliteItem; // 精华
    /**
     * Like filterEliteItem, this and filterAllItem stay null until generateNewestItem or
     * generateAllItem creates them.
     */
    public BookFacetResult.PlanFacetValue filterNewestItem; // 最新
    public BookFacetResult.PlanFacetValue filterAllItem; // 全部排序

    /** 强制清空tag数据 */
    public boolean forceClearTags = false;

    /**
     * 横向列表数据
     */
    public List<PlanItemBean> horizontalItems;

    /**
     * 筛选项，按type分组生成subFacetItems
     */
    public List<BookFacetResult.PlanFacetValue> facetItems;

    /**
     * 5个分组，通过 facetItems生成
     * subFacetItems.get(0) type 1、4 list（type 4 放在最前）
     * subFacetItems.get(1) type 3 list
     * subFacetItems.get(2) type 2 list
     * subFacetItems.get(3) type 111 list
     * subFacetItems.get(4) type 112 list
     */
    public List<List<BookFacetResult.PlanFacetValue>> subFacetItems;

    /**
     * Leaves every list and sort entry null until it is assigned or generated.
     */
    public DtFilterBarValue() {
    }

    /**
     * 构建 类型全部 对应的数据
     */
    public void generateAllItem() {
        // Each call replaces the previous object, so any selection state on the old entry is lost.
        filterAllItem = new BookFacetResult.PlanFacetValue();
        // Only this entry is created selected, while the newest and elite entries start
        // unselected, which makes "all" the default sort.
        filterAllItem.isSelected = true;
        filterAllItem.id = "";
        filterAllItem.type = BookFacetResult.PlanFacetValue.TYPE_ALL;
        filterAllItem.name  = TravelApplication.getResString(R.string.dest_filterbar_menu_type_all);
        filterAllItem.localValue = "";
    }

    /**
     * 构建 类型最新 对应的数据
     */
    public void generateNewestItem() {
        // Built the same way as generateAllItem except for the type, the string resource and
        // isSelected being false.
        filterNewestItem = new BookFacetResult.PlanFacetValue();
        filterNewestItem.isSelected = false;
        filterNewestItem.id = "";
        filterNewestItem.type = BookFacetResult.PlanFacetValue.TYPE_NEWEST;
        filterNewestItem.name  = TravelApplication.getResString(R.string.dest_filterbar_menu_type_newest);
        filterNewestItem.localValue = "";
    }

    /**
     * 构建 类型精华 对应的数据
     */
    public void generateEliteItem() {
        // Same pattern again, with the elite type and resource, also unselected.
        filterEliteItem = new BookFacetResult.PlanFacetValue();
        filterEliteItem.isSelected = false;
        filterEliteItem.id = "";
        filterEliteItem.type = BookFacetResult.PlanFacetValue.TYPE_ELITE;
        filterEliteItem.name  = TravelApplication.getResString(R.string.dest_filterbar_menu_type_elite);
        filterEliteItem.localValue = "";
    }

    /**
     * 构建 subFacetItems
     */
    public void generateSubFacetItems() {
        // A facet list that ArrayUtility.isEmpty reports empty goes to the else branch, which
        // clears the groups.
        if (!ArrayUtility.isEmpty(facetItems)) {
            // The local list shadows the field, and the field is replaced only at the end, after
            // every item is grouped.
            List<List<BookFacetResult.PlanFacetValue>> subFacetItems = new ArrayList<List<BookFacetResult.PlanFacetValue>>();
            List<BookFacetResult.PlanFacetValue> list1 = new ArrayList<BookFacetResult.PlanFacetValue>();
            List<BookFacetResult.PlanFacetValue> list2 = new ArrayList<BookFacetResult.PlanFacetValue>();
            List<BookFacetResult.PlanFacetValue> list3 = new ArrayList<BookFacetResult.PlanFacetValue>();
            List<BookFacetResult.PlanFacetValue> list4 = new ArrayList<BookFacetResult.PlanFacetValue>();
            List<BookFacetResult.PlanFacetValue> list5 = new ArrayList<BookFacetResult.PlanFacetValue>();
            // All five lists are added every time, even if some stay empty, so indexes 0 to 4 are
            // fixed: 0 trip and start city, 1 tips, 2 actor, 3 month, 4 days.
            subFacetItems.add(list1);
            subFacetItems.add(list2);
            subFacetItems.add(list3);
            subFacetItems.add(list4);
            subFacetItems.add(list5);

            for (int i = 0; i < facetItems.size(); i++) {
                BookFacetResult.PlanFacetValue item = facetItems.get(i);
                // Null entries are skipped, and types not named in the cases below are dropped.
                if (null == item) {
                    continue;
                }
                switch (item.type) {
                    case BookFacetResult.PlanFacetValue.TYPE_TRIP:
                        list1.add(item);
                        break;
                    // Inserting at 0 puts start-city items ahead of trip items but reverses start
                    // cities among themselves: input [trip A, city B, city C] gives group 0 = [C,
                    // B, A].
                    case BookFacetResult.PlanFacetValue.TYPE_START_CITY: // 放在第一组最前
                        list1.add(0, item);
                        break;
                    case BookFacetResult.PlanFacetValue.TYPE_ACTOR:
                        list3.add(item);
                        break;
                    case BookFacetResult.PlanFacetValue.TYPE_TIPS:
                        list2.add(item);
                        break;
                    case BookFacetResult.PlanFacetValue.TYPE_MONTH:
                        list4.add(item);
                        break;
                    case BookFacetResult.PlanFacetValue.TYPE_DAYS:
                        list5.add(item);
                    default:
                        break;
                }
            }
            this.subFacetItems = subFacetItems;
        } else {
            // This sets the field itself, so groups from an earlier call do not survive an empty
            // facet list.
            subFacetItems = null;
        }
    }
}
