/*
 * Title bar that inflates common_title, looks up its background, title and three buttons, and
 * exposes them through getters so a screen can set text, listeners and visibility. Each
 * constructor calls initView, which gives every button a selector background built from the
 * application context and then hides all three buttons, so a caller must make visible the ones it
 * uses.
 */
package com.vallalia.travelplan.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.SelectorUtility;

public class CustomTitleView extends RelativeLayout {
    private View backgroundView;
    private TextView titleView;
    private Button leftButton;
    private Button rightButton;
    private ImageButton rightImageButton;

    private Context context;

    public CustomTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public CustomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomTitleView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.common_title, this);
        backgroundView = findViewById(R.id.background);
        titleView = (TextView) findViewById(R.id.title);
        leftButton = (Button) findViewById(R.id.left_btn);
        leftButton.setBackgroundDrawable(SelectorUtility.createButtonSelector(context.getApplicationContext()));
        rightButton = (Button) findViewById(R.id.right_btn);
        rightButton.setBackgroundDrawable(SelectorUtility.createButtonSelector(context.getApplicationContext()));
        rightImageButton = (ImageButton) findViewById(R.id.right_img_btn);
        rightImageButton.setBackgroundDrawable(SelectorUtility.createButtonSelector(context.getApplicationContext()));
        // All buttons start hidden.
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        rightImageButton.setVisibility(View.GONE);
    }

    /**
     * getTitleView, getTitleTextView and getTitleText all return the same TextView.
     */
    public final TextView getTitleView() {
        return titleView;
    }

    public final ImageButton getRightImageButton() {
        return rightImageButton;
    }
    public final View getBackgroundView() {
        return backgroundView;
    }

    public final TextView getTitleTextView() {
        return titleView;
    }

    public final TextView getTitleText() {
        return titleView;
    }

    public final Button getLeftButton() {
        return leftButton;
    }

    public final Button getRightButton() {
        return rightButton;
    }
}
