/*
 * Shows the welcome layout, starts WelcomeLoadThread and a launch check, and on each focus change
 * schedules a 10 millisecond timer. The timer's result goes to WelcomeNextAction, or on error to
 * WelcomeErrorAction. onDestroy cancels the stored timer subscription, and openHomeAndFinish opens
 * the home screen and closes this one.
 */
package com.vallalia.travelplan.home.control.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.home.AppLaunchHelper;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

public class WelcomeActivity extends DtBaseActivity {

    static final String TAG = WelcomeActivity.class.getSimpleName();

    private Subscription subscription;

    // 跳转首页并结束当前页面
    void openHomeAndFinish() {
        HomeActivity.launch(this);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // permitAll lifts every thread-policy check for this thread on versions above GINGERBREAD.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        setContentView(R.layout.welcome);
        new WelcomeLoadThread(this).start();
        AppLaunchHelper.getInstance().checkLaunch();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, gained or lost. Each run replaces the stored subscription,
        // so onDestroy cancels only the most recent timer.
        subscription = Observable.timer(10, TimeUnit.MILLISECONDS).compose(RxSchedulers.<Long>applySchedulers()).subscribe(new WelcomeNextAction(this), new WelcomeErrorAction(this));
    }

    protected void onDestroy() {
        super.onDestroy();
        if(subscription!=null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
            subscription = null ;
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, System.exit ends the whole process.
        System.exit(0);
    }

}
