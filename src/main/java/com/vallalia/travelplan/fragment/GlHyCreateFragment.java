/*
 * Hosts the create tab's hybrid web page and handles the actions its JavaScript bridge sends to
 * this fragment as plugin handler. receive() handles each action in one of three ways: it opens a
 * page, starts a picker activity (city, train date, contact, login or payment), or answers the
 * page at once with an error. Picker results come back through onActivityResult. It finds the
 * bridge request id from the result intent's jsResponseId extra, or else from the static
 * pendingJsResponseId, then reports success or error for that id through ProjectManager.
 * onHiddenChanged swaps the registered global plugin and hybrid id depending on whether the create
 * tab is current, then tells the page it is being hidden or shown. setPendingUrl and
 * reloadIfCurrent together hold back a URL change until the create tab is the current one.
 */
package com.vallalia.travelplan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.Project;
import com.lantalio.hy.ProjectManager;
import com.lantalio.hy.context.PluginHandler;
import com.lantalio.hy.plugin.PluginManager;
import com.lantalio.hy.util.HyWebSynCookieUtil;
import com.lantalio.hy.util.SendMessageUtil;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.MiUserInfoActivity;
import com.vallalia.travelplan.common.util.DateFormatUtility;
import com.vallalia.travelplan.dest.util.DateUtils;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.dest.control.DtTrainCalendarActivity;
import com.vallalia.travelplan.dest.control.bean.DtTrainCalendarValue;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.hy.GlHyFragment;
import com.vallalia.travelplan.hy.plugin.GlHyInsidePlugin;
import com.vallalia.travelplan.hy.plugin.GlHyOutsidePlugin;
import com.vallalia.travelplan.login.delegate.LoginChecker;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.pay.PayUserRecorder;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.travelplan.control.activity.TrEnSelectCityActivity;
import com.vallalia.travelplan.utils.HybridPageLauncher;
import com.vallalia.travelplan.utils.UserAgentUtils;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import qunar.sdk.pay.core.base.SdkParam;
import qunar.sdk.pay.frame.Language;
import qunar.sdk.pay.utils.PaySession;

import rx.Observable;

public class GlHyCreateFragment extends GlHyFragment implements PluginHandler {

    /**
     * Shared by all instances. onActivityResult uses it when the result intent carries no
     * jsResponseId extra. It is cleared once a result has been received.
     */
    public static String pendingJsResponseId;

    /**
     * Default page, copied into url in onCreate; setPendingUrl can replace url later.
     */
    public static String CREATE_URL = "https://touch.travel.example/client/create";
    /**
     * Static switch: while true, onActivityCreated schedules a one-shot 8-second timer that runs
     * GlHyCreateAutoRefreshAction on this fragment.
     */
    public static boolean autoRefresh = true;

    /**
     * Set by setPendingUrl and cleared by reloadIfCurrent once that URL has been loaded.
     */
    private boolean needsRefresh = false;

    /**
     * Loads url only while the create tab is current. ignoreUrl true forces a reload even with no
     * pending URL. Example: setPendingUrl("a") while another tab is current leaves needsRefresh
     * true, and a later reloadIfCurrent(false) on the create tab loads "a" and clears the flag.
     */
    public final void reloadIfCurrent(boolean ignoreUrl) {
        if (isCurrentTab(HomeActivity.TAB.CREATE) && (ignoreUrl || needsRefresh)) {
            loadUrl(url);
            needsRefresh = false;
        }
    }

    /**
     * A null or empty url is ignored, keeping both the old url and the flag.
     */
    public final void setPendingUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
            needsRefresh = true;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        HyWebSynCookieUtil.synCookie();
        // The project is looked up by hyBirdId. If it or its plugin manager is null, the plugin
        // swap is skipped, but hide and show messages are still sent below.
        Project project = ProjectManager.getInstance().getProject(hyBirdId);
        if (project != null) {
            PluginManager pluginManager = project.getPluginManager();
            if (pluginManager != null) {
                // The outside plugin and hybrid id are used only when hidden while another tab is
                // current. Every other case, including hidden while the create tab stays current,
                // uses the inside pair, which matches hyBirdId. Global plugins are destroyed
                // first, so only the one registered here remains.
                if (!isCurrentTab(HomeActivity.TAB.CREATE) && hidden) {
                    pluginManager.globalPluginDestroy();
                    List<String> pluginIds = new ArrayList<>();
                    pluginIds.add(GlHyOutsidePlugin.class.getName());
                    UserAgentUtils.registerPlugins(pluginIds);
                    webView.getHyIWebView().getHyWebViewInfo().setHybridId("travel_gonglue");
                } else {
                    pluginManager.globalPluginDestroy();
                    List<String> pluginIds = new ArrayList<>();
                    pluginIds.add(GlHyInsidePlugin.class.getName());
                    UserAgentUtils.registerPlugins(pluginIds);
                    webView.getHyIWebView().getHyWebViewInfo().setHybridId("in_travel_gonglue_inside_hy");
                }
            }
        }
        // The page always gets the "before" message first, then hide or show.
        if (hidden) {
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
    }

    @Override
    public void onStart() {
        // Repeats the show sequence on every start, so the page also hears it when the app comes
        // back from another activity.
        super.onStart();
        HyWebSynCookieUtil.synCookie();
        if (webView != null) {
            SendMessageUtil.sendBeforeShowMessage(webView.getHyIWebView());
            SendMessageUtil.sendShowMessage(webView.getHyIWebView());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both fields are assigned ahead of super.onCreate, so base-class setup that reads
        // hyBirdId or url sees these values.
        hyBirdId = "in_travel_gonglue_inside_hy";
        url = CREATE_URL;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this registration, bridge actions never reach receive().
        webView.setPluginHandler(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs the shown path by hand: registers the inside plugin and sends show messages.
        // Android does not call onHiddenChanged for the first display.
        onHiddenChanged(false);

        webView.getLoadingViewController().setLoadingState();
        webView.appendUserAgent(UserAgentUtils.userAgent());

        if (autoRefresh) {
            // Fires once, 8 seconds after activity creation, on the schedulers that RxSchedulers
            // applies.
            Observable.timer(8L, TimeUnit.SECONDS)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new GlHyCreateAutoRefreshAction(this));
        }
    }

    @Override
    public void receive(String action, Object message) {
        // Only a fastjson JSONObject message is read. Any other type is treated like no payload,
        // and actions not matched below are ignored.
        JSONObject object = null;
        if (message != null && message instanceof JSONObject) {
            object = (JSONObject) message;
        }
        // Needs a payload with a non-empty url. The decorated URL is written back into the payload
        // only when non-empty, and the page opens under the outside hybrid id.
        if ("webview.open".equals(action) && object != null) {
            String webUrl = object.getString("url");
            if (webView != null) {
                if (!TextUtils.isEmpty(webUrl)) {
                    webUrl = UserInfoManager.decorateUrl(webUrl);
                    if (!TextUtils.isEmpty(webUrl)) {
                        object.put("url", webUrl);
                    }
                    HybridPageLauncher.open(pGetActivity(), "travel_gonglue", webUrl, new String[] { null });
                }
            }
        } else if ("gonglue.selectCity".equals(action)) {
            // A missing key or a null value both count as not abroad. The jsResponseId travels as
            // an intent extra, so the result is matched through the extra rather than the static
            // field.
            Boolean bool = false;
            if (object != null && object.containsKey("isAbroad")) {
                bool = object.getBoolean("isAbroad");
            }
            boolean isHotelAbroad = bool != null && bool;
            Intent intent = new Intent(pGetActivity(), TrEnSelectCityActivity.class);
            intent.putExtra("isAbroad", isHotelAbroad);
            intent.putExtra("title", R.string.dest_poi_list_select_city_title);
            intent.putExtra("jsResponseId", object != null ? object.getString("jsResponseId") : null);
            startActivityForResult(intent, 105);
        } else if ("gonglue.trainDatePicker".equals(action)) {
            // The minimum date is today. The preselected date is the page's yyyy-MM-dd date or,
            // when that is absent or empty, tomorrow. Example: today the 10th gives a preselection
            // of the 11th.
            final Calendar minCalendar = DateUtils.today();
            pendingJsResponseId = object != null ? object.getString("jsResponseId") : null;
            if (object != null && object.containsKey("date") && !TextUtils.isEmpty(object.getString("date"))) {
                Calendar selectCalendar = Calendar.getInstance();
                Date selectDate = DateFormatUtility.parse((String) object.get("date"), "yyyy-MM-dd");
                selectCalendar.setTime(selectDate);
                DtTrainCalendarActivity.start(GlHyCreateFragment.this, minCalendar, selectCalendar);
            } else {
                Calendar selectCalendar = (Calendar) minCalendar.clone();
                selectCalendar.add(Calendar.DATE, 1);
                DtTrainCalendarActivity.start(GlHyCreateFragment.this, minCalendar, selectCalendar);
            }
        } else if ("gonglue.login".equals(action)) { // 登录
            // If startLoginIfNeeded returns false, no login screen was started and the page is
            // answered now. Otherwise the id waits in the static field for request code 21.
            String loginId = object != null ? object.getString("jsResponseId") : null;
            if (!LoginChecker.startLoginIfNeeded(this)) {
                if (LoginChecker.isLoggedIn((Fragment) this)) {
                    UserInfoManager.getInstance().syncLogin(TravelApplication.getContext());
                    JSONObject result = new JSONObject();
                    result.put("ret", true);
                    ProjectManager.getInstance().setJsResponseResultSucess(loginId, result);
                } else {
                    ProjectManager.getInstance().setJsResponseResultError(loginId, -1, TravelApplication.getStringRes(R.string.lrFail), null);
                }
            } else {
                pendingJsResponseId = loginId;
            }
        } else if ("gonglue.contact".equals(action)) { // 通讯录
            // 需要读取通讯录权限
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            // The id is kept statically because the picked-contact result is matched through
            // pendingJsResponseId when the result carries no id extra.
            pendingJsResponseId = object != null ? object.getString("jsResponseId") : null;
            startActivityForResult(intent, 102);
        } else if ("gonglue.qpay".equals(action)) { // 钱包支付
            // All three keys must be present and non-empty. Otherwise the page gets error 10004 at
            // once and no payment starts.
            if (object != null && object.containsKey("payToken") && object.containsKey("fkey") && object.containsKey("cashierUrl")) {
                String payToken = object.getString("payToken");
                String fkey = object.getString("fkey");
                String cashierUrl = object.getString("cashierUrl");
                if (TextUtils.isEmpty(cashierUrl) || TextUtils.isEmpty(payToken) || TextUtils.isEmpty(fkey)) {
                    ProjectManager.getInstance().setJsResponseResultError(object.getString("jsResponseId"), 10004, "参数错误", null);
                } else {
                    JSONObject json = new JSONObject();
                    // The pack sent to the cashier is a JSON object holding only Fkey.
                    json.put("Fkey", fkey);

                    SdkParam param = new SdkParam();
                    param.appId = "YOUR_WECHAT_APP_ID";
                    param.sdkCashierUrl = cashierUrl;
                    param.payToken = payToken;
                    param.pack = json.toString();
                    param.language = Language.CHINESE;
                    param.userId = UserInfoManager.getInstance().getUserId(TravelApplication.getContext());

                    // The user id is recorded before the cashier opens. The result returns under
                    // PaySession.REQUEST_CODE.
                    PayUserRecorder.record(TravelApplication.getContext(), param.userId);
                    // The cashier's result carries no jsResponseId: the page's id is kept for it.
                    pendingJsResponseId = object.getString("jsResponseId");
                    PaySession.startPay(pGetActivity(), param);
                }
            } else {
                ProjectManager.getInstance().setJsResponseResultError(object != null ? object.getString("jsResponseId") : null, 10004, "参数错误", null);
            }
        } else if ("gonglue.openPersonalHomePage".equals(action)) { // 去他人主页
            // An empty id gives error 10004 for the page's request. With no payload there is no
            // request id, so 10011 is reported against null.
            if (object != null) {
                String id = object.getString("id");
                if (!TextUtils.isEmpty(id)) {
                    MiUserInfoActivity.from(GlHyCreateFragment.this, id, null);
                } else {
                    ProjectManager.getInstance().setJsResponseResultError(object.getString("jsResponseId"), 10004, "参数错误", null);
                }
            } else {
                ProjectManager.getInstance().setJsResponseResultError(null, 10011, "发生异常", null);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String jsResponseId;
        if (data != null && data.hasExtra("jsResponseId")) {
            jsResponseId = data.getStringExtra("jsResponseId");
        } else if (!TextUtils.isEmpty(pendingJsResponseId)) {
            jsResponseId = pendingJsResponseId;
        } else {
            jsResponseId = null;
        }
        pendingJsResponseId = null;

        if (TextUtils.isEmpty(jsResponseId)) {
            return;
        }

        switch (requestCode) {
            case 101: { // select train date
                // A cancelled or failed picker leaves the page's request unanswered. A returned
                // value is sent back as its goDate formatted yyyy-MM-dd.
                if (Activity.RESULT_OK == resultCode && data != null) {
                    DtTrainCalendarValue value = (DtTrainCalendarValue) data.getSerializableExtra(DtTrainCalendarValue.TAG);
                    if (value != null) {
                        JSONObject jsonObject = new JSONObject();
                        String date = DateFormatUtility.format(value.goDate.getTime(), "yyyy-MM-dd");
                        jsonObject.put("date", date);
                        ProjectManager.getInstance().setJsResponseResultSucess(jsResponseId, jsonObject);
                    } else {
                        ProjectManager.getInstance().setJsResponseResultError(jsResponseId, -1, TravelApplication.getStringRes(R.string.atom_gl_hy_error_choose_date), null);
                    }
                }
                break;
            }
            case 102: { // select contact
                // 需要读取通讯录权限
                if (Activity.RESULT_OK == resultCode && data != null) {
                    String name = null;
                    String phoneNumber = null;
                    try {
                        Uri contactData = data.getData();
                        Cursor cursor;
                        String[] projection = new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.CONTACT_ID };
                        String[] tmpArr = contactData.toString().split("/");
                        String contactId = tmpArr[tmpArr.length - 1];
                        if (contactId.contains("?")) {
                            contactId = contactId.split("\\?")[0];
                        }
                        // Scans every phone row and keeps the name and number of the last row
                        // whose contact_id matches. data1, display_name and contact_id are Phone's
                        // NUMBER, DISPLAY_NAME and CONTACT_ID columns.
                        cursor = pGetActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            String id = cursor.getString(cursor.getColumnIndex("contact_id"));
                            if (id.equals(contactId)) {
                                phoneNumber = cursor.getString(cursor.getColumnIndex("data1"));
                                name = cursor.getString(cursor.getColumnIndex("display_name"));
                            }
                            cursor.moveToNext();
                        }
                        cursor.close();
                    } catch (Throwable e) {
                        // Any failure is only logged. Name and phone then stay null, which leads
                        // to the error reply below.
                        Logger.error(e.toString());
                    }
                    JSONObject jsonObject = new JSONObject();
                    if (!TextUtils.isEmpty(name)) {
                        jsonObject.put("name", name);
                    }

                    if (!TextUtils.isEmpty(phoneNumber)) {
                        jsonObject.put("phone", phoneNumber);
                    }

                    // Success needs at least one of name or phone, and either may be missing from
                    // the reply.
                    if (jsonObject.size() > 0) {
                        ProjectManager.getInstance().setJsResponseResultSucess(jsResponseId, jsonObject);
                    } else {
                        ProjectManager.getInstance().setJsResponseResultError(jsResponseId, -1, TravelApplication.getStringRes(R.string.atom_gl_hy_error_choose_contact), null);
                    }
                }
                break;
            }
            case PaySession.REQUEST_CODE: { // pay by qpay
                // Only RESULT_OK is handled, and the decoding of the pay action is left to
                // handleQpayResult.
                if (Activity.RESULT_OK == resultCode) {
                    handleQpayResult(data, jsResponseId);
                }
                break;
            }
            case 105: { // select city
                // The picked city is read from the serializable extra and returned as cityId,
                // cityName and type.
                if (Activity.RESULT_OK == resultCode && data != null && data.hasExtra("intent_serializable_extra")) {
                    SAHotCityBean city = (SAHotCityBean) data.getSerializableExtra("intent_serializable_extra");
                    if (city != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("cityId", city.getId());
                        jsonObject.put("cityName", city.getName());
                        jsonObject.put("type", city.getType());
                        ProjectManager.getInstance().setJsResponseResultSucess(jsResponseId, jsonObject);
                    } else {
                        ProjectManager.getInstance().setJsResponseResultError(jsResponseId, -1, TravelApplication.getStringRes(R.string.atom_gl_hy_error_select_city), null);
                    }
                }
                break;
            }
            case 21: { // 登录
                // Login state is checked whatever the resultCode. On success, cookies are
                // re-synced and show messages resent so the page picks up the new session.
                if (LoginChecker.isLoggedIn((Fragment) this)) {
                    UserInfoManager.getInstance().syncLogin(pGetActivity());
                    JSONObject result = new JSONObject();
                    result.put("ret", true);
                    ProjectManager.getInstance().setJsResponseResultSucess(jsResponseId, result);
                    HyWebSynCookieUtil.synCookie();
                    if (webView != null) {
                        SendMessageUtil.sendBeforeShowMessage(webView.getHyIWebView());
                        SendMessageUtil.sendShowMessage(webView.getHyIWebView());
                    }
                } else {
                    ProjectManager.getInstance().setJsResponseResultError(jsResponseId, -1, TravelApplication.getStringRes(R.string.lrFail), null);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Static, so it can be called without a fragment instance. Null data sends no reply. A
     * qunar_pay_action of 1 to 7 is forwarded unchanged, for example 3 gives {"status":3}. A
     * missing extra reads as 0, and that or any other value reports the cashier error.
     */
    public static void handleQpayResult(Intent data, String jsResponseId) {
        if (data != null) {
            int action = data.getIntExtra("qunar_pay_action", 0);
            switch (action) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7: {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("status", action);
                    ProjectManager.getInstance().setJsResponseResultSucess(jsResponseId, jsonObject);
                    break;
                }
                default: {
                    ProjectManager.getInstance().setJsResponseResultError(jsResponseId, -1, TravelApplication.getStringRes(R.string.atom_gl_hy_error_cashier_by_qpay), null);
                    break;
                }
            }
        }
    }

}
