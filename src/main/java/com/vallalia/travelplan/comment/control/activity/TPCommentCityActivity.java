/*
 * Shows a city's comments in the pull-down comment panel and adds a category filter on top of the
 * base book behaviour. The filter button toggles a panel of six filter views, and tapping the
 * panel's background hides it again. Picking a filter that is not already selected stores a list
 * type code in yGetCommentListType, shows the loading mask, refreshes the list and marks that
 * filter view as selected. getCommentsListType exposes the stored code, and setNaviTitle uses it
 * to swap the plain title for a per-category count title.
 */
package com.vallalia.travelplan.comment.control.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.delegate.dc.TPCommentGetDelegateDC;
import com.vallalia.travelplan.comment.delegate.dc.TPCommentPostDelegateDC;
import com.vallalia.travelplan.comment.delegate.vc.AbstractTPCommentDelegateVC;
import com.vallalia.travelplan.comment.delegate.vc.TPCommentCityDelegateVC;
import com.vallalia.travelplan.comment.delegate.vc.TPCommentCityReplyDelegateVC;

import java.text.MessageFormat;

public class TPCommentCityActivity extends TPCommentPullScrActivity {

    /**
     * Current filter code: 0 for "none", then 2 hotel, 3 shopping, 4 scenic, 5 food, 6
     * entertainment; it starts at 0, which matches the "none" view preselected in onCreate.
     */
    private int yGetCommentListType;

    private ImageView yCommentFilterExecute;

    private ViewGroup yCommentFilterContainer;

    /**
     * The order here sets the index each filter view gets as its tag, and both loops below walk
     * it; it is not the list type code order.
     */
    private static final int[] FILTER_VIEW_ID = new int[] {
            R.id.yCommentFilterNone,
            R.id.yCommentFilterScenic,
            R.id.yCommentFilterHotel,
            R.id.yCommentFilterFood,
            R.id.yCommentFilterEnt,
            R.id.yCommentFilterShopping };

    @Override
    protected int getCommonValueType() {
        return TPCommentGetDelegateDC.GET_COMMENTS_CITY;
    }

    @Override
    protected int postCommonValueType() {
        return TPCommentPostDelegateDC.POST_COMMENT_CITY;
    }

    @Override
    protected boolean getRequestFocusOnNoComment() {
        return true;
    }

    @Override
    protected void setNaviTitle(int type, Object name) {
        // Without a get delegate there is no total count yet, so the caller's name is used
        // unchanged.
        if (yGetCommentListDelegateDC != null) {
            switch (yGetCommentListType) {
                // For codes 2 to 6 the category string is formatted with the total count, e.g.
                // code 5 with a total of 12 formats the food string with 12; codes 0 and 1 fall
                // through to the plain name.
                case 2:
                    super.setNaviTitle(type, MessageFormat.format(
                            getString(R.string.tp_comment_navi_count_hotel),
                            yGetCommentListDelegateDC.getTotalCount()));
                    return;
                case 3:
                    super.setNaviTitle(type, MessageFormat.format(
                            getString(R.string.tp_comment_navi_count_shopping),
                            yGetCommentListDelegateDC.getTotalCount()));
                    return;
                case 4:
                    super.setNaviTitle(type, MessageFormat.format(
                            getString(R.string.tp_comment_navi_count_scenic),
                            yGetCommentListDelegateDC.getTotalCount()));
                    return;
                case 5:
                    super.setNaviTitle(type, MessageFormat.format(
                            getString(R.string.tp_comment_navi_count_food),
                            yGetCommentListDelegateDC.getTotalCount()));
                    return;
                case 6:
                    super.setNaviTitle(type, MessageFormat.format(
                            getString(R.string.tp_comment_navi_count_ent),
                            yGetCommentListDelegateDC.getTotalCount()));
                    return;
                default:
                    break;
            }
        }
        super.setNaviTitle(type, name);
    }

    @Override
    public int getCommentsListType() {
        return yGetCommentListType;
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first for every click, so base buttons keep working and this
        // switch only adds filter handling.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.yCommentFilterExecute:
                // The panel is only toggled while the reply list is hidden, so it cannot open over
                // an open reply thread.
                if (yCommentReplyListContainer.getVisibility() != View.VISIBLE
                        && yCommentFilterContainer != null) {
                    if (yCommentFilterContainer.getVisibility() == View.VISIBLE) {
                        yCommentFilterContainer.setVisibility(View.GONE);
                    } else {
                        yCommentFilterContainer.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // A tap that reaches the container itself, rather than one of its filter views, counts
            // as a tap outside the options and closes the panel.
            case R.id.yCommentFilterContainer:
                view.setVisibility(View.GONE);
                break;
            default:
                // Tapping the filter that is already selected does nothing, so the same list is
                // not reloaded.
                if (!view.isSelected()) {
                    switch (view.getId()) {
                        case R.id.yCommentFilterNone:
                            // The code is stored before loadCommentByFilter so that anything
                            // reading getCommentsListType during the refresh sees the new filter.
                            yGetCommentListType = 0;
                            loadCommentByFilter(view.getId());
                            break;
                        case R.id.yCommentFilterHotel:
                            yGetCommentListType = 2;
                            loadCommentByFilter(view.getId());
                            break;
                        case R.id.yCommentFilterShopping:
                            yGetCommentListType = 3;
                            loadCommentByFilter(view.getId());
                            break;
                        case R.id.yCommentFilterScenic:
                            yGetCommentListType = 4;
                            loadCommentByFilter(view.getId());
                            break;
                        case R.id.yCommentFilterFood:
                            yGetCommentListType = 5;
                            loadCommentByFilter(view.getId());
                            break;
                        case R.id.yCommentFilterEnt:
                            yGetCommentListType = 6;
                            loadCommentByFilter(view.getId());
                            break;
                    }
                }
                break;
        }
    }

    private void loadCommentByFilter(int id) {
        // The mask goes up before the refresh starts; the selection is then moved and the panel
        // closed, so the chosen filter shows as selected once the panel reappears.
        setLoadingMaskViewVisible(true);
        onHeaderRefresh();
        setCommentFilterSelected(id);
        if (yCommentFilterContainer != null) {
            yCommentFilterContainer.setVisibility(View.GONE);
        }
    }
    @Override
    protected int getOverridePendingTransition(boolean isEnter) {
        // Replaces the parent's vertical animations with right-side ones, which the parent's
        // onCreate and onBackPressed pick up through this hook.
        return isEnter ? R.anim.comment_right_in : R.anim.comment_right_out;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        yCommentFilterExecute = (ImageView) findViewById(R.id.yCommentFilterExecute);
        if (yCommentFilterExecute != null) {
            // The button is made visible explicitly, since only this screen uses it.
            yCommentFilterExecute.setVisibility(View.VISIBLE);
            yCommentFilterExecute.setOnClickListener(this);
        }
        yCommentFilterContainer = (ViewGroup) findViewById(R.id.yCommentFilterContainer);
        if (yCommentFilterContainer != null) {
            // The panel starts hidden and "none" starts selected, which matches the initial code
            // of 0.
            yCommentFilterContainer.setVisibility(View.GONE);
            yCommentFilterContainer.setOnClickListener(this);
            setCommentFilterClickListener(this);
            setCommentFilterSelected(R.id.yCommentFilterNone);
        }
        if (yCommentInputText != null) {
            // The input is set to push no view and not drop down, unlike the full-screen variant,
            // which sets it droppable.
            yCommentInputText.setDisableInputPushView(true);
            yCommentInputText.dropDown(false);
            yCommentInputText.invisiblePopPush(false);
        }

    }
    private void setCommentFilterClickListener(View.OnClickListener listener) {
        if (yCommentFilterContainer != null) {
            int size = FILTER_VIEW_ID.length;
            for (int i = 0; i < size; i++) {
                // Views missing from the layout are skipped, so a layout with fewer filters still
                // works; a null listener detaches every filter view.
                View view = yCommentFilterContainer.findViewById(FILTER_VIEW_ID[i]);
                if (view != null) {
                    view.setOnClickListener(listener);
                    // The tag is the array index, not the list type code: scenic gets tag 1 while
                    // its code is 4.
                    view.setTag(Integer.valueOf(i));
                }
            }
        }
    }
    private void setCommentFilterSelected(int selectedID) {
        if (yCommentFilterContainer != null) {
            int size = FILTER_VIEW_ID.length;
            for (int i = 0; i < size; i++) {
                View view = yCommentFilterContainer.findViewById(FILTER_VIEW_ID[i]);
                if (view != null) {
                    // Exactly the view whose id matches is selected and all others are cleared;
                    // this selected state is what onClick checks to skip repeat taps.
                    view.setSelected(selectedID == FILTER_VIEW_ID[i]);
                }
            }
        }
    }

    @Override
    public void release() {
        // destroy filter view container
        if (yCommentFilterContainer != null) {
            // Listeners are detached before the references are dropped, and super.release runs
            // last, after this screen's views are let go.
            yCommentFilterContainer.setOnClickListener(null);
            yCommentFilterContainer = null;
        }
        if (yCommentFilterExecute != null) {
            yCommentFilterExecute.setOnClickListener(null);
            yCommentFilterExecute = null;
        }
        setCommentFilterClickListener(null);
        super.release();
    }

    @Override
    protected AbstractTPCommentDelegateVC getCommentDelegateVC() {
        // Both view controllers are built on the application context, so they do not hold this
        // activity.
        return new TPCommentCityDelegateVC(getApplicationContext());
    }

    @Override
    protected AbstractTPCommentDelegateVC getCommentReplyDelegateVC() {
        return new TPCommentCityReplyDelegateVC(getApplicationContext());
    }
}
