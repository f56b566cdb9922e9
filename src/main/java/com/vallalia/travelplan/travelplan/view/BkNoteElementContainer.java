/*
 * A ListView that shows a book's elements under a header and keeps a title bar, a pinned "hover"
 * copy of an element body, and a function bar in step with scrolling. Callers must first call
 * from() or initWithActivity(), which build the header, pick the adapter and set the flags and
 * view references the scroll code reads. Each onScroll first feeds computeScrollDistance, which
 * slides the function bar by accumulated distance. It then updates the scroll direction and calls
 * newOnScroll, which fades the title bar and chooses which element body to pin and at what offset.
 * onScrollStateChanged opens and closes the distance-tracking window, and release() cancels
 * adapter tasks and drops the listeners.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ListViewHelper;
import com.vallalia.travelplan.common.util.LogUtil2;
import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.travelplan.adapter.BkElementListAdapter;
import com.vallalia.travelplan.travelplan.adapter.BkNoteElementAdapter;
import com.vallalia.travelplan.travelplan.adapter.BkTripElementAdapter;
import com.vallalia.travelplan.travelplan.control.activity.BkMainActivity;
import com.vallalia.travelplan.travelplan.control.activity.BkNoteActivity;
import com.vallalia.travelplan.travelplan.model.bean.BkElement;

public class BkNoteElementContainer extends ListView implements AbsListView.OnScrollListener, Releasable {

    /**
     * Full opacity. It is both the cap for the title bar background alpha and the threshold at
     * which the bar title and hover-style icons appear.
     */
    static final int ALPHA = 255;

    /**
     * True when the first visible position last decreased, and true before any scroll. newOnScroll
     * reads it to hide the hover when the first element is being pulled back into view.
     */
    protected boolean mIsScrollingUp = true;

    protected int mLastFirstVisibleItem;

    protected BkElementListAdapter bkElementListAdapter;
    protected BkHeaderContainer bkHeaderContainer;

    protected ViewGroup bkHoverContainer;
    protected LinearLayout titleBarItem;

    /**
     * Gates both hover pinning and function bar sliding. from() sets it only when bookType is 2,
     * and initWithActivity() always clears it.
     */
    protected boolean isHoverOnScroll;
    /**
     * Set by scrollToPositionFromLand so that the next newOnScroll pass hides the hover once and
     * then clears it.
     */
    protected boolean fromSection;

    /**
     * Stays null unless setPaint() runs, which from() does only for books whose bookType is not 2;
     * onDraw draws the guide line only when it is set.
     */
    protected Paint paint;

    public BkNoteElementContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        ListViewHelper.attach(this);
        setOnScrollListener(this);
        // The footer is added before any adapter is set. Later code looks up its footerEnding
        // child through this list.
        addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.atom_gl_bk_footer, null));
        this.setDrawingCacheEnabled(false);
    }

    @Override
    public void release() {
        // Cancels work tied to the adapter and detaches the listeners so the list no longer calls
        // back into this view.
        TaskCanceller.cancel(this.bkElementListAdapter);
        setOnScrollListener(null);
        setOnItemClickListener(null);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws a 2 px wide strip over the full height, centred on half the avatar width. For
        // example, an avatar width of 40 gives a strip from x=19 to x=21. It is drawn only when
        // some child contains a bodyAvatar view.
        if (paint != null && findViewById(R.id.bodyAvatar) != null) {
            float dashWidth = getResources().getDimensionPixelOffset(R.dimen.atom_gl_bkTripAvatarWith);
            canvas.drawRect(dashWidth / 2 - 1, 0, dashWidth / 2 + 1, this.getHeight(), paint);
        }
    }

    public void from(BkMainActivity bkMainActivity) {
        // Without an overview, nothing is bound and no adapter is set.
        if (bkMainActivity == null || bkMainActivity.bkOverview == null) {
            return;
        }
        titleBarItem = (LinearLayout) bkMainActivity.findViewById(R.id.glBkTitleContainer);
        bkHoverContainer = (ViewGroup) bkMainActivity.findViewById(R.id.bkHoverContainer);
        // The header is built and added only while the list has none, so repeated calls do not
        // stack headers. The adapter below is still replaced on every call.
        if (getHeaderViewsCount() == 0) {
            bkHeaderContainer = new BkHeaderContainer(getContext());
            bkHeaderContainer.bindImages(bkMainActivity.bkOverview, bkMainActivity.getBook(), bkMainActivity.isOffline());
            bkHeaderContainer.bindOverview(bkMainActivity.bkOverview);
            bkHeaderContainer.bindTags(bkMainActivity.bkOverview, false);
            bkHeaderContainer.bindPoiSummary(bkMainActivity.bkElement);
            bkHeaderContainer.setDivider();
            this.addHeaderView(bkHeaderContainer);
            bkMainActivity.setOnClickListener(R.id.headerPoiContainer, bkMainActivity);
        }
        // bookType 2 gets the plain adapter with hover pinning. Any other type gets the trip
        // adapter, the avatar guide line and a hidden footer ending.
        if (bkMainActivity.bkOverview.bookType == 2) {
            bkElementListAdapter = new BkElementListAdapter(getContext());
        } else {
            setPaint();
            findViewById(R.id.footerEnding).setVisibility(View.GONE);
            bkElementListAdapter = new BkTripElementAdapter(bkMainActivity);
        }
        bkElementListAdapter.book = bkMainActivity.bkOverview.getBkId();
        bkElementListAdapter.bookOwner = bkMainActivity.bkOverview.ownerId;
        bkElementListAdapter.isOfflineOnCreate = bkMainActivity.isOffline();
        bkElementListAdapter.bkElement = bkMainActivity.bkElement;
        setAdapter(bkElementListAdapter);
        isHoverOnScroll = bkMainActivity.bkOverview.bookType == 2;
    }


    /**
     * Rebinds the header on every call, passing true for the offline and tag flags. The adapter is
     * created only on the first call; later calls just update its book and element and refresh it.
     */
    public void initWithActivity(BkNoteActivity activity) {
        if (bkHeaderContainer == null) {
            bkHeaderContainer = new BkHeaderContainer(getContext());
        }
        bkHeaderContainer.bindImages(activity.bkOverview, activity.getBook(), true);
        bkHeaderContainer.bindOverview(activity.bkOverview);
        bkHeaderContainer.bindTags(activity.bkOverview, true);
        bkHeaderContainer.bindPoiSummary(activity.bkElement);
        bkHeaderContainer.setDivider();
        // Show only the note title in the header
        String title = activity.bkOverview.title;
        TextView titleView = (TextView) bkHeaderContainer.findViewById(R.id.bkNoteTitle);
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        // The avatar and the title row are hidden so only the note title shown above remains.
        ImageView avatarView = (ImageView) bkHeaderContainer.findViewById(R.id.bkAvatar);
        if (avatarView != null) {
            avatarView.setVisibility(View.GONE);
        }
        LinearLayout headerTitleContainer = (LinearLayout) bkHeaderContainer.findViewById(R.id.headerTitleContainer);
        if (headerTitleContainer != null) {
            headerTitleContainer.setVisibility(View.GONE);
        }
        isHoverOnScroll = false;
        findViewById(R.id.footerEnding).setVisibility(View.GONE);
        if (bkElementListAdapter == null) {
            // The header is added before setAdapter, and only when no header exists yet.
            if (getHeaderViewsCount() == 0) {
                this.addHeaderView(bkHeaderContainer);
            }
            bkElementListAdapter = new BkNoteElementAdapter(activity);
            setAdapter(bkElementListAdapter);
        } else {
            bkElementListAdapter.book = activity.bkOverview.getBkId();
            bkElementListAdapter.bkElement = activity.bkElement;
            bkElementListAdapter.notifyDataSetChanged();
        }
    }


    public void scrollToPositionFromLand(int idx, boolean isVia) {
        fromSection = true;
        // Turns an adapter index into a list position by adding the header count, plus the
        // adapter's preface offset when isVia is set. For example, idx 3 with one header and
        // preface position 2 selects position 6. That row is placed just below the title bar, or
        // at 0 when there is no title bar.
        int from = idx + this.getHeaderViewsCount();
        if (isVia) {
            from += getBkAdapter().getPrefacePosition();
        }
        this.setSelectionFromTop(from, titleBarItem == null ? 0 : titleBarItem.getHeight());
    }


    // Pins the body of the element at the top of the list into the hover container
    protected void newOnScroll() {
        // Nothing to pin until from() has found the hover container.
        if (bkHoverContainer == null) {
            return;
        }
        if (bkElementListAdapter != null && bkElementListAdapter.getCount() != 0) {

            StringBuilder stringBuilder = new StringBuilder();
            // The first child only drives the title bar fade; the element to pin is chosen from
            // the next children.
            View view = this.getChildAt(0);
            if (view == null) {
                this.setTitleBar(null);
            } else {
                this.setTitleBar(view);
                if (isHoverOnScroll) {
                    View bodyContainer;
                    // With more than one child, the second child is consulted. If it has reached
                    // the title bar's bottom, is no taller than the hover, and a third child
                    // exists, the third is used instead. A lone child is consulted itself.
                    if (this.getChildCount() > 1) {
                        view = this.getChildAt(1);
                        bodyContainer = view.findViewById(R.id.bodyContainer);
                        if (view.getTop() <= titleBarItem.getHeight() && view.getHeight() <= bkHoverContainer.getHeight() && this.getChildCount() > 2) {
                            view = this.getChildAt(2);
                            bodyContainer = view.findViewById(R.id.bodyContainer);
                        }
                    } else {
                        bodyContainer = view.findViewById(R.id.bodyContainer);
                    }
                    // The bodyContainer tag holds the element's adapter position. Rows without it,
                    // such as the header or footer, are skipped.
                    if (bodyContainer != null && bodyContainer.getTag() != null) {
                        int pos = (Integer) bodyContainer.getTag();
                        // Measures where the consulted element's body starts, relative to the
                        // hover's bottom edge below the title bar. For example, top 300, bar 100,
                        // visible header 50 and visible hover 80 give 300-100+50-80 = 170.
                        int consultTop = view.getTop() - titleBarItem.getHeight();
                        if (view.findViewById(R.id.headerContainer).getVisibility() == View.VISIBLE) {
                            consultTop += view.findViewById(R.id.headerContainer).getHeight();
                        }
                        if (bkHoverContainer.getVisibility() == View.VISIBLE) {
                            consultTop -= bkHoverContainer.getHeight();
                        }
                        // If consultTop > 0, the body is still below the hover, so the previous
                        // element is pinned flush, or the hover is hidden at position 0. Below
                        // -hoverHeight, the consulted element itself is pinned. In between, the
                        // previous element is pushed up by consultTop, sliding it out as the next
                        // body arrives.
                        if (fromSection) {
                            fromSection = false;
                            bkHoverContainer.setVisibility(View.INVISIBLE);
                        } else if (consultTop > 0) {
                            if (pos == 0) {
                                bkHoverContainer.setVisibility(View.INVISIBLE);
                            } else {
                                adaptHoverContainer(Math.max(0, pos - 1));
                                setHoverMargin(0);
                                bkHoverContainer.setVisibility(View.VISIBLE);
                            }
                        } else if (consultTop < -bkHoverContainer.getHeight()) {
                            adaptHoverContainer(pos);
                            // For example, consultTop -120 with hover height 80 gives margin -40.
                            // This margin is used only when the view's bottom has risen above
                            // hover height plus title bar height; otherwise the margin is 0.
                            int hoverMargin = consultTop + bkHoverContainer.getHeight();
                            setHoverMargin(view.getBottom() > bkHoverContainer.getHeight() + titleBarItem.getHeight() ? 0 : hoverMargin);
                            bkHoverContainer.setVisibility(View.VISIBLE);
                        } else {
                            if (pos == 0 && mIsScrollingUp) {
                                bkHoverContainer.setVisibility(View.INVISIBLE);
                            } else {
                                adaptHoverContainer(Math.max(0, pos - 1));
                                setHoverMargin(consultTop);
                                bkHoverContainer.setVisibility(View.VISIBLE);
                            }
                        }
                        // Writes the values that drove this pass into the glDebug text view found
                        // in the parent.
                        stringBuilder.append(String.format("mIsScrollingUp::%s\n", mIsScrollingUp))
                                .append(String.format("consultTop::%d\n", consultTop))
                                .append(String.format("consultView Top::%d\n", view.getTop()))
                                .append(String.format("bkHoverContainer Height::%d\n", bkHoverContainer.getHeight()));
                        TextView textView = (TextView) ((ViewGroup) getParent()).findViewById(R.id.glDebug);
                        textView.setText(stringBuilder.toString());
                    }
                }
            }
        } else {
            bkHoverContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // An empty list keeps the previous tracking state.
        if (absListView.getCount() == 0) {
            return;
        }
        switch (scrollState) {
            // A touch drag snapshots the first child's geometry and zeroes the total. This opens
            // the window in which computeScrollDistance works; a fling keeps it open until idle.
            case SCROLL_STATE_TOUCH_SCROLL:
                View view = absListView.getChildAt(0);
                mFirstVisibleItem = absListView.getFirstVisiblePosition();
                mFirstVisibleTop = view.getTop();
                mFirstVisibleBottom = view.getBottom();
                mFirstVisibleHeight = view.getHeight();
                mListScrollStarted = true;
                mTotalScrollDistance = 0;
                break;
            case SCROLL_STATE_IDLE:
                mListScrollStarted = false;
                break;
        }

        int currentFirstVisibleItem = getFirstVisiblePosition();

        // A larger first position means the list moved toward later items, so mIsScrollingUp
        // becomes false; an equal position keeps the previous direction.
        if (currentFirstVisibleItem > mLastFirstVisibleItem) {
            mIsScrollingUp = false;
        } else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
            mIsScrollingUp = true;
        }

        mLastFirstVisibleItem = currentFirstVisibleItem;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Distance tracking runs before the direction fields and mLastFirstVisibleItem are updated
        // here.
        computeScrollDistance(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        if (firstVisibleItem > mLastFirstVisibleItem) {
            mIsScrollingUp = false;
        } else if (firstVisibleItem < mLastFirstVisibleItem) {
            mIsScrollingUp = true;
        }
        mLastFirstVisibleItem = firstVisibleItem;
        newOnScroll();
    }

    protected BkElementListAdapter getBkAdapter() {
        return bkElementListAdapter;
    }

    public void notifyDataSetChanged() {
        if (bkElementListAdapter != null) {
            bkElementListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Paints the bar white. It is fully opaque when there is no child or the top child is an
     * element row. Otherwise the top child is the header, and alpha grows with how far its top has
     * scrolled up over diff, the header image height minus the bar height. For example, diff 400
     * and top -200 give alpha 127. Only at 255 are the bar title and hover-style icons shown.
     */
    protected void setTitleBar(View consultView) {
        if (titleBarItem != null) {
            titleBarItem.setBackgroundColor(getResources().getColor(android.R.color.white));
            int alpha;
            if (consultView == null || consultView.findViewById(R.id.bodyContainer) != null) {
                titleBarItem.getBackground().setAlpha(ALPHA);
                alpha = ALPHA;
            } else {
                int diff = getResources().getDimensionPixelOffset(R.dimen.atom_gl_bkHeaderImage) - titleBarItem.getHeight();
                alpha = Math.abs(consultView.getTop()) * ALPHA / diff;
                titleBarItem.getBackground().setAlpha(Math.min(alpha, ALPHA));
            }
            View title = titleBarItem.findViewById(R.id.bkBarTitle);
            if (title != null) {
                title.setVisibility(alpha >= ALPHA ? View.VISIBLE : View.INVISIBLE);
            }
            ImageView desireView = (ImageView) titleBarItem.findViewById(R.id.bkDesire);
            if (desireView != null) {
                desireView.setImageResource(alpha >= 255 ? R.drawable.atom_gl_hover_desire_s : R.drawable.atom_gl_bar_desire_s);
            }
            ImageView shareView = (ImageView) titleBarItem.findViewById(R.id.bkShare);
            if (shareView != null) {
                shareView.setImageResource(alpha >= 255 ? R.drawable.atom_gl_hover_share : R.drawable.atom_gl_bar_share);
            }
        }
    }

    protected void setHoverMargin(int topMargin) {
        if (bkHoverContainer != null) {
            // The hover container's layout params are cast to RelativeLayout params, so the
            // container must sit in a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bkHoverContainer.getLayoutParams();
            layoutParams.topMargin = topMargin;
            bkHoverContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Lets the adapter bind the element's body into the hover container. Positions whose element
     * or poi is null leave the hover showing its previous content.
     */
    protected void adaptHoverContainer(int position) {
        if (bkElementListAdapter == null || bkHoverContainer == null) {
            return;
        }
        BkElement element = bkElementListAdapter.getItem(position);
        if (element == null || element.poi == null) {
            return;
        }
        bkElementListAdapter.bodyContainer(position, bkHoverContainer, element);
    }

    protected void setPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        paint.setColor(getResources().getColor(R.color.bg_search_rect));
        paint.setAntiAlias(true);
    }

    /**
     * A snapshot of the first visible child, taken at touch start and refreshed after each
     * computeScrollDistance. It is the baseline for the next per-callback delta.
     */
    protected int mFirstVisibleItem;
    protected int mFirstVisibleTop;
    protected int mFirstVisibleBottom;
    protected int mFirstVisibleHeight;
    protected boolean mListScrollStarted;
    /**
     * Net distance since the current touch began: negative once content has moved toward later
     * items overall, positive or zero otherwise.
     */
    protected int mTotalScrollDistance;

    // Tracks the scrolled distance and slides the function bar in or out accordingly
    public void computeScrollDistance(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Works only between a touch-scroll start and the next idle state.
        if (totalItemCount == 0 || !mListScrollStarted) {
            return;
        }
        View view = absListView.getChildAt(0);
        int top = view.getTop();
        int bottom = view.getBottom();
        int height = view.getHeight();
        int scrollDistance;
        // When the first position changes, the old baseline is shifted by the old child's height
        // so that it lines up with the new first child. The new child's top then meets the old top
        // plus its height, and its bottom meets the old bottom minus its height, keeping the delta
        // continuous. This assumes a single-row step per callback.
        if (firstVisibleItem > mFirstVisibleItem) {
            mFirstVisibleTop += mFirstVisibleHeight;
            scrollDistance = top - mFirstVisibleTop;
        } else if (firstVisibleItem < mFirstVisibleItem) {
            mFirstVisibleBottom -= mFirstVisibleHeight;
            scrollDistance = bottom - mFirstVisibleBottom;
        } else {
            scrollDistance = bottom - mFirstVisibleBottom;
        }
        mTotalScrollDistance += scrollDistance;
        ViewGroup container = (ViewGroup) ((ViewGroup) getParent()).findViewById(R.id.funcContainer);
        // The bar is moved only for hover-enabled books and when the parent holds a funcContainer
        // with a child.
        if (container != null && isHoverOnScroll) {
            View funcView = container.getChildAt(0);
            if (funcView != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) funcView.getLayoutParams();
                // With a net positive or zero total, only positive deltas apply, shrinking the top
                // margin to no less than 0. With a net negative total, the margin grows by the
                // delta's magnitude, clamped to [0, funcHeight], but only while the first child is
                // partly scrolled off the top. For example, margin 10 and delta -30 give 40.
                if (mTotalScrollDistance >= 0) {
                    if (scrollDistance > 0) {
                        params.topMargin -= scrollDistance;
                        params.topMargin = Math.max(params.topMargin, 0);
                        funcView.setLayoutParams(params);
                    }
                } else {
                    View firstVisibleView = this.getChildAt(0) == null ? null : this.getChildAt(0);
                    if (firstVisibleView == null || firstVisibleView.getTop() < 0) {
                        params.topMargin -= scrollDistance;
                        params.topMargin = Math.min(getResources().getDimensionPixelOffset(R.dimen.atom_gl_bkFuncHeight), params.topMargin);
                        params.topMargin = Math.max(params.topMargin, 0);
                        funcView.setLayoutParams(params);
                    }
                }
                LogUtil2.log("params.topMargin::%d, delta::%d, distance::%d, firstTop::%d", params.topMargin, scrollDistance, mTotalScrollDistance, this.getChildAt(0) == null ? -9999 : this.getChildAt(0).getTop());
            }
        }

        // The current child becomes the baseline for the next callback.
        mFirstVisibleTop = top;
        mFirstVisibleBottom = bottom;
        mFirstVisibleHeight = height;
        mFirstVisibleItem = firstVisibleItem;
    }
}
