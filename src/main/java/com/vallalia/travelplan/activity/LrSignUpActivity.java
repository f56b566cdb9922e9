/*
 * Registration screen that reuses LrSignInActivity's web page, back, redirect and
 * result-forwarding behavior, and differs only in the page it loads and its title. Both signUp
 * overloads use registerUrl from the launch result and start the screen for request code 21. A
 * 211, 212 or 213 result from here reaches an opening LrSignInActivity, which then closes as well.
 */
package com.vallalia.travelplan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.fragment.BaseQFragment;
import com.vallalia.travelplan.home.AppLaunchHelper;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.network.api.result.AppLaunchResult;

public class LrSignUpActivity extends LrSignInActivity {

    public static void signUp(Activity activity, Bundle bundle) {
        AppLaunchHelper.init();
        AppLaunchResult launchResult = AppLaunchHelper.getLaunchResult(TravelApplication.getContext());
        // Falls back to the built-in registration address when there is no launch result or its
        // registerUrl is empty.
        String url = launchResult != null && !TextUtils.isEmpty(launchResult.registerUrl) ? launchResult.registerUrl : "https://user.travel.example/mobile/register.jsp?showFooter=false&showHeader=false&style=gonglue&forceLogin=true";

        Intent intent = new Intent(activity, LrSignUpActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("can_share", false);
        intent.putExtra("show_navi", false);
        intent.putExtra("append_json", false);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, 21);
    }

    public static void signUp(BaseQFragment fragment, Bundle bundle) {
        AppLaunchHelper.init();
        AppLaunchResult launchResult = AppLaunchHelper.getLaunchResult(TravelApplication.getContext());
        String url = launchResult != null && !TextUtils.isEmpty(launchResult.registerUrl) ? launchResult.registerUrl : "https://user.travel.example/mobile/register.jsp?showFooter=false&showHeader=false&style=gonglue&forceLogin=true";

        Intent intent = new Intent(fragment.getActivity(), LrSignUpActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("can_share", false);
        intent.putExtra("show_navi", false);
        intent.putExtra("append_json", false);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        fragment.startActivityForResult(intent, 21);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs after the parent's title setup, so the title bar is set again here with the
        // register title and no extra item, and its background color is applied once more.
        super.onCreate(savedInstanceState);
        pSetTitleBar(getString(R.string.lrRegister), false);
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.bg_titlebar));
    }
}
