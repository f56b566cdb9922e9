/*
 * Routes an incoming deep-link URI to the matching screen, or forwards it to HomeActivity when
 * nothing here claims it. onCreate tries handleUri first, which keys off the text between "//" and
 * "?" and returns true only when it launched, or chose to accept, a target. If that returns false,
 * onCreate checks the same name for "share" and "poiCitySelectList", and then checks the URI
 * authority for "synLoginForTouch". Any URI still unclaimed reaches HomeActivity with the URI
 * attached. onActivityResult later relays the city picked for request 151 to React Native as a JS
 * broadcast, and passes result codes 211 to 213 for request 21 back to this activity's caller.
 */
package com.vallalia.travelplan.home.control.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.lantalio.react.QReactNative;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.NoteReaderLauncher;
import com.vallalia.travelplan.activity.CtNewsActivity;
import com.vallalia.travelplan.activity.CtNewsActivity.CHANNEL;
import com.vallalia.travelplan.activity.CtSpaceDetailActivity;
import com.vallalia.travelplan.activity.DtPoiSelectCityActivity;
import com.vallalia.travelplan.activity.DtReserveFlightActivity;
import com.vallalia.travelplan.activity.MiUserInfoActivity;
import com.vallalia.travelplan.activity.SaBestPathMainActivity;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.share.SchemaShareContainer;
import com.vallalia.travelplan.common.share.SchemaShareContentView.SchemaShareContent;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.dest.util.DestCityHelper;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.bean.DtPoiListResult;
import com.vallalia.travelplan.dest.control.fragment.DtHotelListQFragment;
import com.vallalia.travelplan.dest.control.fragment.DtPoiListQFragment;
import com.vallalia.travelplan.fragment.PoiFeatureFragment;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.home.AppLaunchHelper;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.login.delegate.LoginChecker;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.BookFacetResult;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.rely.image.ImageLoader;
import com.vallalia.travelplan.scenicarea.control.activity.DestBookListActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.toplist.control.activity.TLAlbumListActivity;
import com.vallalia.travelplan.toplist.control.activity.TLAlbumMainActivity;
import com.vallalia.travelplan.utils.FragmentUrlOpener;
import com.vallalia.travelplan.utils.HybridPageLauncher;
import com.vallalia.travelplan.utils.UserAgentUtils;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.SchemaLoadingDialog;

import java.util.ArrayList;

/**
 * Transparent dispatcher activity: in most branches it starts another screen and finishes. The
 * share, poiCitySelectList and synLoginForTouch branches keep it alive until a callback or
 * activity result arrives.
 */
public class SchemaActivity extends DtBaseActivity {

    /**
     * Tag passed to every Logger call in this class.
     */
    String tag = SchemaActivity.class.getSimpleName();
    /**
     * Share panel; onBackPressed dismisses it first while it is showing, instead of leaving the
     * activity.
     */
    SchemaShareContainer shareContainer;
    /**
     * Created lazily on the first "share" link and reused afterwards. It is shown before the share
     * image starts loading.
     */
    SchemaLoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No URI means nothing to route. The error dialog is shown and the activity is not
        // finished here; that is left to the dialog's button listener.
        if (getIntent() == null || getIntent().getData() == null) {
            showErrorDialog();
            return;
        }
        // Several handleUri cases call Integer.valueOf without a guard (smartlist, plan, toplist,
        // album), and a null authority breaks the switch below. All such exceptions end in this
        // catch and show the error dialog.
        try {
            Uri uri = getIntent().getData();
            Logger.debug(tag, "url is:" + uri.toString());

            // handleUri returning true means its target is already started or the link is
            // deliberately accepted, so this activity only needs to close.
            if (handleUri(uri)) {
                finish();
            } else {
                int start = uri.toString().indexOf("//");
                int end = uri.toString().indexOf("?");
                if (end == -1) {
                    end = uri.toString().length();
                }
                String name = uri.toString().substring(start + 2, end);
                boolean isDispatch = false;
                if ("share".equals(name)) {
                    // The share fields come straight from the query parameters, and any missing
                    // parameter stays null.
                    SchemaShareContent schemaShare = new SchemaShareContent();
                    schemaShare.imageUrl = uri.getQueryParameter("imageUrl");
                    schemaShare.webUrl = uri.getQueryParameter("webUrl");
                    schemaShare.title = uri.getQueryParameter("title");
                    schemaShare.description = uri.getQueryParameter("description");
                    isDispatch = true;
                    if (loadingDialog == null) {
                        loadingDialog = new SchemaLoadingDialog(this);
                    }
                    loadingDialog.show();
                    // Sharing waits for the image, so the activity is not finished here.
                    // ShareImageCallback receives both this activity and the filled content.
                    ImageLoader.loadImage(schemaShare.imageUrl, new ShareImageCallback(this,schemaShare));
                } else if ("poiCitySelectList".equals(name)) {
                    String from = uri.getQueryParameter("from");
                    // Request code 151 is the one onActivityResult matches to relay the chosen
                    // city. A missing "from" is passed on as an empty string.
                    DtPoiSelectCityActivity.startForActivity(SchemaActivity.this, false,
                            TravelApplication.formatString(R.string.dest_poi_list_select_city_title), false, 151, from==null?"":from);
                    isDispatch = true;
                }
                if (!isDispatch) {
                    isDispatch = true;
                    // Only runs when neither handleUri nor the name checks above claimed the URI.
                    // Switching on a null authority throws a NullPointerException, which the outer
                    // catch turns into the error dialog.
                    switch (uri.getAuthority()) {
                        case "synLoginForTouch":
                            String q_id = uri.getQueryParameter("q");
                            String v_id = uri.getQueryParameter("v");
                            String t_score = uri.getQueryParameter("t");
                            // Joins the three parameters with "+". For q=1, v=2, t=3 this gives
                            // "1+2+3". A missing parameter is concatenated as the text "null".
                            String syn_id = q_id + "+" + v_id + "+" + t_score;
                            // The login result is handled by the two subscribers, which get this
                            // activity. It is not finished here.
                            HttpMethods.USER().postUserInfo(null, null, null, syn_id, "scheme")
                                    .compose(RxSchedulers.applySchedulers())
                                    .subscribe(new SchemeLoginSubscriber(this), new SchemeLoginErrorSubscriber(this));
                            break;
                        default:
                            // An unknown authority resets the flag, so the block below forwards
                            // the URI. finish() only schedules closing, so starting HomeActivity
                            // afterwards still happens in this call.
                            isDispatch = false;
                            finish();
                            break;
                    }
                }

                if (!isDispatch) {
                    // Fallback path. FLAG_ACTIVITY_CLEAR_TOP plus the raw URI under "web_uri" lets
                    // HomeActivity handle the link itself.
                    AppLaunchHelper.getInstance().onSchemeLaunch();
                    Intent intent = new Intent(this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("web_uri", uri);
                    startActivity(intent);
                    finish();
                }
            }
        } catch (Exception e) {
            // The exception is logged at debug level only. The user sees the generic invalid-URL
            // dialog.
            Logger.debug(tag, "error", e);
            showErrorDialog();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 21 and 151 are acted on; any other result is ignored and the activity
        // stays as it is.
        switch (requestCode){
            case 21:
                switch (resultCode){
                    // These three result codes are passed unchanged to whoever started this
                    // activity, and then it closes. Other result codes for request 21 are ignored.
                    case 211:
                    case 212:
                    case 213:
                        setResult(resultCode);
                        finish();
                        break;
                }
                break;
            // Result of the city picker started for "poiCitySelectList" with request code 151.
            case 151:
                if (RESULT_OK == resultCode) {
                    if (data != null) {
                        // The picker returns its city as a Serializable under this extra key. The
                        // cast assumes it is an SAHotCityBean.
                        SAHotCityBean city = (SAHotCityBean) data.getSerializableExtra("intent_serializable_extra");
                        if (city != null) {
                            String cityName = city.getName();
                            int seq = city.getId();
                            // Builds the payload {citys: {travel: {name, seq}}}, where seq holds
                            // the city id. For example, a city with id 7 produces travel.seq = 7.
                            WritableMap result =  Arguments.createMap();
                            WritableMap  citys = Arguments.createMap();
                            WritableMap travel = Arguments.createMap();
                            travel.putString("name", cityName);
                            travel.putInt("seq", seq);
                            citys.putMap("travel", travel);
                            result.putMap("citys", citys);
                            switch ("common-travel_gonglue_hy-citynav"){
                                case "common-travel_gonglue_hy-citynav":{
                                    // The switch on a string literal always takes its single case,
                                    // so this broadcast is sent every time a city was read.
                                    QReactNative.sendJsBroadCastReceiver("in_gonglue_appguide_rn", "common-travel_gonglue_hy-citynav", result);
                                    break;
                                }
                            }

                            finish();
                        }
                    }
                } else {
                    // Cancelling the picker, or any other non-OK result, closes this activity
                    // without notifying the JS side.
                    finish();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Back closes an open share panel first; only a second press leaves the activity.
        if (null != shareContainer && shareContainer.isShowing()) {
            shareContainer.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Tries the path-style schema names. It returns true once a target is launched or the case
     * accepts the link. It returns false for unknown names and for cases whose required parameters
     * are missing, so onCreate continues with its own checks.
     */
    private boolean handleUri(Uri uri) {
        boolean isDispatch = false;
        getApplicationContext();
        UserAgentUtils.getInstance();
        // schema name is the part between "//" and the query string
        int start = uri.toString().indexOf("//");
        int end = uri.toString().indexOf("?");
        if (end == -1) {
            end = uri.toString().length();
        }
        String name = uri.toString().substring(start + 2, end);
        switch (name) {
            case "hotellist":
                String cityId = uri.getQueryParameter("cityid");
                String cityName = uri.getQueryParameter("cityname");
                String poiId = uri.getQueryParameter("poiid");
                String poiName = uri.getQueryParameter("poiname");
                String poiLat = uri.getQueryParameter("poilat");
                String poiLng = uri.getQueryParameter("poilng");
                String isClearTop = uri.getQueryParameter("cleartop");
                String query = uri.getQueryParameter("query");

                // Defaults used whenever a parameter is absent, not positive, or unparsable.
                int cleartop = 0;
                double lat = 0.0;
                double lng = 0.0;
                int pIntId = 0;
                // Only null is guarded, so an empty or non-numeric value throws. The first
                // NumberFormatException skips every later field in this block, which then keep
                // their defaults. Values that are not positive are ignored; for example, poilat
                // "-3.5" leaves lat at 0.0.
                try {
                    if (null != isClearTop && Integer.valueOf(isClearTop) > 0) {
                        cleartop = Integer.valueOf(isClearTop);
                    }
                    if (null != cityId && Integer.valueOf(cityId) > 0) {
                        Integer.valueOf(cityId);
                    }
                    if (null != poiId && Integer.valueOf(poiId) > 0) {
                        pIntId = Integer.valueOf(poiId);
                    }

                    if (null != poiLat && Double.valueOf(poiLat) > 0.0) {
                        lat = Double.valueOf(poiLat);
                    }
                    if (null != poiLng && Double.valueOf(poiLng) > 0.0) {
                        lng = Double.valueOf(poiLng);
                    }
                } catch (NumberFormatException e) {
                    Logger.error(e);
                }
                // cleartop equal to 1 launches nothing and leaves the result false, so onCreate
                // ends up forwarding the URI to HomeActivity. Other values, including 0 and 2,
                // take the else branch.
                if (1 == cleartop) {

                } else {
                    if (!TextUtils.isEmpty(poiName)) {
                        // A POI name means a nearby-hotel search. Passing type 2 makes openPoiList
                        // pick the hotel list.
                        openPoiList(this, cityName, lat, lng, pIntId, poiName, 2);
                    } else {
                        if (TextUtils.isEmpty(cityName))
                            cityName = DestCityHelper.getCityName(TravelApplication.getContext(), "北京");
                        if (TextUtils.isEmpty(query))
                            DtHotelListQFragment.startWithCityNameForResult(this, cityName, 0);
                        else
                            DtHotelListQFragment.startWithQuery(this, query, cityName, true, null, 0);
                    }
                    isDispatch = true;
                }

                break;
            case "poilist":
                String poiCityId = uri.getQueryParameter("cityid");
                String poiCityName = uri.getQueryParameter("cityname");
                String poiPoiType = uri.getQueryParameter("poitype");
                String poiCityType = uri.getQueryParameter("citytype");
                String poiPoiId = uri.getQueryParameter("poiid");
                String poiPoiName = uri.getQueryParameter("poiname");
                String poiPoiLat = uri.getQueryParameter("poilat");
                String poiPoiLng = uri.getQueryParameter("poilng");
                String poiMslType = uri.getQueryParameter("meishilinType");

                int poiCityIntId = 0;
                int poiCityType1 = 0;
                int poiType = 0;
                int poiPoiIntId = 0;
                double poiLatD = 0.0;
                double poiLngD = 0.0;
                DtPoiListResult.FilterItem filteritem = null;
                DtPoiListResult.FilterValue v = null;
                // These checks use TextUtils.isEmpty, so empty strings are skipped rather than
                // thrown. Non-numeric text still throws, and the catch then leaves the remaining
                // fields at their defaults.
                try {
                    if (!TextUtils.isEmpty(poiCityId) && Integer.valueOf(poiCityId) > 0) {
                        poiCityIntId = Integer.valueOf(poiCityId);
                    }

                    if (!TextUtils.isEmpty(poiCityType) && Integer.valueOf(poiCityType) > 0) {
                        poiCityType1 = Integer.valueOf(poiCityType);
                    }
                    if (!TextUtils.isEmpty(poiPoiType) && Integer.valueOf(poiPoiType) > 0) {
                        poiType = Integer.valueOf(poiPoiType);
                    }
                    if (!TextUtils.isEmpty(poiPoiId) && Integer.valueOf(poiPoiId) > 0) {
                        poiPoiIntId = Integer.valueOf(poiPoiId);
                    }
                    if (!TextUtils.isEmpty(poiPoiLat) && Double.valueOf(poiPoiLat) > 0.0) {
                        poiLatD = Double.valueOf(poiPoiLat);
                    }
                    if (!TextUtils.isEmpty(poiPoiLng) && Double.valueOf(poiPoiLng) > 0.0) {
                        poiLngD = Double.valueOf(poiPoiLng);
                    }
                    if (!TextUtils.isEmpty(poiMslType) && Integer.valueOf(poiMslType) > 0) {
                        // Only meishilinType values 1 to 5 and 15 build a filter: an item of type
                        // 1 plus a value whose type is the number itself. Any other value leaves
                        // both null, which means no preset filter.
                        int msl = Integer.valueOf(poiMslType);
                        switch (msl){
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 15:
                                filteritem = new DtPoiListResult.FilterItem();
                                filteritem.type = 1;
                                v = new DtPoiListResult.FilterValue();
                                v.type = msl;
                                break;
                        }
                    }
                } catch (NumberFormatException e) {
                    Logger.error(e);
                }
                // Only POI types 3 to 6 are dispatched here. Any other poitype, including an
                // unparsed 0, returns false and is forwarded to HomeActivity.
                switch (poiType) {
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        // A positive POI id means a search around that POI, using its coordinates
                        // and name.
                        if (poiPoiIntId > 0) {
                            openPoiList(this, poiCityName, poiLatD, poiLngD, poiPoiIntId, poiPoiName, poiType);
                        } else {
                            // Without a POI id, citytype picks the list. Type 0 lists by city id
                            // with the optional meishilin filter, and types 1 or 2 list around the
                            // id. Any other city type launches nothing but is still counted as
                            // dispatched.
                            if (0 == poiCityType1) {
                                if(poiType == 2) {
                                    DtHotelListQFragment.startWithCityId(this, poiCityIntId, poiCityName);
                                }else {
                                    DtPoiListQFragment.launchWithFilter(this, poiCityIntId, poiCityName, poiType, filteritem, v);
                                }
                            }
                            else if (1 == poiCityType1 || 2 == poiCityType1){
                                if(poiType == 2) {
                                    DtHotelListQFragment.startFromScenicSpot(this, poiCityName, poiCityIntId, 1);
                                }else {
                                    DtPoiListQFragment.launchAroundPoi(this, poiCityName, poiType, poiCityIntId, null);
                                }
                            }

                        }
                        isDispatch = true;
                        break;
                    default:
                        break;
                }
                break;
            case "smartlist":
                String smartListCityId = uri.getQueryParameter("cityid");
                String smartListCityName = uri.getQueryParameter("cityname");
                String smartListIsAbroad = uri.getQueryParameter("isAbroad");
                String smartCityType = uri.getQueryParameter("citytype");

                int smartCityIntId = 0;
                int smartCityType1 = 0;
                // There is no try here, so a non-numeric cityid or citytype throws out of
                // handleUri, and onCreate shows the error dialog.
                if (null != smartListCityId && Integer.valueOf(smartListCityId) > 0) {
                    smartCityIntId = Integer.valueOf(smartListCityId);
                }
                if (null != smartCityType && Integer.valueOf(smartCityType) > 0) {
                    smartCityType1 = Integer.valueOf(smartCityType);
                }
                boolean isAbroad = false;
                if (null != smartListIsAbroad) {
                    // Boolean.valueOf is true only for "true", ignoring case; anything else gives
                    // false.
                    isAbroad = Boolean.valueOf(smartListIsAbroad);
                }
                // citytype 0 opens the album list with explicit extras tagged "home_smart". Types
                // 1 and 2 open the POI-id variant with a formatted title. Other types open
                // nothing, yet the case still returns true.
                if (0 == smartCityType1) {
                    Intent smartListIntent = new Intent(this, TLAlbumListActivity.class);
                    smartListIntent.putExtra("EXTRA_CITY_ID", smartCityIntId);
                    smartListIntent.putExtra("EXTRA_CITY_NAME", String.valueOf(smartListCityName == null ? "" : smartListCityName));
                    smartListIntent.putExtra("EXTRA_IS_ABROAD", isAbroad);
                    smartListIntent.putExtra("EXTRA_FROM", "home_smart");
                    startActivity(smartListIntent);
                } else if (1 == smartCityType1 || 2 == smartCityType1) {
                    TLAlbumListActivity.startWithPoiIds(this, smartCityIntId, TravelApplication.formatString(R.string.atom_gl_peSmartTitle, smartListCityName), false, "scheme");
                }
                isDispatch = true;
                break;
            case "poi":
                String id = uri.getQueryParameter("id");
                String from = uri.getQueryParameter("from");
                // A missing or unparsable id falls back to 0. Source code 5 is set on every POI
                // value built in this method.
                PoiValue poiValue = new PoiValue(StringUtil.parseInt(id, 0));
                poiValue.poiFrom = 5;
                if (!TextUtils.isEmpty(from)) {
                    // apiFrom is only overwritten when "from" is non-empty, so an empty value
                    // keeps whatever PoiValue starts with.
                    poiValue.apiFrom = from;
                }
                // Launched with the application context rather than this activity.
                PoiMainFragment.from(TravelApplication.getContext(), poiValue);
                isDispatch = true;
                break;
            case "user":
                String userId = uri.getQueryParameter("userId");
                // userId is passed as read and may be null.
                MiUserInfoActivity.from(this, userId);
                isDispatch = true;
                break;
            case "subCity":
                String cityId1 = uri.getQueryParameter("cityId");
                // Same launch as "poi", but the id comes from "cityId" and no apiFrom is set.
                PoiValue poiValue1 = new PoiValue(StringUtil.parseInt(cityId1, 0));
                poiValue1.poiFrom = 5;
                PoiMainFragment.from(TravelApplication.getContext(), poiValue1);
                isDispatch = true;
                break;
            case "featureAlbum":
                String featureAlbumId = uri.getQueryParameter("id");
                PoiValue featurePoiValue = new PoiValue(StringUtil.parseInt(featureAlbumId, 0));
                featurePoiValue.poiFrom = 5;
                // Same launch path as "poi", with the fragment class set to PoiFeatureFragment on
                // the value.
                featurePoiValue.clazz = PoiFeatureFragment.class;
                PoiMainFragment.from(TravelApplication.getContext(), featurePoiValue);
                isDispatch = true;
                break;
            case "city":
                String city_id = uri.getQueryParameter("id");
                String city_name = uri.getQueryParameter("name");
                // A missing or non-numeric id throws inside the try and is only logged. The
                // finally block still marks the link as handled, so the activity closes without
                // opening anything.
                try {
                    HomeActivity.startWithCity(this, Integer.valueOf(city_id), city_name);
                } catch (Throwable e) {
                    Logger.error(e);
                } finally {
                    isDispatch = true;
                }
                break;
            case "plan":
                String plan_id = uri.getQueryParameter("id");
                String mode = uri.getQueryParameter("bookType");
                PlanItemBean item = new PlanItemBean();
                // Unguarded parse: a missing or non-numeric id throws and ends in onCreate's error
                // dialog.
                item.setId(Integer.valueOf(plan_id));
                item.setForceRequest(true);
                // bookType "0", "1" and "2" all open the note reader, and "3" opens the album
                // screen. Any other value opens nothing but is still reported as handled.
                if ("2".equals(mode)) {
                    new NoteReaderLauncher().setPlan(item).setFrom("scheme").start(TravelApplication.getContext());
                } else if ("3".equals(mode)) {
                    TLAlbumMainActivity.from(this, item, false, "scheme");
                } else if ("0".equals(mode) || "1".equals(mode)) {
                    new NoteReaderLauncher().setPlan(item).setFrom("scheme").start(TravelApplication.getContext());
                }
                isDispatch = true;
                break;
            case "toplist":
                String top_id = uri.getQueryParameter("id");
                String isAbroad1 = uri.getQueryParameter("isAbroad");

                // Unguarded parse, as in "plan". An id of 0 or below skips the launch but is still
                // reported as handled.
                if (Integer.valueOf(top_id) > 0) {
                    PlanItemBean bean = new PlanItemBean();
                    bean.setId(Integer.valueOf(top_id));
                    // Only an absent value, "true" or "false" is accepted. An absent value gives
                    // false through Boolean.valueOf, while values such as "TRUE" skip the launch.
                    if (isAbroad1 == null || "true".equals(isAbroad1) || "false".equals(isAbroad1)) {
                        TLAlbumMainActivity.from(this, bean, Boolean.valueOf(isAbroad1), "");
                    }
                }
                isDispatch = true;
                break;
            case "hy":
                String url = uri.getQueryParameter("url");
                // An empty url opens nothing but still counts as handled.
                if (!TextUtils.isEmpty(url)) {
                    HybridPageLauncher.open(this, "travel_gonglue", url);
                }
                isDispatch = true;
                break;
            case "userMessage":
                // Tab defaults to 1. A missing tab makes Integer.valueOf throw, which is logged,
                // and the default is kept.
                int tabindex = 1;
                String tab = uri.getQueryParameter("tab");
                try {
                    tabindex = Integer.valueOf(tab);
                } catch (Throwable e) {
                    Logger.error(e);
                }
                // The link counts as handled whether or not the login check passes.
                if (LoginChecker.checkLogin(this)) {
                    CHANNEL channel = CHANNEL.MSG;
                    // Tabs 1 to 4 map to MSG, SPACE, PUSH and NOTICE. Any other number keeps MSG.
                    switch (tabindex) {
                        case 1:
                            channel = CHANNEL.MSG;
                            break;
                        case 2:
                            channel = CHANNEL.SPACE;
                            break;
                        case 3:
                            channel = CHANNEL.PUSH;
                            break;
                        case 4:
                            channel = CHANNEL.NOTICE;
                            break;
                    }
                    CtNewsActivity.from(this, channel);
                }
                isDispatch = true;
                break;
            case "privateLetterDetail":
                String letterId = uri.getQueryParameter("id");
                String letterName = uri.getQueryParameter("name");
                // As with userMessage, the link is reported as handled even when the login check
                // fails.
                if (LoginChecker.checkLogin(this)) {
                    CtSpaceDetailActivity.from(this, letterId, letterName, null);
                }
                isDispatch = true;
                break;
            case "youjiList":
                String youjiCityId = uri.getQueryParameter("cityId");
                String youjiCityName = uri.getQueryParameter("cityName");
                String youjiIsAbroad = uri.getQueryParameter("isAbroad");
                String tip = uri.getQueryParameter("tip");
                String tripType = uri.getQueryParameter("tripType");
                String tripTypeDisplay = uri.getQueryParameter("tripTypeDisplay");
                String actorType = uri.getQueryParameter("actorType");
                String actorTypeDisplay = uri.getQueryParameter("actorTypeDisplay");
                String month = uri.getQueryParameter("month");
                String monthDisplay = uri.getQueryParameter("monthDisplay");

                // Each facet is filled only when its display text is present. Empty facets are
                // later dropped through isValid.
                BookFacetResult.PlanFacetValue tipPlanFacetValue = new BookFacetResult.PlanFacetValue();
                BookFacetResult.PlanFacetValue tripPlanFacetValue = new BookFacetResult.PlanFacetValue();
                BookFacetResult.PlanFacetValue actorPlanFacetValue = new BookFacetResult.PlanFacetValue();
                BookFacetResult.PlanFacetValue monthPlanFacetValue = new BookFacetResult.PlanFacetValue();

                // The tip uses the same text as both id and name. The other facets take their id
                // from the raw parameter and their name from the display parameter; for example,
                // tripType=2 with tripTypeDisplay "Family" gives id "2" and name "Family".
                if (!StringUtil.isEmpty(tip)) {
                    tipPlanFacetValue.isSelected = false;
                    tipPlanFacetValue.id = tip;
                    tipPlanFacetValue.type = BookFacetResult.PlanFacetValue.TYPE_TIPS;
                    tipPlanFacetValue.name = tip;
                    tipPlanFacetValue.localValue = "";
                }

                if (!StringUtil.isEmpty(tripTypeDisplay)) {
                    tripPlanFacetValue.isSelected = false;
                    tripPlanFacetValue.id = tripType;
                    tripPlanFacetValue.type = BookFacetResult.PlanFacetValue.TYPE_TRIP;
                    tripPlanFacetValue.name = tripTypeDisplay;
                    tripPlanFacetValue.localValue = "";
                }
                if (!StringUtil.isEmpty(actorTypeDisplay)) {
                    actorPlanFacetValue.isSelected = false;
                    actorPlanFacetValue.id = actorType;
                    actorPlanFacetValue.type = BookFacetResult.PlanFacetValue.TYPE_ACTOR;
                    actorPlanFacetValue.name = actorTypeDisplay;
                    actorPlanFacetValue.localValue = "";
                }

                if (!StringUtil.isEmpty(monthDisplay)) {
                    monthPlanFacetValue.isSelected = false;
                    monthPlanFacetValue.id = month;
                    monthPlanFacetValue.type = BookFacetResult.PlanFacetValue.TYPE_MONTH;
                    monthPlanFacetValue.name = monthDisplay;
                    monthPlanFacetValue.localValue = "";
                }

                boolean isAbroad2 = false;
                // Only the exact string "true" sets the flag.
                if ("true".equals(youjiIsAbroad)) {
                    isAbroad2 = true;
                }

                // A missing or non-positive cityId leaves the result false, so the URI is
                // forwarded to HomeActivity.
                int youjiCityIntId = StringUtil.parseInt(youjiCityId, 0);
                if (youjiCityIntId > 0) {
                    BookFacetResult bookFacetResult = new BookFacetResult();
                    bookFacetResult.facetList = new ArrayList<>();
                    // Facets are added in the fixed order tip, trip, actor, month. Only those
                    // passing isValid are included.
                    if (tipPlanFacetValue.isValid()) {
                        bookFacetResult.facetList.add(tipPlanFacetValue);
                    }
                    if (tripPlanFacetValue.isValid()) {
                        bookFacetResult.facetList.add(tripPlanFacetValue);
                    }
                    if (actorPlanFacetValue.isValid()) {
                        bookFacetResult.facetList.add(actorPlanFacetValue);
                    }
                    if (monthPlanFacetValue.isValid()) {
                        bookFacetResult.facetList.add(monthPlanFacetValue);
                    }
                    DestBookListActivity.startByFacetResult(this, youjiCityName, youjiCityIntId, bookFacetResult, isAbroad2, "", "");
                    isDispatch = true;
                }

                break;
            case "flightList":
                String fromCity = uri.getQueryParameter("fromCityName");
                String toCity = uri.getQueryParameter("toCityName");
                String isAbroadFlight = uri.getQueryParameter("isAbroad");
                boolean isAbroadInt = false;
                // Only the exact string "true" marks the flight search as abroad.
                if ("true".equals(isAbroadFlight)) {
                    isAbroadInt = true;
                }
                // Both city names are required. Otherwise the result stays false and onCreate
                // forwards the link.
                if (!TextUtils.isEmpty(fromCity) && !TextUtils.isEmpty(toCity)) {
                    DtReserveFlightActivity.startWithDefaults(this, fromCity, toCity, isAbroadInt, "");
                    isDispatch = true;
                }
                break;
            case "train":
                String useHybrid = uri.getQueryParameter("useHybrid");
                String urlRedirect = uri.getQueryParameter("url");

                boolean useHybridBool = false;
                // Hybrid mode needs the exact value "true"; any other value uses the plain web
                // activity.
                if ("true".equals(useHybrid)) useHybridBool = true;
                if (!StringUtil.isEmpty(urlRedirect)) {
                    if (true == useHybridBool) {
                        // In hybrid mode, a url containing "redirect" goes through
                        // FragmentUrlOpener with TrainUrlCallback. Other urls open directly as
                        // hybrid pages.
                        if (urlRedirect.contains("redirect")) {
                            FragmentUrlOpener.open(getSupportFragmentManager(), urlRedirect, new TrainUrlCallback(this));
                        } else {
                            HybridPageLauncher.open(this, "travel_gonglue", urlRedirect);
                        }
                    } else {
                        SaWebActivity.from(this, urlRedirect);
                    }
                    isDispatch = true;
                }
                break;
            case "album":
                String one_time_id = uri.getQueryParameter("id");
                String one_time_type = uri.getQueryParameter("type");
                // type is parsed without a guard, so a missing or non-numeric value throws to
                // onCreate's error dialog.
                int type_1time = Integer.valueOf(one_time_type);
                // Only type 1 is handled. Other types return false and are forwarded to
                // HomeActivity.
                if (type_1time == 1) {
                    SaBestPathMainActivity.from(this, Integer.valueOf(one_time_id), "scheme");
                    isDispatch = true;
                }
                break;
            case "openBrowser":
                String outUrl = uri.getQueryParameter("url");
                // An empty url leaves the result false, so the link is forwarded instead.
                if (!TextUtils.isEmpty(outUrl)) {
                    SaWebActivity.from(this, outUrl);
                    isDispatch = true;
                }
                break;
            default:
                break;
        }
        return isDispatch;

    }


    /**
     * Shows the invalid-URL alert. Its single button is wired to ErrorDialogListener, which is
     * given this activity.
     */
    private void showErrorDialog() {
        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.error_title))
                .setMessage(getResources().getString(R.string.invalid_url))
                .setNegativeButton(R.string.filter_ok, new ErrorDialogListener(this)).show();
    }

    /**
     * Shared by "hotellist" and "poilist" to open a search around a coordinate.
     */
    private static void openPoiList(DtBaseActivity activity, String cityname, double latNum, double lngNum, int poiId, String poiname, int poiType) {
        // poiType 2 selects the hotel search, which uses the POI name and coordinates but not
        // poiId. Every other type opens the POI list around poiId.
        if (poiType == 2) {
            DtHotelListQFragment.startAroundSearch(activity, cityname, poiname, latNum, lngNum, false, null, -1);
        } else {
            DtPoiListQFragment.launchAround(activity, cityname, poiType, poiId, poiname, latNum, lngNum, false, null, -1);
        }
    }


}
