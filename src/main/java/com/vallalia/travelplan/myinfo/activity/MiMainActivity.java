/*
 * Screen showing the user's profile summary and a list of option rows. onCreate wires every row to
 * onClick and hands the message row to the shared message-check delegate. onResume re-runs that
 * check, then either renders the stored user directly or starts a MiGetDelegateDC fetch whose
 * result reaches initUser through onLoadFinish. onClick sends each row to a web page or activity.
 * Rows that need a user route to LoginActivity with a bundle naming the destination. The fetch
 * task is cancelled before it is replaced and again when the activity is destroyed.
 */
package com.vallalia.travelplan.myinfo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.control.activity.CtBaseActivity;
import com.vallalia.travelplan.comment.control.activity.CtSelfActivity;
import com.vallalia.travelplan.comment.control.activity.CtSelfOutActivity;
import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.common.ActionLogger;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.control.activity.CmBrowserActivity;
import com.vallalia.travelplan.common.util.StringUtility;
import com.vallalia.travelplan.common.util.TaskUtility;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.login.activity.LoginActivity;
import com.vallalia.travelplan.myinfo.delegate.dc.MiCheckMsgDelegateDC;
import com.vallalia.travelplan.myinfo.delegate.dc.MiGetDelegateDC;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.myinfo.view.MiOptionsContainer;
import com.vallalia.travelplan.myinfo.view.MiUserContainer;
import com.vallalia.travelplan.myplan.control.activity.MyDownloadActivity;
import com.vallalia.travelplan.myplan.control.activity.MyFavActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;

public class MiMainActivity extends CmBaseActivity {
    static final String ORDER_URL = "http://touch.portal.example/h5/user/usercenter";
    private MiOptionsContainer miRefundContainer;
    private MiOptionsContainer miOrderContainer;
    /**
     * Starts empty. It is only overwritten when initUser sees that kind of user with a non-empty
     * refund URL, and it otherwise keeps its last value.
     */
    private String refundUrl = "";
    /**
     * The fetch currently in flight. onLoadFinish compares incoming tasks against it so that
     * results from replaced tasks are ignored.
     */
    protected MiGetDelegateDC miGetDelegateDC;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mi_main);

        miRefundContainer = (MiOptionsContainer) findViewById(R.id.miRefundContainer);
        miOrderContainer = (MiOptionsContainer) findViewById(R.id.miOrderContainer);

        setOnClickListener(R.id.miPointsContainer, this);
        setOnClickListener(R.id.miInvContainer, this);
        setOnClickListener(R.id.miCommentsContainer, this);
        setOnClickListener(R.id.miOfflineContainer, this);
        setOnClickListener(R.id.miDesireContainer, this);
        setOnClickListener(R.id.miMsgContainer, this);
        setOnClickListener(R.id.miOrderContainer, this);
        setOnClickListener(R.id.miRefundContainer, this);
        setOnClickListener(R.id.miAppRecommendContainer, this);
        setOnClickListener(R.id.miSettingContainer, this);
        setOnClickListener(R.id.miUserTextContainer, this);
        setOnClickListener(R.id.miLogin, this);

        // The singleton delegate is given the message row here, while each onResume only
        // re-executes it.
        MiCheckMsgDelegateDC.getInstance(getApplicationContext()).setContainer(
                (MiOptionsContainer) findViewById(R.id.miMsgContainer));
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super stops a pending fetch from reporting back to a destroyed
        // activity.
        TaskUtility.cancel(miGetDelegateDC);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        MiCheckMsgDelegateDC.getInstance(getApplicationContext()).execute();

        UserInfo ui = UserInfoManager.getInstance().getUserInfo(getApplicationContext());

        // With no stored user, or a user that is neither that kind nor mobile-bound, the screen
        // renders locally without any network call. Otherwise any earlier fetch is cancelled and a
        // new one started, with this activity receiving its callbacks.
        if (ui == null || (!ui.isQunarUser() && !ui.hasBindMobile())) {
            initUser(ui);
        } else {
            TaskUtility.cancel(miGetDelegateDC);
            miGetDelegateDC = new MiGetDelegateDC(getApplicationContext());
            miGetDelegateDC.setNetworkDelegateInterface(this);
            miGetDelegateDC.execute();
        }
    }

    /**
     * Accepts null. A null user blanks the points value and hides the refund row, and the user
     * container's bindUser receives that null.
     */
    public void initUser(UserInfo ui) {
        MiUserContainer miUserContainer = (MiUserContainer) findViewById(R.id.miUserContainer);
        if (null != miUserContainer) {
            miUserContainer.bindUser(ui);
        }

        MiOptionsContainer miPointsContainer = (MiOptionsContainer) findViewById(R.id.miPointsContainer);
        if (null != miPointsContainer) {
            // The value -1 marks "no user", and any negative number clears the text. For example,
            // 0 points still shows the formatted string with 0, while no user shows nothing.
            int points = ui == null ? -1 : ui.points;

            TextView t = (TextView) miPointsContainer.findViewById(R.id.optionsValue);
            if (null != t) {
                t.setText(points < 0 ? null : miPointsContainer.getResources().getString(R.string.miPointsValue,
                        points));
            }
        }

        // The refund row appears only for that kind of user with a refund URL. The order row's
        // divider is toggled to match, so it is only drawn when the refund row below it is
        // visible.
        if (ui != null && ui.isQunarUser() && !StringUtility.isEmpty(ui.refundUrl)) {
            refundUrl = ui.refundUrl;

            miRefundContainer.setVisibility(View.VISIBLE);
            miOrderContainer.setDivider(true);
        } else {
            miRefundContainer.setVisibility(View.GONE);
            miOrderContainer.setDivider(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this activity; it asks HomeActivity to switch to tab 0.
        HomeActivity.switchTab(0);
    }

    @Override
    public void onClick(View v) {
        // The user is read again on every click, so a login or logout since the last resume is
        // respected.
        UserInfo ui = UserInfoManager.getInstance().getUserInfo(this);

        switch (v.getId()) {
        case R.id.miPointsContainer:
            //log action
            Context context = getApplicationContext();
            if(context != null) {
                ActionLogger.log(context, 19, "1", 1);
            }

            String url_inte = "http://review.portal.example/mall/touch/indexV2.htm?hybridid=hotel_ugc_mall" +
            		"&from=travel_gonglue";
            // Opens the points page in SaWebActivity with FLAG_ACTIVITY_NEW_TASK, after logging
            // the tap.
            SaWebActivity.from(this, url_inte, false, true, Intent.FLAG_ACTIVITY_NEW_TASK);
            break;
        case R.id.miInvContainer:
            startActivity(new Intent(getApplicationContext(), MiInvActivity.class));
            break;
        case R.id.miCommentsContainer:
            CtValue value = new CtValue(CtSelfOutActivity.class, 0, 0);
            // 没有登陆  跳转 登陆后的点评页
            if (ui == null) {
                Bundle bundle = new Bundle();
                // The bundle carries the destination class under "to_activity" and its CtValue
                // under "EXTRA_VALUE", both handed to LoginActivity.
                bundle.putSerializable("to_activity", CtSelfOutActivity.class);
                bundle.putSerializable("EXTRA_VALUE", value);
                LoginActivity.from(this, bundle);
            } else  // 跳转自己的点评页
                CtBaseActivity.startCommentActivity(getApplicationContext(), value);
            break;
        case R.id.miOfflineContainer:
            startActivity(new Intent(getApplicationContext(), MyDownloadActivity.class));
            break;
        case R.id.miDesireContainer:
            // Favourites also require a user. Unlike the comment rows, this bundle carries only
            // the destination class.
            if (ui == null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("to_activity", MyFavActivity.class);
                LoginActivity.from(this, bundle);
            } else{
                startActivity(new Intent(getApplicationContext(), MyFavActivity.class));
            }
            break;
        case R.id.miMsgContainer:
            CtValue cValue = new CtValue(CtSelfActivity.class, 0, 0);
            // Reuses the comment flow with CtSelfActivity, titled with the "mymsg" string.
            cValue.title = getString(R.string.mymsg);
            // 没有登陆  跳转 登陆后的点评页
            if (ui == null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("to_activity", CtSelfActivity.class);
                bundle.putSerializable("EXTRA_VALUE", cValue);
                LoginActivity.from(this, bundle);
            } else  // 跳转最新消息
                CtBaseActivity.startCommentActivity(getApplicationContext(), cValue);
            break;
        case R.id.miOrderContainer:
            //log action
            Context context2 = getApplicationContext();
            if(context2 != null) {
                ActionLogger.log(context2, 16, "1", 1);
            }

            // The order row always opens the fixed ORDER_URL, whoever the user is.
            String url = ORDER_URL;

            CmBrowserActivity.from(getApplicationContext(), getString(R.string.miOrder), url);
            break;
        case R.id.miRefundContainer:
            CmBrowserActivity.from(getApplicationContext(), getString(R.string.miRefund), refundUrl);
            break;
        case R.id.miSettingContainer:
            MiSettingActivity.from(getApplicationContext());
            break;
        case R.id.miAppRecommendContainer:
            CmBrowserActivity.from(
                    getApplicationContext(),
                    getString(R.string.miAppCommend),
                    StringUtility.join(new String[]{"http://touch.travel.portal.example", "/client/app?platform=2"}));
            break;
        case R.id.miUserTextContainer:
            // No user opens login, and that kind of user opens the profile details. Any other user
            // gets no response to the tap.
            if (ui == null) {
                LoginActivity.from(this, null);
            } else if (ui.isQunarUser()) {
                startActivity(new Intent(getApplicationContext(), MiInfoActivity.class));
            }
            break;
        case R.id.miLogin:
            // The explicit login button always opens login with no follow-up bundle.
            LoginActivity.from(this, null);
            break;
        default:
            break;
        }
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask networkTask) {
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask networkTask) {
        // Only the result of the current task is applied. If get() returns null, initUser renders
        // the same empty state as having no user.
        if (miGetDelegateDC != null && miGetDelegateDC.equalsTask(networkTask)) {
            UserInfo ui = miGetDelegateDC.get();
            MiUserContainer miUserContainer = (MiUserContainer) findViewById(R.id.miUserContainer);
            if (miUserContainer != null) {
                initUser(ui);
            }
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask networkTask) {
        // A failed fetch changes nothing on screen, so the last rendering stays.
        if (miGetDelegateDC != null) {
            miGetDelegateDC.equalsTask(networkTask);
        }
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask networkTask) {
        return false;
    }
}
