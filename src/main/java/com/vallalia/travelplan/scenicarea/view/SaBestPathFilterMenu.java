/*
 * Three-tab filter and sort bar built from sa_best_path_filter_menu. It holds left, center and
 * right SAPOISortButtons, addressed as positions 0, 1 and 2, plus a list container and list that
 * callers fetch and fill. A tab click selects that tab, deselects the others and reports the
 * position to the FilterMenuListener. selectedPosition is tracked separately: it changes only
 * through setSelectedPosition and setFilterSelected, never on clicks.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.view.DtListView;

/**
 * 筛选、排序栏
 */
public class SaBestPathFilterMenu extends LinearLayout implements View.OnClickListener {

    private SAPOISortButton leftButton;
    private SAPOISortButton centerButton;
    private SAPOISortButton rightButton;

    private LinearLayout listContainer;

    /**
     * -1 means no tab is selected.
     */
    private int selectedPosition = -1;

    /**
     * Optional; clicks still change the tab states when it is null.
     */
    private FilterMenuListener listener;
    private ListView filterList;

    public SaBestPathFilterMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SaBestPathFilterMenu(Context context) {
        super(context);
        init(context);
    }

    public void setOnFilterMenuItemSelectedListener(FilterMenuListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.sa_best_path_filter_menu, this);
        listContainer = (LinearLayout) findViewById(R.id.saFilterListContainer);
        // The layout supplies a DtListView, but it is exposed only as a plain ListView.
        filterList = (DtListView) findViewById(R.id.saFilterList);

        leftButton = (SAPOISortButton) findViewById(R.id.saFilterLeft);
        centerButton = (SAPOISortButton) findViewById(R.id.saFilterCenter);
        rightButton = (SAPOISortButton) findViewById(R.id.saFilterRight);

        leftButton.setOnClickListener(this);
        centerButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    public final LinearLayout getListContainer() {
        return listContainer;
    }

    public final ListView getFilterList() {
        return filterList;
    }

    /**
     * Positions outside 0 to 2 return null.
     */
    public final String getButtonText(int position) {
        String result = null;
        if (position >= 0) {
            switch (position) {
                case 0:
                    result = leftButton.getText();
                    break;
                case 1:
                    result = centerButton.getText();
                    break;
                case 2:
                    result = rightButton.getText();
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setFilterTitle(String left, String center, String right) {
        if (leftButton != null) {
            leftButton.setText(left);
        }
        if (centerButton != null) {
            centerButton.setText(center);
        }
        if (rightButton != null) {
            rightButton.setText(right);
        }
    }

    /**
     * Ids of zero or below leave that button's text unchanged, so passing 0 updates only the other
     * tabs.
     */
    public void setFilterTitle(int leftResId, int centerResId, int rightResId) {
        if (leftButton != null && leftResId > 0) {
            leftButton.setText(leftResId);
        }
        if (centerButton != null && centerResId > 0) {
            centerButton.setText(centerResId);
        }
        if (rightButton != null && rightResId > 0) {
            rightButton.setText(rightResId);
        }
    }

    public void setFilterTitle(int position, String title) {
        // An empty title or a position outside 0 to 2 changes nothing.
        if (position >= 0 && !StringUtil.isEmpty(title)) {
            switch (position) {
                case 0:
                    leftButton.setText(title);
                    break;
                case 1:
                    centerButton.setText(title);
                    break;
                case 2:
                    rightButton.setText(title);
                    break;
                default:
                    break;
            }
        }
    }

    public void setFilterTitle(int position, int resId) {
        // For a non-negative position, getString throws Resources.NotFoundException for an unknown
        // id; an empty string leaves the text unchanged.
        if (position >= 0 && !StringUtil.isEmpty(getResources().getString(resId))) {
            switch (position) {
                case 0:
                    leftButton.setText(resId);
                    break;
                case 1:
                    centerButton.setText(resId);
                    break;
                case 2:
                    rightButton.setText(resId);
                    break;
                default:
                    break;
            }
        }
    }

    public void setFilterSelected(boolean left, boolean center, boolean right) {
        // Each true flag overwrites selectedPosition in order, so the last one wins: left and
        // right both true gives 2, and all false gives -1.
        selectedPosition = -1;

        if (leftButton != null) {
            leftButton.setSelected(left);
            if (left) {
                selectedPosition = 0;
            }
        }
        if (centerButton != null) {
            centerButton.setSelected(center);
            if (center) {
                selectedPosition = 1;
            }
        }
        if (rightButton != null) {
            rightButton.setSelected(right);
            if (right) {
                selectedPosition = 2;
            }
        }
    }

    /**
     * After a click exactly one tab is selected and the listener receives its position;
     * selectedPosition is left unchanged here.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.saFilterLeft:
                    leftButton.setSelected(true);
                    centerButton.setSelected(false);
                    rightButton.setSelected(false);
                    if (listener != null) {
                        listener.onFilterMenuItemSelected(0);
                    }
                    break;
                case R.id.saFilterCenter:
                    leftButton.setSelected(false);
                    centerButton.setSelected(true);
                    rightButton.setSelected(false);
                    if (listener != null) {
                        listener.onFilterMenuItemSelected(1);
                    }
                    break;
                case R.id.saFilterRight:
                    leftButton.setSelected(false);
                    centerButton.setSelected(false);
                    rightButton.setSelected(true);
                    if (listener != null) {
                        listener.onFilterMenuItemSelected(2);
                    }
                    break;

                default:
                    break;
            }
        }
    }

}
