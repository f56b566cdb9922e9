/*
 * Title bar that inflates a keyword field, a city button and a display-mode button, and forwards
 * their clicks to a TitleBarListener. Until setOnClickListener supplies one, clicks do nothing.
 * The displayMode flag changes only through setDisplayMode, which also swaps the button's icon.
 * The click handler asks the listener to switch to the opposite mode, so the caller is expected to
 * answer with setDisplayMode to keep the flag and icon in step.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.scenicarea.util.MapSupport;

public class ExplorationTitleView extends RelativeLayout implements View.OnClickListener {

    private Button cityNameButton;
    private TextView keywordsView;
    private Button displayModeButton;
    private TitleBarListener clickListener;
    /**
     * false means list mode; true means map mode, going by the icon chosen in setDisplayMode.
     */
    private boolean displayMode = false;

    public ExplorationTitleView(Context context) {
        super(context);
        initView(context);
    }

    public ExplorationTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExplorationTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's children here, which the
        // findViewById calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.sa_exploration_title, this);

        keywordsView = (TextView)findViewById(R.id.keywords_tv);
        cityNameButton = (Button)findViewById(R.id.cityName_btn);
        // Default text shown until setCityName replaces it.
        cityNameButton.setText("中国");
        displayModeButton = (Button)findViewById(R.id.displayMode_btn);
        // Matches the initial false displayMode.
        displayModeButton.setBackgroundResource(R.drawable.sa_map_displaymode);
        keywordsView.setOnClickListener(this);
        cityNameButton.setOnClickListener(this);
        displayModeButton.setOnClickListener(this);
    }

    public final boolean isDisplayMode() {
        return displayMode;
    }

    @Override
    public void onClick(View view) {
        if(null != clickListener) {
            switch (view.getId()) {
            // Tapping the keywords field opens search rather than editing text in place.
            case R.id.keywords_tv:
                keywordsView.getText().toString().trim();
                clickListener.openSearch();
                break;
            case R.id.displayMode_btn:
                // Leaving map mode is always allowed; entering it needs MapSupport.canShowMap. The
                // flag itself isn't flipped here, only through setDisplayMode.
                if(displayMode || MapSupport.canShowMap(getContext())) {
                    // Requests the opposite of the current mode, always with true as the second
                    // argument.
                    clickListener.changeDisplayMode(!displayMode, true);
                }
                break;
            case R.id.cityName_btn:
                cityNameButton.getText().toString().trim();
                // The city button opens a wheel picker through the listener; the chosen name comes
                // back through setCityName.
                clickListener.showWheelView();
                break;
            default:
                break;
            }
        }
    }

    public void setCityName(String cityName) {
        cityNameButton.setText(cityName);
    }

    public void setDisplayMode(boolean flag) {
        displayMode = flag;
        // In map mode the button shows the list icon, offering the way back, and the reverse holds
        // in list mode.
        if(displayMode) {
            displayModeButton.setBackgroundResource(R.drawable.sa_list_displaymode);
        } else {
            displayModeButton.setBackgroundResource(R.drawable.sa_map_displaymode);
        }
    }

    public void setKeywords(String keywords) {
        keywordsView.setText(keywords);
    }

    /**
     * Passing null turns off all click handling.
     */
    public void setOnClickListener(TitleBarListener clickListener) {
        this.clickListener = clickListener;
    }
}
