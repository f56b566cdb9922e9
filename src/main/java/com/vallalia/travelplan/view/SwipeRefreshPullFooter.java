/*
 * Load-more footer with a message line and a circular progress view. Each state setter picks one
 * entry of statusTexts and sets the progress view's visibility, which is visible only in the
 * loading state.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.dest.view.CircularProgress;

/**
 * 下拉刷新底部View
 */
public class SwipeRefreshPullFooter extends FrameLayout {
    /**
     * The index order matters to the setters: 0 is pull, 1 is release, 2 is loading, 3 is no more
     * data.
     */
    private int[] statusTexts = {R.string.pull_loading, R.string.release_to_refresh, R.string.refreshing, R.string.no_more_data};
    private String message = "";
    private CircularProgress progress;
    private TextView messageText;

    public SwipeRefreshPullFooter(Context context) {
        this(context, null);
    }

    public SwipeRefreshPullFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRefreshPullFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this);
        progress = (CircularProgress) findViewById(R.id.refresh_footer_progress);
        messageText = (TextView) findViewById(R.id.refresh_footer_msg);
        messageText.setText(R.string.pull_loading);
        // The footer starts in the pull state with the progress view hidden.
        setPullUI();
    }

    // 没有更多数据
    public void setPullNoMore(){
        messageText.setText(statusTexts[3]);
        progress.setVisibility(View.GONE);
        invalidate();
    }

    // 上拉加载更多
    public void setPullUI() {
        messageText.setText(statusTexts[0]);
        progress.setVisibility(View.GONE);
        invalidate();
    }

    // 松开加载更多
    public void setReleaseUI() {
        messageText.setText(statusTexts[1]);
        progress.setVisibility(View.GONE);
        invalidate();
    }

    // 正加载更多
    public void setLoadingUI() {
        messageText.setText(statusTexts[2]);
        progress.setVisibility(View.VISIBLE);
        invalidate();
    }

    // 加载完毕
    public void setLoadedUI() {
        // The loaded state reuses the pull text, so after a load completes the footer reads the
        // same as before the push began.
        messageText.setText(statusTexts[0]);
        progress.setVisibility(View.GONE);
        invalidate();
    }

}
