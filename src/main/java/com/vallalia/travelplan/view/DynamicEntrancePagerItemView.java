/*
 * Shows up to ten city entrance cells in a fixed grid of two rows of five inside one pager page.
 * initView builds all ten cells once, hidden, and keeps them in itemViews in row-major order.
 * setEntrances then splits the list into rows, and bindRow fills, shows or hides each cell and
 * each row. Each cell carries its entrance as a tag and has its own EntranceClickListener built
 * from this view.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.view.CityItemView;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.DtCityEntrance;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市-目的地的部分入口+全部入口 -- viewpager中每个item的视图对象
 * 5列*2行，可容纳10个入口，入口个数应不大于此值
 */
public class DynamicEntrancePagerItemView extends FrameLayout {
    @ViewInject(id = R.id.llEntranceRootContainer)
    protected LinearLayout rootContainer;

    // item的宽高，1/5分份
    private static int itemWidth = (TravelApplication.screenWidth -
            TravelApplication.appResources().getDimensionPixelSize(R.dimen.dest_text_margin_tintbig) * 2) / 5;
    /**
     * Both sizes are static, so they are computed once per process and shared by every instance;
     * for example, a 1080 px screen with a 30 px margin gives (1080 - 60) / 5 = 204 px wide, and
     * an 80 px cell height makes each item 204 + 40 = 244 px tall.
     */
    private static int itemHeight = itemWidth + (int) (TravelApplication.appResources().
            getDimensionPixelSize(R.dimen.dest_bottom_text_cell_height) * 0.5);

    private Context context;
    private List<CityItemView> itemViews;

    PagerItemClickListener pagerItemClickListener;

    public void setPagerItemClickListener(PagerItemClickListener listener) {
        this.pagerItemClickListener = listener;
    }

    public DynamicEntrancePagerItemView(Context context) {
        super(context);
        initView(context);
    }

    public DynamicEntrancePagerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DynamicEntrancePagerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        itemViews = new ArrayList<>();
        LayoutInflater.from(context).inflate(
                R.layout.dest_main_of_city_dynamic_entrace_pager_item, this, true);
        ViewInjector.inject(this);
        // Cells are added to itemViews row by row, so the cell at (row, col) sits at index row * 5
        // + col, which bindRow relies on.
        for (int k = 0; k < 2; k++) {
            LinearLayout linearLayout = new LinearLayout(context);
            for (int i = 0; i < 5; i++) {
                CityItemView itemView = new CityItemView(context);
                itemView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
                itemView.setOnClickListener(new EntranceClickListener(this));
                itemView.setVisibility(GONE);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setPadding(TravelApplication.appResources().getDimensionPixelSize(R.dimen.dest_text_margin_tintbig),
                        TravelApplication.appResources().getDimensionPixelSize(R.dimen.dest_text_margin_big),
                        TravelApplication.appResources().getDimensionPixelSize(R.dimen.dest_text_margin_tintbig),
                        TravelApplication.appResources().getDimensionPixelSize(R.dimen.dest_text_margin_tiny));
                linearLayout.addView(itemView);
                itemViews.add(itemView);
            }
            // Each row layout is appended after the container's existing children, and bindRow
            // later shows or hides the child at index row.
            rootContainer.addView(linearLayout, rootContainer.getChildCount());
        }
    }

    public final void setEntrances(List<DtCityEntrance> entrances) {
        // 1.入口不能为空，且不多于10个
        if (ArrayUtility.isEmpty(entrances) || entrances.size() > 10) {
            // An empty list or one with more than ten entries returns without touching any cell,
            // so whatever was bound before stays on screen.
            return;
        }

        // 2.传入的entrances.size()肯定小于等于10，每5个一行，填充各个item
        int baseRowCount = entrances.size() / 5;
        // For 7 entries, baseRowCount is 1 and extraInfoCount is 2, so row 0 gets entries 0-4 and
        // row 1 gets 5-6; for 3 entries, row 0 gets all three and row 1 is bound with null and
        // hidden.
        int extraInfoCount = entrances.size() % 5;
        for (int k = 0; k < 2; k++) {
            if (k < baseRowCount) {
                // 完整一行
                bindRow(entrances.subList(k * 5, k * 5 + 5), k);
            } else if (extraInfoCount > 0) {
                // 最后一个残缺行
                bindRow(entrances.subList(baseRowCount * 5, entrances.size()), k);
                // Zeroing the remainder makes the partial row bind only once; otherwise, with
                // fewer than five entries, row 1 would repeat row 0's entries.
                extraInfoCount = 0;
            } else {
                bindRow(null, k);
            }
        }
    }

    // 每次填充一行数据，row: start from zero
    private void bindRow(List<DtCityEntrance> cellEntrances, int row) {
        for (int k = 0; k < 5; k++) {
            CityItemView itemView = itemViews.get(row * 5 + k);
            if (null != itemView) {
                // A cell shows only if its slot exists in the row list and holds a non-null
                // entrance of valid type; other cells go GONE, so later cells in the same row
                // slide left into the gap.
                if (!ArrayUtility.isEmpty(cellEntrances) && k < cellEntrances.size()) {
                    DtCityEntrance entrance = cellEntrances.get(k);
                    if (null != entrance && entrance.isValidType()) {
                        itemView.setText(entrance.name);
                        itemView.setImage(entrance.drawableId);
                        // Every cell gets the same kind of EntranceClickListener, built from this
                        // view, so the tag is what ties a cell to its entrance.
                        itemView.setTag(entrance);
                        itemView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
                        itemView.setVisibility(VISIBLE);
                    } else {
                        itemView.setVisibility(GONE);
                    }
                } else {
                    itemView.setVisibility(GONE);
                }
            }
        }
        if (row < rootContainer.getChildCount()
                && rootContainer.getChildAt(row) != null) {
            // Row visibility depends only on whether the row list is empty, so a row whose entries
            // are all invalid stays visible with every cell hidden.
            if (ArrayUtility.isEmpty(cellEntrances)) {
                rootContainer.getChildAt(row).setVisibility(GONE);
            } else {
                rootContainer.getChildAt(row).setVisibility(VISIBLE);
            }
        }
    }
}
