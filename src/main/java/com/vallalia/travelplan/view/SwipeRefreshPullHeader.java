/*
 * Pull-to-refresh header with a status line, an arrow that flips when released, and the time of
 * the last refresh. The refresh time is kept in the private "PLAN" SharedPreferences under
 * "LAST_REFRESH_TIME" followed by viewName. It is only written when viewName is non-empty, and
 * viewName is set after construction. The animationReady flag makes the arrow flip once per pull:
 * setReleaseUI starts the flip and clears the flag, and setPullUI puts the arrow back and sets the
 * flag again.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.travelplan.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新头部View
 */
public class SwipeRefreshPullHeader extends FrameLayout {

    /**
     * Index 0 is the pull text, 1 the release text and 2 the refreshing text.
     */
    private int[] refreshTexts = {R.string.pull_to_refresh, R.string.release_to_refresh, R.string.refreshing};
    private String viewName = "";

    private ImageView arrowImage;
    private ImageView refreshImage;
    private TextView statusText;
    private TextView dateText;

    private RotateAnimation arrowAnimation;

    /**
     * The flag is true while the arrow is unflipped, so repeated release callbacks during one pull
     * do not restart the animation.
     */
    private boolean animationReady = true;
    private boolean transparentMode = false;

    public SwipeRefreshPullHeader(Context context) {
        this(context, null);
    }

    public SwipeRefreshPullHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRefreshPullHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(getContext()).inflate(R.layout.refresh_header, this);
        arrowImage = (ImageView) findViewById(R.id.arrow_img);
        refreshImage = (ImageView) findViewById(R.id.refresh_img);
        statusText = (TextView) findViewById(R.id.refresh_status);
        dateText = (TextView) findViewById(R.id.refresh_date);
        // This runs before setViewName, so it reads the key with no suffix. If nothing was ever
        // stored under that key, it shows the current time.
        dateText.setText(getResources().getString(R.string.last_refresh) + getLastRefreshTime());
        // The arrow rotates from 0 to -180 degrees about its centre over 250 ms, and fillAfter
        // keeps it flipped until clearAnimation is called.
        arrowAnimation = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        arrowAnimation.setInterpolator(new LinearInterpolator());
        arrowAnimation.setDuration(250);
        arrowAnimation.setFillAfter(true);

        setPullUI();
    }

    private String getLastRefreshTime() {
        SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        SharedPreferences st = getContext().getSharedPreferences("PLAN", Context.MODE_PRIVATE);
        // The fallback is the current time, formatted the same way, so a view that has never
        // refreshed shows "now" rather than an empty date.
        return st.getString("LAST_REFRESH_TIME" + viewName, fmt.format(new Date()));
    }

    // 下拉刷新
    public void setPullUI() {
        statusText.setText(refreshTexts[0]);
        // Because of fillAfter, clearing the animation is what turns the arrow back to its
        // original direction.
        arrowImage.clearAnimation();
        animationReady = true;
    }

    // 松开刷新
    public void setReleaseUI() {
        statusText.setText(refreshTexts[1]);

        if (animationReady) {
            arrowImage.clearAnimation();
            arrowImage.startAnimation(arrowAnimation);
            animationReady = false;
        }
    }

    // 刷新完成
    public void setRefreshedUI() {
        setPullUI();
        updateRefreshTime();
    }

    // 保存并显示本次刷新时间
    public final void updateRefreshTime() {
        // With an empty viewName nothing is saved and the date text stays as it is.
        if (!TextUtils.isEmpty(viewName)) {
            SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            String now = fmt.format(new Date());
            SharedPreferences.Editor st = getContext().getSharedPreferences("PLAN", Context.MODE_PRIVATE).edit();
            st.putString("LAST_REFRESH_TIME" + viewName, now);
            st.apply();
            // This rereads the value just written, and apply() has already updated the in-memory
            // preferences, so the text shows the new time.
            dateText.setText(getResources().getString(R.string.last_refresh) + getLastRefreshTime());
            arrowImage.clearAnimation();
        }
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public void setTransparentMode(boolean transparentMode) {
        this.transparentMode = transparentMode;
        if (transparentMode) {
            setBackgroundColor(Color.TRANSPARENT);
        } else {
            setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * true hides all four child views and clears the background. false makes them visible again
     * and restores the background.
     */
    public void setSecondFloor(boolean secondFloor) {
        if (secondFloor) {
            setBackgroundColor(Color.TRANSPARENT);
            refreshImage.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
            arrowImage.setVisibility(View.GONE);
        } else {
            // Restores the background that matches the transparent mode.
            setBackgroundColor(transparentMode ? 0 : 0xFFFFFFFF);
            refreshImage.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);
            arrowImage.setVisibility(View.VISIBLE);
        }
    }

}
