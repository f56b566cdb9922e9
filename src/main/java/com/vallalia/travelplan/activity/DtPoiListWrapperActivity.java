/*
 * Acts as a pass-through between a caller and one of two list fragments. The static starters pack
 * the search parameters, the fragment class and the request code into an Intent. onCreate reads
 * them back and hands them to that fragment's own static launcher, and onActivityResult relays the
 * outcome to the caller before closing. The request code is both stored as an extra and passed to
 * startActivityForResult, so the wrapper can later check that an incoming result belongs to its
 * own launch. Extras are normalised on the way: missing or empty strings become "" and
 * non-positive ints become -1.
 */
package com.vallalia.travelplan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.fragment.DtHotelListQFragment;
import com.vallalia.travelplan.dest.control.fragment.DtPoiListQFragment;

import java.io.Serializable;

public class DtPoiListWrapperActivity extends DtBaseActivity{

    /**
     * 启动酒店列表
     */
    public static void startHotelList(Activity activity, String cityCode, String fromId, double lat, double lot, boolean isFree, String sug) {
        // The request code is fixed at 1, both for the launch and for the stored "request_code"
        // extra. cityCode travels under the "cityName" key and fromId under "aroundName", which
        // are the keys onCreate reads.
        Intent intent = new Intent(activity, DtPoiListWrapperActivity.class);
        intent.putExtra("cityName", cityCode);
        intent.putExtra("enableAround", isFree);
        intent.putExtra("aroundName", fromId);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lot);
        // "from" is only added when sug is non-empty; onCreate turns its absence into "".
        if (!TextUtils.isEmpty(sug)) {
            intent.putExtra("from", sug);
        }
        // A Class object is Serializable, so the fragment class itself rides in the Intent and
        // onCreate picks a branch by comparing it by identity.
        intent.putExtra("fragment_class", DtHotelListQFragment.class);
        intent.putExtra("request_code", 1);
        activity.startActivityForResult(intent, 1);
    }


    public static void startPoiList(Activity activity, String cityName, int poiType, int fromPoiId, String fromId, double lat, double lot, boolean isFree, String sug, int requestCode) {
        // Uses the same keys as startHotelList plus poiType and aroundPoiId, with a caller-chosen
        // request code; a code of 0 or less is read back as -1.
        Intent intent = new Intent(activity, DtPoiListWrapperActivity.class);
        intent.putExtra("cityName", cityName);
        intent.putExtra("poiType", poiType);
        intent.putExtra("enableAround", isFree);
        intent.putExtra("aroundPoiId", fromPoiId);
        intent.putExtra("aroundName", fromId);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lot);
        if (!TextUtils.isEmpty(sug)) {
            intent.putExtra("from", sug);
        }
        intent.putExtra("fragment_class", DtPoiListQFragment.class);
        intent.putExtra("request_code", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    public static boolean launchedFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable obj = pGetSerializableExtra("fragment_class");
        // Dispatches only on first creation, so a recreated activity does not call the fragment
        // launcher a second time; a non-Class extra falls through and does nothing.
        if (savedInstanceState == null && obj != null && obj instanceof Class) {
            Class clazz = (Class) obj;
            if (clazz == DtHotelListQFragment.class) {
                // 启动酒店列表
                String cityName = TextUtils.isEmpty(pGetStringExtra("cityName", null)) ? "" : pGetStringExtra("cityName", "");
                // This is false when there is no Intent or no "enableAround" extra.
                boolean enableAround = getIntent() != null && getIntent().hasExtra("enableAround") ? pGetBooleanExtra("enableAround", false) : false;
                String keyword = TextUtils.isEmpty(pGetStringExtra("aroundName", null)) ? "" : pGetStringExtra("aroundName", "");
                // Coordinates pass through as given; a missing one becomes 0.
                double lat = pGetDoubleExtra("lat", 0);
                double lng = pGetDoubleExtra("lng", 0);
 
                String from = TextUtils.isEmpty(pGetStringExtra("from", null)) ? "" : pGetStringExtra("from", "");
                // Worked example: startHotelList stored 1, so this is 1; a stored 0 or a missing
                // extra gives -1.
                int requestCode = pGetIntExtra("request_code", -1) > 0 ? pGetIntExtra("request_code", -1) : -1;
                DtHotelListQFragment.startAroundSearch(this, cityName, keyword, lat, lng, enableAround, from, requestCode);
            } else if (clazz == DtPoiListQFragment.class) {
                // 启动POI列表
                String cityName = TextUtils.isEmpty(pGetStringExtra("cityName", null)) ? "" : pGetStringExtra("cityName", "");
                int poiType = pGetIntExtra("poiType", -1) > 0 ? pGetIntExtra("poiType", -1) : -1;
                boolean enableAround = getIntent() != null && getIntent().hasExtra("enableAround") ? pGetBooleanExtra("enableAround", false) : false;
                int aroundPoiId = pGetIntExtra("aroundPoiId", -1) > 0 ? pGetIntExtra("aroundPoiId", -1) : -1;
                String aroundName = TextUtils.isEmpty(pGetStringExtra("aroundName", null)) ? "" : pGetStringExtra("aroundName", "");
                double lat = pGetDoubleExtra("lat", 0);
                double lng = pGetDoubleExtra("lng", 0);

                String from = TextUtils.isEmpty(pGetStringExtra("from", null)) ? "" : pGetStringExtra("from", "");

                int requestCode = pGetIntExtra("request_code", -1) > 0 ? pGetIntExtra("request_code", -1) : -1;
                DtPoiListQFragment.launchAround(this, cityName, poiType, aroundPoiId, aroundName, lat, lng, enableAround, from, requestCode);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the incoming code matches the stored one, the fragment's result and data are
        // forwarded unchanged. finish runs in every case, so on a mismatch the caller gets the
        // Activity default of RESULT_CANCELED.
        int currentRequestCode = pGetIntExtra("request_code", -1) > 0 ? pGetIntExtra("request_code", -1) : -1;
        if (currentRequestCode == requestCode) {
            setResult(resultCode, data);
        }
        finish();
    }
}
