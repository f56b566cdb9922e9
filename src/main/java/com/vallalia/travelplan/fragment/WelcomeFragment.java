/*
 * Runs the splash screen. When the fragment's activity is created, it resets the network settings
 * if the app version changed and starts the startup helpers. It then looks up a locally stored
 * image for the launch result and fades in the image view, handing that path to
 * AdAnimationListener. The skip controls cancel any ad timer and move to the home screen. A tap on
 * the ad masker, once canAdClick allows it, opens the launch result's target URL in a view intent,
 * logs a statistics event and moves home. Back ends the process.
 */
package com.vallalia.travelplan.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.common.DeviceInfo;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.home.AppLaunchHelper;
import com.vallalia.travelplan.home.control.AppStartupHelper;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.myinfo.model.NetworkSettings;
import com.vallalia.travelplan.network.api.result.AppLaunchResult;
import com.vallalia.travelplan.utils.inject.ViewInject;

public class WelcomeFragment extends CmBaseFragment {

    static final String TAG = WelcomeFragment.class.getSimpleName();
    @ViewInject(R.id.welcome_img)
    SimpleDraweeView imageView;

    @ViewInject(R.id.ad_click_masker)
    private ImageView adClickMasker;
    @ViewInject(R.id.skip_container)
    ViewGroup skipContainer;
    @ViewInject(R.id.skip_txt)
    TextView txtSkip;

    AdClockTimer adClockTimer;
    private final long AD_CLOCK_TIME_MILLIS = 5 * 1000;
    private final long HOME_START_TIME_COST = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return onCreateViewWithTitleBar(inflater, container, R.layout.welcome);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adClickMasker.setOnClickListener(this);
        skipContainer.setOnClickListener(this);
        txtSkip.setOnClickListener(this);

        //版本更新，重置一些状态
        int curVersionCode = DeviceInfo.getAppVersionCode(getApplicationContext());
        // Runs once per version change: on a mismatch the network settings are reset and the
        // current version code is saved, so later launches of the same version skip this.
        if (curVersionCode != NetworkSettings.getSavedVersion(getApplicationContext())) {
            NetworkSettings.init();
            NetworkSettings.saveVersion(getApplicationContext(), curVersionCode);
        }

        AppStartupHelper.start(getApplicationContext());
        AppLaunchHelper.init();
        AppLaunchResult launchResult = AppLaunchHelper.getLaunchResult(getApplicationContext());
        String imgUrl = launchResult == null ? null : launchResult.location;
        // A null launch result or an empty location gives a null local path, which
        // AdAnimationListener receives as it is.
        String localImgUrl = TextUtils.isEmpty(imgUrl) ? null : AppLaunchHelper.getImagePath(getApplicationContext(), imgUrl);
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in);
        AdAnimationListener listener = new AdAnimationListener(this, localImgUrl);
        anim.setAnimationListener(listener);
        imageView.startAnimation(anim);
    }

    final void startHome() {
        // The host activity must be a HomeActivity; any other host fails the cast.
        final HomeActivity instance = (HomeActivity) pGetActivity();
        instance.navigateHome();
    }

    /**
     * Ad taps are ignored while canAdClick is false, its initial value; isAlreadyToAdClick is set
     * just before the ad target is opened.
     */
    boolean canAdClick = false;
    boolean isAlreadyToAdClick = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip_container:
            case R.id.skip_txt:
                stopClockTimer();
                txtSkip.setText(pGetString(R.string.welcome_skip_tail,""));
                startHome();
                break;
            case R.id.ad_click_masker:
                if (canAdClick) {
                    // The launch result is read again at tap time, and its locationUrl is opened
                    // as an ACTION_VIEW intent only when it starts with the fixed scheme prefix;
                    // otherwise the tap does nothing.
                    AppLaunchHelper.init();
                    AppLaunchResult appLaunchResult = AppLaunchHelper.getLaunchResult(getApplicationContext());
                    String schema = appLaunchResult.locationUrl;
                    if (!TextUtils.isEmpty(schema) && schema.startsWith("com.vallalia.gonglue")) {
                        isAlreadyToAdClick = true;
                        txtSkip.setText(pGetString(R.string.welcome_skip_tail, "0S"));
                        stopClockTimer();
                        Logger.log(TAG, "schema = " + schema);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(schema));
                        startActivity(intent);
                        // After the target is launched, app state is reset, a statistics event is
                        // logged and the splash gives way to the home screen.
                        TravelApplication.resetState();
                        StatisticsLogger.logEvent(39, "1", 1);
                        final HomeActivity instance = (HomeActivity) pGetActivity();
                        instance.navigateHome();
                    }
                }
                break;

            default:
                break;
        }
    }


    /**
     * Cancels and clears the timer, so repeated calls, such as from skip and then onDestroy, do
     * nothing more.
     */
    private void stopClockTimer() {
        if (adClockTimer != null) {
            adClockTimer.cancel();
            adClockTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adClockTimer != null) {
            adClockTimer.cancel();
            adClockTimer = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        super.onBackPressed();
        // Ends the whole process; the return after it is never reached.
        System.exit(0);
        return false;
    }
}
