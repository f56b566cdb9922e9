/*
 * Hosts a hybrid web page in the home screen's TOUCH tab and turns requests from that page into
 * native actions. receive() handles page events: opening another web view, city and date pickers,
 * login, contact picking, payment and a user profile; most of them pass on or store the page's
 * jsResponseId. onActivityResult later matches the request code, recovers the id from the result
 * intent or from the static pendingResponseId, and answers the page through ProjectManager with a
 * success object or an error. Lifecycle callbacks sync cookies, send show/hide messages, swap the
 * registered plugin and hybrid id, and reload the page after AppState.loginState records a change.
 */
package com.vallalia.travelplan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.Project;
import com.lantalio.hy.ProjectManager;
import com.lantalio.hy.context.PluginHandler;
import com.lantalio.hy.plugin.PluginManager;
import com.lantalio.hy.util.HyWebSynCookieUtil;
import com.lantalio.hy.util.SendMessageUtil;
import com.vallalia.travelplan.AppState;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.MiUserInfoActivity;
import com.vallalia.travelplan.dest.control.DtTrainCalendarActivity;
import com.vallalia.travelplan.dest.control.bean.DtTrainCalendarValue;
import com.vallalia.travelplan.dest.util.DateUtils;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.common.util.DateFormatUtility;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.hy.GlHyFragment;
import com.vallalia.travelplan.hy.plugin.GonglueHyPlugin;
import com.vallalia.travelplan.hy.plugin.TouchHyPlugin;
import com.vallalia.travelplan.login.delegate.LoginChecker;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.stats.StatsUserRecorder;
import com.vallalia.travelplan.travelplan.control.activity.TrEnSelectCityActivity;
import com.vallalia.travelplan.utils.HybridPageLauncher;
import com.vallalia.travelplan.utils.UserAgentUtils;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import qunar.sdk.pay.core.base.SdkParam;
import qunar.sdk.pay.frame.Language;
import qunar.sdk.pay.utils.PaySession;

import rx.Observable;

public class GlHyCommunityFragment extends GlHyFragment implements PluginHandler {

    /**
     * Default page address. onCreate copies it into url before the superclass is created, so a
     * change only affects fragments created afterwards.
     */
    public static String communityUrl = "https://touch.travel.vallalia.com/topics/2890?from=client";
    /**
     * When true, onActivityCreated schedules one AutoRefreshSubscriber call eight seconds after
     * the activity is created.
     */
    public static boolean autoRefreshEnabled = true;

    //<editor-fold desc="## 统一处理相关 ##">

    /**
     * 是否有待刷新url
     */
    private boolean urlPending;

    /**
     * 当前Tab为TOUCH时刷新页面
     *
     * @param enforced 强制刷新
     */
    public final void reloadIfPending(boolean enforced) {
        // Runs only while TOUCH is the selected tab; enforced skips the pending check. The flag is
        // cleared only when the load runs, so a URL set while another tab is showing stays pending
        // until a later call made on the TOUCH tab.
        if (isCurrentTab(HomeActivity.TAB.TOUCH) && (enforced || urlPending)) {
            loadUrl(url);
            urlPending = false;
        }
    }

    public final void setPendingUrl(final String pendingUrl) {
        // Null or empty URLs are ignored and keep the previous url and flag. A non-empty one
        // replaces url but is not loaded until reloadIfPending runs.
        if (!TextUtils.isEmpty(pendingUrl)) {
            this.url = pendingUrl;
            urlPending = true;
        }
    }
    //</editor-fold>

    @Override
    public void onResume() {
        super.onResume();
        // Off the TOUCH tab, loginState is left untouched so that it can still be consumed when
        // this tab is shown through onHiddenChanged.
        if (!isCurrentTab(HomeActivity.TAB.TOUCH)) {
            return;
        }
        // -1 means no pending login change and returns before the reset. Each of 1 to 4 refreshes
        // user info and forces a reload of url. Any other value only reaches the reset below.
        switch (AppState.loginState) {
            case -1:
                return;
            case 1:
                UserInfoManager.getInstance().refresh(getApplicationContext());
                reloadIfPending(true);
                break;
            case 2:
                UserInfoManager.getInstance().refresh(getApplicationContext());
                reloadIfPending(true);
                break;
            case 3:
                UserInfoManager.getInstance().refresh(getApplicationContext());
                reloadIfPending(true);
                break;
            case 4:
                UserInfoManager.getInstance().refresh(getApplicationContext());
                reloadIfPending(true);
                break;
        }
        // 重置状态
        AppState.loginState = -1;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Cookies are synced before the plugin swap and again before each show or hide message
        // below.
        HyWebSynCookieUtil.synCookie();
        final Project hyMa = ProjectManager.getInstance().getProject(hyBirdId);
        if (hyMa != null) {
            final PluginManager pluginManager = hyMa.getPluginManager();
            if (pluginManager != null) {
                // Hidden while another tab is current: the global plugins are destroyed,
                // TouchHyPlugin is registered and the hybrid id becomes "travel_gonglue". In every
                // other case GonglueHyPlugin is registered under the same id that onCreate assigns
                // to hyBirdId.
                if (!isCurrentTab(HomeActivity.TAB.TOUCH) && hidden) {
                    pluginManager.globalPluginDestroy();
                    List<String> pluginKeyList = new ArrayList<>();
                    pluginKeyList.add(TouchHyPlugin.class.getName());
                    UserAgentUtils.registerPlugins(pluginKeyList);
                    webView.getHyIWebView().getHyWebViewInfo().setHybridId("travel_gonglue");
                } else {
                    pluginManager.globalPluginDestroy();
                    List<String> pluginKeyList = new ArrayList<>();
                    pluginKeyList.add(GonglueHyPlugin.class.getName());
                    UserAgentUtils.registerPlugins(pluginKeyList);
                    webView.getHyIWebView().getHyWebViewInfo().setHybridId("in_travel_gonglue_inside_hy");
                }
            }
        }

        // 处理Hidden事件（hidden/notHidden）
        if (hidden) {
            // The page gets the before-hide message first and then the hide message, matching the
            // before-show/show order used elsewhere.
            HyWebSynCookieUtil.synCookie();
            if (webView != null) {
                SendMessageUtil.sendBeforeHideMessage(webView.getHyIWebView());
                SendMessageUtil.sendHideMessage(webView.getHyIWebView());
            }
        } else {
            HyWebSynCookieUtil.synCookie();
            if (webView != null) {
                SendMessageUtil.sendBeforeShowMessage(webView.getHyIWebView());
                SendMessageUtil.sendShowMessage(webView.getHyIWebView());
            }
        }

        // Login changes are consumed only when the fragment becomes visible on the TOUCH tab;
        // hiding never touches loginState.
        if (hidden || !isCurrentTab(HomeActivity.TAB.TOUCH)) {
            return;
        }
        // Same mapping as onResume: -1 returns without reset, 1 to 4 refresh user info and force a
        // reload, any other value is only reset to -1.
        switch (AppState.loginState) {
            case -1:
                return;
            case 1:
                UserInfoManager.getInstance().refresh(getApplicationContext());
                reloadIfPending(true);
                break;
            case 2:
                UserInfoManager.getInstance().refresh(getApplicationContext());
                reloadIfPending(true);
                break;
            case 3:
                UserInfoManager.getInstance().refresh(getApplicationContext());
                reloadIfPending(true);
                break;
            case 4:
                UserInfoManager.getInstance().refresh(getApplicationContext());
                reloadIfPending(true);
                break;
            default:
                break;
        }
        // 重置状态
        AppState.loginState = -1;

    }

    @Override
    public void onStart() {
        // Each start of the fragment tells the page it is shown, after a fresh cookie sync.
        super.onStart();
        // 通知页面显示
        HyWebSynCookieUtil.synCookie();
        if (webView != null) {
            SendMessageUtil.sendBeforeShowMessage(webView.getHyIWebView());
            SendMessageUtil.sendShowMessage(webView.getHyIWebView());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both fields are assigned before super.onCreate runs, so the superclass already sees this
        // hybrid id and URL during its own creation.
        hyBirdId = "in_travel_gonglue_inside_hy";
        url = communityUrl;
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering this fragment as PluginHandler is what routes page events into receive().
        webView.setPluginHandler(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Calling onHiddenChanged(false) directly sets up the plugin, hybrid id, cookies and show
        // messages once, as if the fragment had just become visible.
        onHiddenChanged(false);
        webView.getLoadingViewController().setLoadingState();
        webView.appendUserAgent(UserAgentUtils.getUserAgent());

        if (autoRefreshEnabled) {
            // A one-shot timer that emits a single value after 8 seconds on the schedulers from
            // RxSchedulers; the subscriber is handed this fragment.
            Observable.timer(8, TimeUnit.SECONDS)
                    .compose(RxSchedulers.<Long>applySchedulers())
                    .subscribe(new AutoRefreshSubscriber(this));
        }
    }

    //<editor-fold desc="## 内容交互相关 ##">
    @Override
    public void receive(String eventKey, Object eventValue) {
        // A value that is not a JSONObject is treated as null, so every branch below has to cope
        // with value being null.
        final JSONObject value = (eventValue != null && eventValue instanceof JSONObject) ? ((JSONObject) eventValue) : null;
        if ("webview.open".equals(eventKey) && value != null) {
            final String newUrl = value.getString("url");
            // 跳转新的webview
            if (webView == null || TextUtils.isEmpty(newUrl)) {
                return;
            }
            // Login parameters are added to the page URL. The event value is updated only when the
            // result is non-empty, but the launcher gets upDateUrl either way.
            String upDateUrl = UserInfoManager.appendLoginParams(newUrl);
            if (!TextUtils.isEmpty(upDateUrl)) {
                value.put("url", upDateUrl);
            }
            HybridPageLauncher.open(pGetActivity(), "travel_gonglue", upDateUrl, new String[]{null});

        } else if ("gonglue.selectCity".equals(eventKey)) {
            Boolean isAbroad = false;
            if (value != null && value.containsKey("isAbroad")) {
                isAbroad = value.getBoolean("isAbroad");
            }
            // getBoolean gives null when the key holds no boolean; null and false both end up as
            // false.
            boolean abroad = (isAbroad != null && isAbroad);
            Intent intent = new Intent(pGetActivity(), TrEnSelectCityActivity.class);
            intent.putExtra("isAbroad", abroad);
            intent.putExtra("title", R.string.dest_poi_list_select_city_title);
            // This id travels as an extra to the city picker instead of through pendingResponseId;
            // onActivityResult reads a jsResponseId extra from the result before falling back.
            // Request code 105 is matched by case 105.
            intent.putExtra("jsResponseId", value != null ? value.getString("jsResponseId") : null);
            startActivityForResult(intent, 105);
        } else if ("gonglue.trainDatePicker".equals(eventKey)) {
            // Kept in the static slot because the calendar result is answered later in
            // onActivityResult through pendingResponseId.
            pendingResponseId = value != null ? value.getString("jsResponseId") : null;
            Calendar beginCal = DateUtils.now();
            // The range always begins now. A non-empty "date" string in yyyy-MM-dd form becomes
            // the preselected day; without it, the preselected day is tomorrow.
            if (value != null && value.containsKey("date") && !TextUtils.isEmpty(value.getString("date"))) {
                Calendar currentDate = Calendar.getInstance();
                currentDate.setTime(DateFormatUtility.parse((String) value.get("date"), "yyyy-MM-dd"));
                DtTrainCalendarActivity.start(this, beginCal, currentDate);
            } else {
                // Cloned so that adding one day moves only the preselected day and not beginCal.
                Calendar currentDate = ((Calendar) beginCal.clone());
                currentDate.add(Calendar.DATE, 1);
                DtTrainCalendarActivity.start(this, beginCal, currentDate);
            }
        } else if ("gonglue.login".equals(eventKey)) {
            String loginId = value != null ? value.getString("jsResponseId") : null;
            // When no login screen was started, the page is answered at once from the current
            // login state; otherwise the id waits in pendingResponseId for the login result.
            if (!LoginChecker.startLoginIfNeeded(this)) {
                boolean isLogin = LoginChecker.isLoggedIn(GlHyCommunityFragment.this);
                if (isLogin) {
                    UserInfoManager.getInstance().refresh(TravelApplication.getAppContext());
                    JSONObject obj = new JSONObject();
                    obj.put("ret", true);
                    ProjectManager.getInstance().setJsResponseResultSucess(loginId, obj);
                } else {
                    ProjectManager.getInstance().setJsResponseResultError(
                            loginId,
                            -1,
                            TravelApplication.getResString(R.string.lrFail),
                            null);
                }

            } else {
                pendingResponseId = loginId;
            }
        } else if ("gonglue.contact".equals(eventKey)) {
            //获取联系人
            pendingResponseId = value != null ? value.getString("jsResponseId") : null;
            // Opens the system contact picker; its result is matched by case 102 in
            // onActivityResult.
            startActivityForResult(new Intent(
                            Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
                    102);
        } else if ("gonglue.qpay".equals(eventKey)) {
            // All three keys must be present. A missing key and an empty value both produce error
            // 10004 with the same message.
            if (value != null && value.containsKey("payToken") && value.containsKey("fkey") && value.containsKey("cashierUrl")) {
                final String payToken = value.getString("payToken");
                final String fkey = value.getString("fkey");
                final String cashierUrl = value.getString("cashierUrl");
                if (TextUtils.isEmpty(cashierUrl) || TextUtils.isEmpty(payToken) || TextUtils.isEmpty(fkey)) {
                    ProjectManager.getInstance().setJsResponseResultError(
                            value.getString("jsResponseId"),
                            10004,
                            "\u53c2\u6570\u9519\u8bef",
                            null);
                    return;
                }
                // The fkey is sent to the cashier inside a JSON pack under the key "Fkey".
                JSONObject pack = new JSONObject();
                pack.put("Fkey", fkey);
                SdkParam sdkParam = new SdkParam();
                sdkParam.appId = "YOUR_WECHAT_APP_ID";
                sdkParam.sdkCashierUrl = cashierUrl;
                sdkParam.payToken = payToken;
                sdkParam.pack = pack.toString();
                sdkParam.language = Language.CHINESE;
                sdkParam.userId = UserInfoManager.getInstance().getUserId(TravelApplication.getAppContext());
                // The paying user's id is also recorded for statistics before the cashier opens.
                StatsUserRecorder.setUserId(TravelApplication.getAppContext(), sdkParam.userId);
                // The cashier's result carries no jsResponseId: the page's id is kept for it.
                pendingResponseId = value.getString("jsResponseId");
                // The cashier's result comes back under PaySession.REQUEST_CODE and is handled by
                // handleQPayResult.
                PaySession.start(pGetActivity(), sdkParam);
            } else {
                ProjectManager.getInstance().setJsResponseResultError(
                        value != null ? value.getString("jsResponseId") : null,
                        10004,
                        "\u53c2\u6570\u9519\u8bef",
                        null);
            }
        } else if ("gonglue.openPersonalHomePage".equals(eventKey)) {
            // Without an event value there is no response id, so the error goes out with a null id
            // and code 10011.
            if (value == null) {
                ProjectManager.getInstance().setJsResponseResultError(
                        null,
                        10011,
                        "\u53d1\u751f\u5f02\u5e38",
                        null);
                return;
            }
            // The "id" key names the user whose page is opened; a missing or empty id is answered
            // with error 10004.
            String userId = value.getString("id");
            if (!TextUtils.isEmpty(userId)) {
                MiUserInfoActivity.from(this, userId, null);
            } else {
                ProjectManager.getInstance().setJsResponseResultError(
                        value.getString("jsResponseId"),
                        10004,
                        "\u53c2\u6570\u9519\u8bef",
                        null);
            }
        }
    }

    /**
     * Being static, one slot is shared by all instances and holds a single id: a later request
     * overwrites an earlier one that has not been answered yet.
     */
    public static String pendingResponseId;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String hyResponseId = null;
        // A jsResponseId extra in the result takes priority and leaves pendingResponseId
        // untouched. Otherwise the stored id is used and cleared, so the same id is never answered
        // twice.
        if (data != null && data.hasExtra("jsResponseId")) {
            hyResponseId = data.getStringExtra("jsResponseId");
        } else if (!TextUtils.isEmpty(pendingResponseId)) {
            hyResponseId = pendingResponseId;
            pendingResponseId = null;
        }
        if (TextUtils.isEmpty(hyResponseId)) {
            // Without any id there is no page request to answer, so every result is dropped.
            return;
        }

        switch (requestCode) {
            case 21: {
                // Request code 21 is answered from the current login state whatever resultCode
                // says; on success the page also gets show messages so it can pick up the new
                // session.
                if (LoginChecker.isLoggedIn(this)) {
                    UserInfoManager.getInstance().refresh(pGetActivity());
                    JSONObject obj = new JSONObject();
                    obj.put("ret", true);
                    ProjectManager.getInstance().setJsResponseResultSucess(hyResponseId, obj);
                    //说明已经登录，通知吧
                    HyWebSynCookieUtil.synCookie();
                    if (webView != null) {
                        SendMessageUtil.sendBeforeShowMessage(webView.getHyIWebView());
                        SendMessageUtil.sendShowMessage(webView.getHyIWebView());
                    }
                } else {
                    ProjectManager.getInstance().setJsResponseResultError(
                            hyResponseId,
                            -1,
                            TravelApplication.getResString(R.string.lrFail),
                            null);
                }
                break;
            }
            //获取联系人
            case 102: {
                // A cancelled pick or missing data sends nothing to the page.
                if (Activity.RESULT_OK == resultCode && data != null) {
                    JSONObject getContact = new JSONObject();
                    String name = null;
                    String phone = null;
                    try {
                        Uri contactUri = data.getData();
                        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.CONTACT_ID};
                        // The contact id is the last path segment of the returned URI, minus any
                        // query string: ".../contacts/42?x" gives "42".
                        String[] segments = contactUri.toString().split("/");
                        String phoneID = segments[segments.length - 1];
                        String contactId = "";
                        if (phoneID.contains("?")) {
                            contactId = phoneID.split("\\?")[0];
                        } else {
                            contactId = phoneID;
                        }
                        // Every phone row is read and compared by CONTACT_ID, so a contact with
                        // several numbers ends up with the last matching row's number and name.
                        Cursor cursor = pGetActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            String contactID = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                            if (contactID.equals(contactId)) {
                                phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                            }
                            cursor.moveToNext();
                        }
                        cursor.close();
                    } catch (Throwable t) {
                        Logger.error(t.toString());
                    }

                    if (!TextUtils.isEmpty(name)) {
                        getContact.put("name", name);
                    }

                    if (!TextUtils.isEmpty(phone)) {
                        getContact.put("phone", phone);
                    }
                    // Success needs at least a name or a phone; otherwise the page gets the
                    // choose-contact error.
                    if (getContact.size() > 0) {
                        ProjectManager.getInstance().setJsResponseResultSucess(
                                hyResponseId,
                                getContact);
                    } else {
                        ProjectManager.getInstance().setJsResponseResultError(
                                hyResponseId,
                                -1,
                                TravelApplication.getResString(R.string.atom_gl_hy_error_choose_contact),
                                null);
                    }
                }
                break;
            }
            /**选择城市回调**/
            case 105: {
                // The picker must return an SAHotCityBean under "intent_serializable_extra"; it is
                // mapped to cityId, cityName and type for the page.
                if (Activity.RESULT_OK == resultCode && null != data && data.hasExtra("intent_serializable_extra")) {
                    SAHotCityBean cityBean = (SAHotCityBean) data.getSerializableExtra("intent_serializable_extra");
                    if (cityBean != null) {
                        JSONObject city = new JSONObject();
                        city.put("cityId", cityBean.getId());
                        city.put("cityName", cityBean.getName());
                        city.put("type", cityBean.getType());
                        ProjectManager.getInstance().setJsResponseResultSucess(hyResponseId, city);
                    } else {
                        ProjectManager.getInstance().setJsResponseResultError(
                                hyResponseId,
                                -1,
                                TravelApplication.getResString(R.string.atom_gl_hy_error_select_city),
                                null);
                    }
                }
                break;
            }
            // The calendar's goDate is sent back in yyyy-MM-dd form, the same pattern receive uses
            // to parse the page's date.
            case 101: {
                if (Activity.RESULT_OK == resultCode && data != null) {
                    DtTrainCalendarValue calendarValue = (DtTrainCalendarValue) data.getSerializableExtra(DtTrainCalendarValue.TAG);
                    if (calendarValue != null) {
                        JSONObject date = new JSONObject();
                        String startDatTime = DateFormatUtility.format(calendarValue.goDate.getTime(), "yyyy-MM-dd");
                        date.put("date", startDatTime);
                        ProjectManager.getInstance().setJsResponseResultSucess(hyResponseId, date);
                    } else {
                        ProjectManager.getInstance().setJsResponseResultError(
                                hyResponseId,
                                -1,
                                TravelApplication.getResString(R.string.atom_gl_hy_error_choose_date),
                                null);
                    }
                }
                break;
            }
            case PaySession.REQUEST_CODE: {
                // Only RESULT_OK results reach handleQPayResult; any other result code sends
                // nothing to the page.
                if (Activity.RESULT_OK == resultCode) {
                    handleQPayResult(data, hyResponseId);
                }
                break;
            }
            default:
        }
    }

    /**
     * Static so that it can be called without a fragment instance. The pay-action extra defaults
     * to 0; statuses 1 to 7 are forwarded as {"status": n}, while 0 or any other value gives the
     * cashier error. Null data sends nothing.
     */
    public static void handleQPayResult(Intent data, String hyResponseId) {
        if (data != null) {
            int status = data.getIntExtra("qunar_pay_action", 0);
            switch (status) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7: {
                    JSONObject pay = new JSONObject();
                    pay.put("status", status);
                    ProjectManager.getInstance().setJsResponseResultSucess(hyResponseId, pay);
                }
                break;
                default:
                    ProjectManager.getInstance().setJsResponseResultError(
                            hyResponseId,
                            -1,
                            TravelApplication.getResString(R.string.atom_gl_hy_error_cashier_by_qpay),
                            null);
            }
        }
    }
    //</editor-fold>
}
