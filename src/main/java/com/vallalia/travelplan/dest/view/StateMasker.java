/*
 * Overlay that switches between hidden, no-network error, no-data and loading displays, chosen by
 * an integer state. The constructor inflates the error container into this frame and adds a
 * separately inflated loading view on top, hidden at first. Every setViewShown overload ends in
 * the three-argument form, which records the state and sets visibilities. The retry button appears
 * only if setOnRetryListener was called before a no-network state is shown. Unrecognised states
 * are recorded but change no views.
 */
package com.vallalia.travelplan.dest.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;

public class StateMasker extends FrameLayout
{

    private LinearLayout maskerContainer;
    private ImageView errorImage;
    private TextView errorText;
    private Button retryButton;
    private View loadingView;

    private View.OnClickListener retryListener;

    /**
     * Holds the last state passed to setViewShown, including values the switch ignores.
     */
    public int viewState;

    public StateMasker(Context context)
    {
        this(context, null);
    }

    public StateMasker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dt_state_masker, this, true);

        maskerContainer = (LinearLayout) findViewById(R.id.masker_container);
        errorImage = (ImageView) findViewById(R.id.error_image);
        errorText = (TextView) findViewById(R.id.error_text);
        retryButton = (Button) findViewById(R.id.btn_retry);

        loadingView = LayoutInflater.from(getContext()).inflate(R.layout.dt_state_masker_loading, null, false);
        // Setting even a null click listener makes the view clickable, so taps on the loading
        // cover are consumed instead of reaching views beneath.
        loadingView.setOnClickListener(null);
        // Added last, so it draws above the error container.
        this.addView(loadingView);
        loadingView.setVisibility(View.GONE);
    }

    public void setViewShown(int viewState)
    {

        setViewShown(viewState, null);
    }

    public void setViewShown(int viewState, String messageShown)
    {

        setViewShown(viewState, messageShown, 0);
    }

    public void setViewShown(int viewState, String strError, int drawableId)
    {
        this.viewState = viewState;

        switch (viewState)
        {
            // hidden
            case 1:
                setVisibility(View.GONE);
                maskerContainer.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                break;
            // no network, 10 also hints at pull-to-refresh
            case 3:
            case 10:
                // A drawableId of 0 or less falls back to the default no-network image.
                if (drawableId > 0)
                    errorImage.setImageResource(drawableId);
                else
                    errorImage.setImageResource(R.drawable.gl_nonetwork);

                // An empty message picks the default text. State 10 gets the pull-to-refresh
                // wording and state 3 the plain one.
                if (TextUtils.isEmpty(strError))
                    errorText.setText(viewState == 10 ? R.string.masker_state_no_network_pullrefresh : R.string.masker_state_no_network);
                else
                    errorText.setText(strError);

                retryButton.setText(R.string.masker_state_no_network_retry);

                // The listener is read only at this moment, so setting it later shows no button
                // until a no-network state is shown again.
                if (retryListener != null)
                {
                    retryButton.setOnClickListener(retryListener);
                    retryButton.setVisibility(View.VISIBLE);
                }
                else
                {
                    retryButton.setVisibility(View.GONE);
                }

                setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);

                maskerContainer.setVisibility(View.VISIBLE);
                break;
            // no data
            case 9:
                if (drawableId > 0)
                    errorImage.setImageResource(drawableId);
                else
                    errorImage.setImageResource(R.drawable.tp_none_data);
                if (TextUtils.isEmpty(strError))
                    errorText.setText(R.string.masker_state_no_data);
                else
                    errorText.setText(strError);

                // No-data offers no retry, whatever listener is set.
                retryButton.setVisibility(View.GONE);

                setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);

                maskerContainer.setVisibility(View.VISIBLE);
                break;
            // loading
            case 5:
                // Only visibilities change here; the error image and text keep their last values.
                setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                maskerContainer.setVisibility(View.GONE);

                break;
            default:
                break;
        }
    }

    public void setOnRetryListener(View.OnClickListener listener)
    {
        retryListener = listener;
    }

    public final ImageView getErrorImage()
    {
        return this.errorImage;
    }

    /**
     * The error image (id error_image), for screens that take taps on it.
     */
    public final View getErrorView()
    {
        return this.errorImage;
    }

    /**
     * Returns the same ImageView as getErrorImage and getErrorView.
     */
    public final ImageView getIconView()
    {
        return this.errorImage;
    }

    /**
     * Colors only the loading cover, not the error container behind it.
     */
    public void setLoadingBackgroundColor(int color)
    {
        if (loadingView != null)
        {
            loadingView.setBackgroundColor(color);
        }
    }

}
