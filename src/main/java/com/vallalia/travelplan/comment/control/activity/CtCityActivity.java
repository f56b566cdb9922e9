/*
 * City review screen on top of CtBookActivity, with the input box hidden and a filter panel
 * toggled by the navigation bar's right button. Tapping a filter button stores a number in
 * yGetCommentListType, marks that button selected, shows the lock-up overlay, calls
 * onHeaderRefresh and closes the panel. getCommentsListType reports the stored number. When the
 * comment-list task finishes, onLoadFinish picks the title string matching that number and fills
 * in the total count. release detaches the listeners that onCreate attached to the panel and its
 * buttons.
 */
package com.vallalia.travelplan.comment.control.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.adapter.CtAdapter;
import com.vallalia.travelplan.comment.adapter.CtCityAdapter;
import com.vallalia.travelplan.comment.adapter.CtCityReplyAdapter;
import com.vallalia.travelplan.comment.delegate.dc.CtGetDelegateDC;
import com.vallalia.travelplan.comment.delegate.dc.CtPostDelegateDC;
import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.common.NetworkTask;

import java.text.MessageFormat;

public class CtCityActivity extends CtBookActivity
{

    /**
     * <p>
     * 城市点评走此评论入口。
     *
     * @param placeId 地点Id
     */
    public static void from(Context context, int placeId)
    {
        startCommentActivity(context, new CtValue(CtCityActivity.class, placeId));
    }

    /**
     * Ids of the six filter buttons inside yCommentFilterContainer. setCommentFilterClickListener
     * tags each button with its index in this array, and setCommentFilterSelected walks the same
     * list so that at most one button is selected.
     */
    private static final int[] FILTER_VIEW_ID = {

                                                 R.id.yCommentFilterNone, R.id.yCommentFilterScenic, R.id.yCommentFilterHotel, R.id.yCommentFilterFood,
                                                 R.id.yCommentFilterEnt, R.id.yCommentFilterShopping,

    };

    @Override
    protected int getCommonValueType()
    {
        // 默认请求列表类型(可与评论列表类型不一致)
        return CtGetDelegateDC.GET_COMMENTS_CITY;
    }

    @Override
    protected int postCommonValueType()
    {
        // 默认发送类型
        return CtPostDelegateDC.POST_COMMENT_CITY;
    }

    @Override
    protected boolean isRequestFocusDidNoComment()
    {
        return false;
    }

    @Override
    protected boolean isRequestCommentDidPost()
    {
        // Returns true only while the list container is hidden; CtReplyActivity returns true in
        // every case.
        return ctListContainer.isHidden();
    }

    @Override
    protected boolean isVisibleInputContainer()
    {
        // Because this is false, CtBookActivity.onCreate adds no footer spacer to this screen's
        // list.
        return false;
    }

    /**
     * Filter panel looked up in onCreate; it is null when the layout lacks it, and the helpers
     * below then do nothing.
     */
    private ViewGroup yCommentFilterContainer;
    private ImageView yCommentFilterExecute;

    @Override
    public void release()
    {
        if (yCommentFilterContainer != null)
        {
            yCommentFilterContainer.setOnClickListener(null);
        }

        if (yCommentFilterExecute != null)
        {
            yCommentFilterExecute.setOnClickListener(null);
        }

        // Passing null through the same helper clears the listener on each filter button that is
        // found.
        setCommentFilterClickListener(null);
        super.release();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 显示右角菜单按钮
        setCmNaviRightBtn(R.string.atom_gl_ctFilter, 0, true, this);
        // 评论筛选条件
        yCommentFilterContainer = (ViewGroup) findViewById(R.id.yCommentFilterContainer);

        // The panel starts hidden, and a click on its background closes it again through onClick.
        // Each filter button also routes to onClick. "None" is preselected to match
        // yGetCommentListType's default of 0.
        if (yCommentFilterContainer != null)
        {
            yCommentFilterContainer.setVisibility(View.GONE);
            yCommentFilterContainer.setOnClickListener(this);
            setCommentFilterClickListener(this);
            setCommentFilterSelected(R.id.yCommentFilterNone);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches by view id: the send button goes to the base handler, the right navigation
        // button toggles the filter panel, a tap on the panel background closes it, and any other
        // id is treated as a filter button.
        switch (v.getId())
        {
            case R.id.ctSend:
                super.onClick(v);
                break;

            case R.id.yCmNaviRightBtn:

                if (yCommentFilterContainer.getVisibility() == View.VISIBLE)
                {
                    yCommentFilterContainer.setVisibility(View.GONE);
                }
                else
                {
                    yCommentFilterContainer.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.yCommentFilterContainer:
                // 隐藏Container
                v.setVisibility(View.GONE);
                break;

            default:

                // Tapping the filter that is already selected does nothing, so the same list is
                // not reloaded.
                if (v.isSelected())
                {
                    return;
                }

                // Maps each button to a list type number: none 0, hotel 2, shopping 3, scenic 4,
                // food 5, entertainment 6. onLoadFinish maps the same numbers back to title
                // strings. Ids with no case change nothing.
                switch (v.getId())
                {
                    case R.id.yCommentFilterNone:
                        yGetCommentListType = 0;
                        loadCommentByFilter(v.getId());
                        break;

                    case R.id.yCommentFilterScenic:
                        yGetCommentListType = 4;
                        loadCommentByFilter(v.getId());
                        break;

                    case R.id.yCommentFilterHotel:
                        yGetCommentListType = 2;
                        loadCommentByFilter(v.getId());
                        break;

                    case R.id.yCommentFilterFood:
                        yGetCommentListType = 5;
                        loadCommentByFilter(v.getId());
                        break;

                    case R.id.yCommentFilterEnt:
                        yGetCommentListType = 6;
                        loadCommentByFilter(v.getId());
                        break;

                    case R.id.yCommentFilterShopping:
                        yGetCommentListType = 3;
                        loadCommentByFilter(v.getId());
                        break;

                    default:
                        break;
                }

                break;
        }
    }

    private void loadCommentByFilter(int selectedViewId)
    {
        // Callers store the new type before this runs, so both the refresh and the title chosen
        // later in onLoadFinish use the new filter.
        setLockUpContainerVisible(true);
        onHeaderRefresh();
        setCommentFilterSelected(selectedViewId);

        if (yCommentFilterContainer != null)
        {
            // 隐藏Container
            yCommentFilterContainer.setVisibility(View.GONE);
        }
    }

    private void setCommentFilterSelected(int selectedViewId)
    {
        if (yCommentFilterContainer != null)
        {
            // Example: with the hotel id passed, the loop marks hotel selected and the other five
            // unselected. Ids missing from the panel are skipped.
            int len = FILTER_VIEW_ID.length;
            for (int i = 0; i < len; i++)
            {
                View filterView = yCommentFilterContainer.findViewById(FILTER_VIEW_ID[i]);

                if (filterView != null)
                {
                    filterView.setSelected(selectedViewId == FILTER_VIEW_ID[i]);
                }
            }
        }
    }

    private void setCommentFilterClickListener(View.OnClickListener listener)
    {
        if (yCommentFilterContainer != null)
        {
            int len = FILTER_VIEW_ID.length;
            for (int i = 0; i < len; i++)
            {
                View filterView = yCommentFilterContainer.findViewById(FILTER_VIEW_ID[i]);

                if (filterView != null)
                {
                    filterView.setOnClickListener(listener);
                    // The tag is the button's index in FILTER_VIEW_ID and is set even when the
                    // listener is being cleared.
                    filterView.setTag(i);
                }
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void replyList(int position)
    {
        // super sets CtBookActivity's detail title first, and the review-detail title here
        // replaces it. The right button is then turned off with a null listener, undoing the
        // onCreate call while replies are shown.
        super.replyList(position);
        // 信息更改
        setCmNavi(getString(R.string.atom_gl_ctReviewDetail));
        setCmNaviRightBtn(0, 0, false, null);
    }

    /**
     * Current filter number; it starts at 0, the "none" filter, and only filter clicks in onClick
     * change it.
     */
    private int yGetCommentListType;

    @Override
    protected CtAdapter getListAdapter()
    {
        return new CtCityAdapter(this, ctValue);
    }

    @Override
    protected CtAdapter getReplyAdapter()
    {
        return new CtCityReplyAdapter(getApplicationContext(), ctValue);
    }

    @Override
    protected int stringReDidNoComment()
    {
        return R.string.atom_gl_ctReviewLack;
    }

    @Override
    protected String getCommentListNavi(int total)
    {
        // MessageFormat fills the review-unit pattern with the total, boxed as an Integer.
        return MessageFormat.format(getString(R.string.atom_gl_ctReviewUnit), Integer.valueOf(total));
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask dc)
    {
        super.onLoadFinish(context, dc);

        // Only the comment-list task updates the title; any other finished task stops after the
        // super call.
        if (ctGetDelegateDC != null && ctGetDelegateDC.equalsTask(dc))
        {
            // The review unit is the fallback for 0 or any number without a case. For example,
            // after the food filter (5), the food-unit string is filled with the total from
            // ctGetDelegateDC.
            int valueResId = R.string.atom_gl_ctReviewUnit;

            switch (yGetCommentListType)
            {

                case 3:
                    valueResId = R.string.atom_gl_ctShoppingUnit;
                    break;

                case 2:
                    valueResId = R.string.atom_gl_ctHotelUnit;
                    break;

                case 5:
                    valueResId = R.string.atom_gl_ctFoodUnit;
                    break;

                case 6:
                    valueResId = R.string.atom_gl_ctEntUnit;
                    break;

                case 4:
                    valueResId = R.string.atom_gl_ctScenicUnit;
                    break;
            }

            String commentList = MessageFormat.format(getString(valueResId), Integer.valueOf(ctGetDelegateDC.getTotalCount()));
            // The text is shown and also kept in cmNaviOnCommentList.
            setCmNavi(cmNaviOnCommentList = commentList);
        }
    }

    @Override
    public int getCommentsListType()
    {
        return yGetCommentListType;
    }

}
