/*
 * Drives the personal home tab. onActivityCreated registers the fragment as the click listener for
 * its header buttons, shortcuts and menu rows, and shows the promotion entry from the cached
 * launch result. onResume and onHiddenChanged both re-run the shared unread-message check and
 * refreshUserInfo, so the header is redrawn whenever the tab comes back into view. refreshUserInfo
 * picks one of three header renderers from the stored account, and for full accounts it also
 * starts a profile request. That request's success and failure callbacks fall back to the stored
 * account, so every finished or failed request ends in a renderer. onClick sends each tapped id to
 * a screen or web page, and most personal shortcuts are gated by LoginChecker.
 */
package com.vallalia.travelplan.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.CtMultipleActivity;
import com.vallalia.travelplan.activity.CtNewsActivity;
import com.vallalia.travelplan.activity.LrSignInActivity;
import com.vallalia.travelplan.activity.LrSignUpActivity;
import com.vallalia.travelplan.activity.MiDesireActivity;
import com.vallalia.travelplan.activity.NtCreateListActivity;
import com.vallalia.travelplan.common.ActionStatistics;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.util.TaskUtils;
import com.vallalia.travelplan.home.LaunchHelper;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.home.model.bean.LaunchResult;
import com.vallalia.travelplan.login.delegate.LoginChecker;
import com.vallalia.travelplan.myinfo.activity.MiFeedbackActivity;
import com.vallalia.travelplan.myinfo.activity.MiInfoActivity;
import com.vallalia.travelplan.myinfo.activity.MiInvActivity;
import com.vallalia.travelplan.myinfo.activity.MiSettingActivity;
import com.vallalia.travelplan.myinfo.delegate.dc.MiCheckMsgDelegateDC;
import com.vallalia.travelplan.myinfo.delegate.dc.MiGetDelegateDC;
import com.vallalia.travelplan.myinfo.model.UserAccount;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myplan.control.activity.MyDownloadActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.toplist.control.activity.MiSmartListActivity;
import com.vallalia.travelplan.travelplan.control.activity.BkCreatedListActivity;
import com.vallalia.travelplan.utils.HybridUtil;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.view.MiGumContainer;

import java.text.MessageFormat;

/**
 * 我的主页
 */
public class MiMasterFragment extends CmBaseFragment {
    /**
     * Header views are only filled or toggled by the renderers below, and headerLogin holds the
     * login and register prompt. Which header views are visible therefore depends on the last
     * renderer that ran, not on the layout defaults.
     */
    @ViewInject(id = R.id.headerContainer)
    protected ViewGroup headerContainer;
    @ViewInject(id = R.id.headerAvatar)
    protected SimpleDraweeView headerAvatar;
    @ViewInject(id = R.id.headerNeckName)
    protected TextView headerNeckName;
    @ViewInject(id = R.id.headerGender)
    protected ImageView headerGender;
    @ViewInject(id = R.id.headerTagContainer)
    protected ViewGroup headerTagContainer;
    @ViewInject(id = R.id.headerPoint)
    protected TextView headerPoint;
    @ViewInject(id = R.id.headerSmart)
    protected ImageView headerSmart;
    @ViewInject(id = R.id.headerSignature)
    protected TextView headerSignature;
    @ViewInject(id = R.id.headerLogin)
    protected ViewGroup headerLogin;
    @ViewInject(id = R.id.headerDoLogin)
    protected TextView headerDoLogin;
    @ViewInject(id = R.id.headerDoRegister)
    protected TextView headerDoRegister;
    /**
     * Promotion entry. It is shown and gets its click listener only when the cached launch result
     * has both a title and a URL.
     */
    @ViewInject(id = R.id.miSpread)
    protected TextView miSpread;
    /**
     * Handed to the shared MiCheckMsgDelegateDC on every resume or reveal, so that checker updates
     * this fragment's dot. Tapping it opens the news screen after a login check.
     */
    @ViewInject(id = R.id.miNewsDot)
    protected ImageView miNewsDot;
    @ViewInject(id = R.id.miInterNote)
    protected TextView miInterNote;
    @ViewInject(id = R.id.miInterWill)
    protected TextView miInterWill;
    @ViewInject(id = R.id.miInterSmart)
    protected TextView miInterSmart;
    @ViewInject(id = R.id.miInterComment)
    protected TextView miInterComment;
    @ViewInject(id = R.id.miInterDesire)
    protected TextView miInterDesire;
    @ViewInject(id = R.id.miInterOffline)
    protected TextView miInterOffline;
    @ViewInject(id = R.id.miInterInv)
    protected TextView miInterInv;
    @ViewInject(id = R.id.miInterMall)
    protected TextView miInterMall;
    /**
     * Menu rows. miOrderContainer's gum mode is always set together with miRefundContainer's
     * visibility: mode 2 goes with a visible refund row and mode 1 with a hidden one.
     */
    @ViewInject(id = R.id.miOrderContainer)
    protected MiGumContainer miOrderContainer;
    @ViewInject(id = R.id.miRefundContainer)
    protected MiGumContainer miRefundContainer;
    @ViewInject(id = R.id.miSettingContainer)
    protected MiGumContainer miSettingContainer;
    @ViewInject(id = R.id.miFeedbackContainer)
    protected MiGumContainer miFeedbackContainer;
    @ViewInject(id = R.id.miAppRecommendContainer)
    protected MiGumContainer miAppRecommendContainer;

    /**
     * The current profile request. It is replaced on each full-account refresh, and the callbacks
     * compare incoming tasks against it, so replies from any other task are ignored.
     */
    protected MiGetDelegateDC miGetDelegateDC;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated through the base class helper that adds the title bar.
        return onCreateViewWithTitleBar(inflater, container, R.layout.atom_gl_mi_master);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One listener serves every view, and onClick tells them apart by view id, so a new
        // clickable view needs both a line here and a case there. headerContainer is not
        // registered here; the renderers set or clear its listener depending on the account.
        headerDoLogin.setOnClickListener(this);
        headerDoRegister.setOnClickListener(this);
        miNewsDot.setOnClickListener(this);
        miInterNote.setOnClickListener(this);
        miInterWill.setOnClickListener(this);
        miInterSmart.setOnClickListener(this);
        miInterComment.setOnClickListener(this);
        miInterDesire.setOnClickListener(this);
        miInterOffline.setOnClickListener(this);
        miInterMall.setOnClickListener(this);
        miInterInv.setOnClickListener(this);
        miOrderContainer.setOnClickListener(this);
        miRefundContainer.setOnClickListener(this);
        miSettingContainer.setOnClickListener(this);
        miFeedbackContainer.setOnClickListener(this);
        miAppRecommendContainer.setOnClickListener(this);

        // 推广显示
        LaunchHelper launchHelper = LaunchHelper.getInstance();
        // When no launch result is cached, the promotion view keeps whatever visibility the layout
        // gave it.
        LaunchResult launchResult = launchHelper.getLaunchResult(getApplicationContext());
        if (launchResult != null) {
            // Either an empty title or an empty URL hides the entry. The click handler opens
            // smartTravelerUrl, so the entry is only offered when that URL exists.
            if (TextUtils.isEmpty(launchResult.smartTravelerTitle) || TextUtils.isEmpty(launchResult.smartTravelerUrl)) {
                miSpread.setVisibility(View.GONE);
            } else {
                miSpread.setVisibility(View.VISIBLE);
                miSpread.setText(launchResult.smartTravelerTitle);
                miSpread.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 消息检查
        MiCheckMsgDelegateDC.getInstance().setNewsDot(miNewsDot);
        MiCheckMsgDelegateDC.getInstance().execute();
        // 刷新用户
        refreshUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding and showing fragments between tabs does not call onResume, so the same message
        // check and user refresh run here when the fragment becomes visible.
        if (!hidden) {
            // 消息检查
            MiCheckMsgDelegateDC.getInstance().setNewsDot(miNewsDot);
            MiCheckMsgDelegateDC.getInstance().execute();
            // 刷新用户
            refreshUserInfo();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back on this tab does not leave; it switches the home activity to the DEST tab and
        // returns false to the caller.
        TravelApplication.getInstance().getHomeActivity().switchTab(HomeActivity.TAB.DEST.ordinal());
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reachable only after the full-profile renderer has set headerContainer's listener;
            // the guest and reduced renderers clear it.
            case R.id.headerContainer:
                startActivity(new Intent(getActivity(), MiInfoActivity.class));
                break;

            case R.id.miNewsDot:
                // LoginChecker decides whether to continue; when it returns false nothing is
                // opened here.
                if (LoginChecker.checkLogin(getActivity())) {
                    CtNewsActivity.from(getActivity());
                }
                break;

            case R.id.headerDoLogin:
                // showThird is copied into the bundle only when the global login config exists;
                // otherwise sign-in starts with an empty bundle.
                Bundle bundle = new Bundle();
                if (TravelApplication.loginConfig != null) {
                    bundle.putBoolean("showThird", TravelApplication.loginConfig.showThird);
                }
                LrSignInActivity.signIn(this, bundle);
                break;

            case R.id.headerDoRegister:
                LrSignUpActivity.signUp(this, null);
                break;

            case R.id.miSpread:
                LaunchHelper spreadHelper = LaunchHelper.getInstance();
                // The launch result is read again here instead of being kept from
                // onActivityCreated, so the URL is the currently cached one.
                LaunchResult launchResult = spreadHelper.getLaunchResult(getApplicationContext());
                if (launchResult != null) {
                    SaWebActivity.from(getActivity(), launchResult.smartTravelerUrl, false, true);
                }
                break;

            case R.id.miInterNote:
                if (LoginChecker.checkLogin(getActivity())) {
                    NtCreateListActivity.from(getActivity(), "my");
                }
                break;

            case R.id.miInterWill:
                if (LoginChecker.checkLogin(getActivity())) {
                    BkCreatedListActivity.from(getActivity(), 1, true);
                }
                break;

            case R.id.miInterSmart:
                if (LoginChecker.checkLogin(getActivity())) {
                    MiSmartListActivity.from(getActivity(), "my");
                }
                break;

            case R.id.miInterComment:
                if (LoginChecker.checkLogin(getActivity())) {
                    CtMultipleActivity.from(getActivity());
                }
                break;

            case R.id.miInterDesire:
                if (LoginChecker.checkLogin(getActivity())) {
                    MiDesireActivity.from(getActivity());
                }
                break;

            case R.id.miInterOffline:
                // Offline downloads open without a login check, unlike the note, plan, smart,
                // comment and desire shortcuts.
                startActivity(new Intent(getActivity(), MyDownloadActivity.class));
                break;

            case R.id.miInterMall:
                if (getApplicationContext() != null) {
                    // The statistics event is recorded only while an application context exists;
                    // the mall page opens either way.
                    ActionStatistics.record(19, "1", 1);
                }
                SaWebActivity.from(getActivity(), "http://review.mall.example/mall/touch/indexV2.htm?hybridid=hotel_ugc_mall&from=travel_gonglue", false, true);
                break;

            case R.id.miInterInv:
                startActivity(new Intent(getApplicationContext(), MiInvActivity.class));
                break;

            case R.id.miOrderContainer:
                if (getApplicationContext() != null) {
                    // Same pattern as the mall entry: the event is recorded only when a context
                    // exists, and the navigation below does not depend on it.
                    ActionStatistics.record(16, "1", 1);
                }
                LaunchHelper orderHelper = LaunchHelper.getInstance();
                LaunchResult lr = orderHelper.getLaunchResult(getApplicationContext());
                if (lr != null) {
                    // A stored UserInfo counts as logged in and selects loginHyOrderUrl, otherwise
                    // guestHyOrderUrl is used. With no launch result nothing opens.
                    boolean isLogin = UserAccount.getInstance().getUserInfo(TravelApplication.getInstance()) != null;
                    if (isLogin) {
                        HybridUtil.open(getActivity(), "travel_gonglue", lr.loginHyOrderUrl);
                    } else {
                        HybridUtil.open(getActivity(), "travel_gonglue", lr.guestHyOrderUrl);
                    }
                }
                break;
            case R.id.miRefundContainer:
                // The refund URL comes from the stored account, so with no account the tap does
                // nothing. The guest and reduced renderers also hide this row.
                UserInfo userInfo1 = UserAccount.getInstance().getUserInfo(getApplicationContext());
                if (userInfo1 != null) {
                    SaWebActivity.from(getActivity(), userInfo1.refundUrl, false, true);
                }
                break;

            case R.id.miSettingContainer:
                MiSettingActivity.from(getActivity());
                break;

            case R.id.miFeedbackContainer:
                startActivity(new Intent(getActivity(), MiFeedbackActivity.class));
                break;

            case R.id.miAppRecommendContainer:
                // The recommend page address is built by joining a host and a path with
                // StringUtil.concat.
                SaWebActivity.from(getActivity(), StringUtil.concat("http://touch.travel.example", "/client/app?platform=2"), false, true);
                break;
        }
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        // Only the current profile request is handled. A null reply falls back to the stored
        // account, and the guest header appears only when both are null.
        if (miGetDelegateDC != null && miGetDelegateDC.equalsTask(task)) {
            UserInfo userInfo = miGetDelegateDC.get();
            if (userInfo == null) {
                userInfo = UserAccount.getInstance().getUserInfo(getApplicationContext());
            }
            if (userInfo == null) {
                mOnLoadEmptyUser();
            } else {
                mOnLoadQunarUser(userInfo);
            }
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        // On failure the stored account is rendered again, so the header keeps the last known
        // profile instead of going blank.
        if (miGetDelegateDC != null && miGetDelegateDC.equalsTask(task)) {
            UserInfo userInfo = UserAccount.getInstance().getUserInfo(getApplicationContext());
            if (userInfo == null) {
                mOnLoadEmptyUser();
            } else {
                mOnLoadQunarUser(userInfo);
            }
        }
    }

    /**
     * Guest render: the header stops responding to taps, the login prompt appears, the refund row
     * is hidden, and the order row is set to gum mode 1.
     */
    protected void mOnLoadEmptyUser() {
        headerContainer.setOnClickListener(null);
        headerLogin.setOnClickListener(this);
        headerLogin.setVisibility(View.VISIBLE);
        miRefundContainer.setVisibility(View.GONE);
        miOrderContainer.setGumMode(1);
    }

    /**
     * Full-profile render. Refund visibility and order gum mode depend only on refundUrl: an empty
     * refundUrl gives a hidden refund row and mode 1, just as for a guest, while a non-empty one
     * gives a visible row and mode 2.
     */
    protected void mOnLoadQunarUser(UserInfo userInfo) {
        if (!TextUtils.isEmpty(userInfo.refundUrl)) {
            miRefundContainer.setVisibility(View.VISIBLE);
            miOrderContainer.setGumMode(2);
        } else {
            miRefundContainer.setVisibility(View.GONE);
            miOrderContainer.setGumMode(1);
        }
        headerContainer.setOnClickListener(this);
        headerLogin.setVisibility(View.GONE);
        getApplicationContext();
        String avatarUrl = userInfo.imageUrl;
        headerAvatar.setImageURI(avatarUrl);

        headerNeckName.setText(userInfo.nickName);
        headerSmart.setVisibility(userInfo.smart ? View.VISIBLE : View.GONE);
        // Points are shown only when positive, by formatting the miPointsValue pattern with the
        // value. For example, 120 points fills the pattern with 120, while 0 or a negative value
        // clears the text instead of showing a number.
        if (userInfo.points > 0) {
            headerPoint.setText(MessageFormat.format(getString(R.string.miPointsValue), userInfo.points));
        } else {
            headerPoint.setText(null);
        }
        // Gender 1 shows the male icon and gender 2 the female icon; any other value, including 0,
        // falls to the unknown icon.
        switch (userInfo.gender) {
            case 1:
                headerGender.setImageResource(R.drawable.atom_gl_mi_gender_male);
                break;
            case 2:
                headerGender.setImageResource(R.drawable.atom_gl_mi_gender_female);
                break;
            default:
                headerGender.setImageResource(R.drawable.atom_gl_mi_gender_unknown);
                break;
        }
        headerTagContainer.setVisibility(View.VISIBLE);
        // An empty signature is replaced by the miSignatureHint text.
        headerSignature.setText(TextUtils.isEmpty(userInfo.signature) ? getString(R.string.miSignatureHint) : userInfo.signature);
    }

    /**
     * Reduced render for accounts that fail the account-type check and have no bound mobile. It
     * shows only the name and avatar, hides the tags, shows the signature hint and clears the
     * header tap. No profile request is started for these accounts.
     */
    protected void mOnLoadThirdUser(UserInfo userInfo) {
        headerContainer.setOnClickListener(null);
        headerLogin.setVisibility(View.GONE);
        getApplicationContext();
        String avatarUrl = userInfo.imageUrl;
        headerAvatar.setImageURI(avatarUrl);
        headerNeckName.setText(userInfo.nickName);
        headerTagContainer.setVisibility(View.GONE);
        headerSignature.setText(R.string.miSignatureHint);
        miRefundContainer.setVisibility(View.GONE);
        miOrderContainer.setGumMode(1);
    }

    /**
     * Chooses the renderer from the stored account. A null account gets the guest view. An account
     * that is neither of the checked type nor mobile-bound gets the reduced view. Every other
     * account is drawn at once from storage and then refreshed by a network request, whose
     * callback redraws it.
     */
    protected void refreshUserInfo() {
        UserInfo userInfo = UserAccount.getInstance().getUserInfo(getApplicationContext());
        if (userInfo == null) {
            mOnLoadEmptyUser();
        } else if (!userInfo.isQunarUser() && !userInfo.hasBindMobile()) {
            mOnLoadThirdUser(userInfo);
        } else {
            mOnLoadQunarUser(userInfo);
            // The in-flight request is cancelled and replaced before the new one runs. Because the
            // callbacks compare against the current delegate, a late reply from an older task is
            // also ignored.
            TaskUtils.cancel(miGetDelegateDC);
            miGetDelegateDC = new MiGetDelegateDC(getApplicationContext());
            miGetDelegateDC.setNetworkDelegateInterface(this);
            miGetDelegateDC.execute();
        }
    }
}
