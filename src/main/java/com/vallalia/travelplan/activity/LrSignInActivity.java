/*
 * Shows the web login page in a WebView, using loginUrl from the app launch result when present
 * and a fixed address otherwise. Both signIn overloads build the same intent and start the screen
 * for request code 21, one from an activity and one from a fragment. A register item in the title
 * bar opens LrSignUpActivity. Links with the app's own prefix and the synLoginForTouch authority
 * go to SchemaActivity. A result of 211, 212 or 213 from either is passed back to the caller.
 * Closing the screen by any route can open the class given in the to_activity extra.
 */
package com.vallalia.travelplan.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.fragment.BaseQFragment;
import com.vallalia.travelplan.home.AppLaunchHelper;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.home.control.activity.SchemaActivity;
import com.vallalia.travelplan.network.api.result.AppLaunchResult;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.utils.inject.ViewInject;

public class LrSignInActivity extends SaWebActivity {

    /**
     * init is called before the launch result is read; a null result or an empty loginUrl falls
     * back to the built-in login address.
     */
    public static void signIn(Activity activity, Bundle bundle) {
        AppLaunchHelper.init();
        AppLaunchResult launchResult = AppLaunchHelper.getLaunchResult(TravelApplication.getContext());
        String url = launchResult != null && !TextUtils.isEmpty(launchResult.loginUrl) ? launchResult.loginUrl : "https://user.travel.example/mobile/login.jsp?showFooter=false&showHeader=false&style=gonglue&forceLogin=true";

        Intent intent = new Intent(activity, LrSignInActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("can_share", false);
        intent.putExtra("show_navi", false);
        intent.putExtra("append_json", false);
        // Caller extras, such as to_activity, are merged after the defaults and so replace any
        // extra with the same key.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, 21);
    }

    public static void signIn(BaseQFragment fragment, Bundle bundle) {
        AppLaunchHelper.init();
        AppLaunchResult launchResult = AppLaunchHelper.getLaunchResult(TravelApplication.getContext());
        String url = launchResult != null && !TextUtils.isEmpty(launchResult.loginUrl) ? launchResult.loginUrl : "https://user.travel.example/mobile/login.jsp?showFooter=false&showHeader=false&style=gonglue&forceLogin=true";

        Intent intent = new Intent(fragment.getActivity(), LrSignInActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("can_share", false);
        intent.putExtra("show_navi", false);
        intent.putExtra("append_json", false);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        fragment.startActivityForResult(intent, 21);
    }

    public static final String TO_ACTIVITY = "to_activity";

    protected Class toActivity;

    @ViewInject(R.id.webNaviTitleBar)
    private View webNaviTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base web screen sets
        // itself up.
        isLogin = true;
        super.onCreate(savedInstanceState);

        webNaviTitleBar.setVisibility(View.GONE);

        // Null when the caller passed no to_activity extra, in which case finish only closes this
        // screen.
        toActivity = pGetSerializableExtra(TO_ACTIVITY, Class.class);

        TitleBarItem tb;

        tb = new TitleBarItem(getApplicationContext());
        tb.setId(R.id.atom_gl_Done);
        tb.setOnClickListener(this);
        tb.setTextTypeItem(R.string.lrRegister);

        pSetTitleBar(getString(R.string.lrLogin), false, tb);
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.bg_titlebar));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results 211, 212 and 213 for request 21, whether they come from LrSignUpActivity or
        // SchemaActivity, are forwarded unchanged and close this screen too; any other result
        // leaves it open.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 21:
                switch (resultCode) {
                    case 211:
                    case 212:
                    case 213:
                        setResult(resultCode);
                        finish();
                        break;
                }
                break;
        }
    }

    @Override
    public void finish() {
        // The follow-up activity starts after this one finishes, with FLAG_ACTIVITY_CLEAR_TOP so
        // an existing instance is brought forward with the activities above it cleared, and it
        // receives this screen's pBundle extras.
        super.finish();
        if (toActivity != null) {
            Intent intent = new Intent(this, toActivity);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtras(pBundle);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only these two ids are handled and super.onClick is not called, so clicks on other
            // views do nothing here.
            case R.id.atom_gl_Done:
                LrSignUpActivity.signUp(this, null);
                break;
            case R.id.noNetworkRetry:
                // Retries the URL of the last failed load, or passes null when no failure was
                // recorded.
                loadUrl(failingEvent != null ? failingEvent.url : null);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back skips the base class handling and closes the screen, which also runs the
        // to_activity redirect in finish.
        finish();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean v;
        // Only URLs with the app's own prefix and the synLoginForTouch authority are intercepted;
        // everything else, including other authorities under the same prefix, goes to the base
        // class.
        if (url.startsWith("com.vallalia.gonglue")) {
            Uri uri = Uri.parse(url);
            switch (uri.getAuthority()) {
                case "synLoginForTouch":
                    Intent intent = new Intent(this, SchemaActivity.class);
                    intent.setData(uri);
                    // Started for request 21, so its result comes back through onActivityResult in
                    // the same way as the sign-up result.
                    startActivityForResult(intent, 21);
                    v = true;
                    break;
                default:
                    v = super.shouldOverrideUrlLoading(view, url);
                    break;
            }
        } else
            v = super.shouldOverrideUrlLoading(view, url);
        return v;
    }
}
