/*
 * Opens a basic-info screen for a point of interest that is passed as JSON in the intent. The type
 * and subtype of the parsed point choose a holder that supplies the layout and fills it. The
 * screen closes if the JSON is not a Poi or no holder matches.
 */
package com.vallalia.travelplan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.holder.PoiCommonInfoHolder;
import com.vallalia.travelplan.holder.PoiScenicInfoHolder;
import com.vallalia.travelplan.holder.PoiTransportInfoHolder;
import com.vallalia.travelplan.parser.PoiJsonParser;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.Poi;
import com.vallalia.travelplan.stats.ElementStatIdProvider;

public class PoiBaseInfoActivity extends CmBaseActivity {

    public static void from(Context context, APoi poi) {
        if (context != null) {
            // A statistics entry is logged only when a context is given.
            StatisticsLogger.log(2, ElementStatIdProvider.getStatId(poi), 27);
        }
        Intent intent = new Intent(context, PoiBaseInfoActivity.class);
        intent.putExtra(KEY_POI, JsonUtil.toJson(poi));
        context.startActivity(intent);
    }

    private static final String KEY_POI = "poi";

    protected Poi poi;

    protected PoiBaseInfoHolder poiBaseInfoHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The JSON written by from is parsed back, and any result that is not a Poi closes the
        // screen before a layout is set.
        APoi aPoi = PoiJsonParser.parse(getIntentStringValue(KEY_POI));
        if (aPoi instanceof Poi) {
            poi = (Poi) aPoi;
        } else {
            finish();
            return;
        }

        // setContentView is reached only when a holder exists, because the layout id comes from
        // that holder.
        poiBaseInfoHolder = getPoiBaseInfoHolder(poi.getPoiType(), poi.subType);
        if (poiBaseInfoHolder == null) {
            finish();
            return;
        }
        setContentView(poiBaseInfoHolder.getLayoutId());

        pSetTitleBar(poi.title(getResources()), false);
        // The holder fills the views under mRoot from the poi after the title bar is set.
        poiBaseInfoHolder.bind(mRoot, poi);
    }

    /**
     * Subtype 1 or 2 always picks the common holder whatever the type, so type 6 with subtype 1
     * gets PoiCommonInfoHolder. Other subtypes fall back to type: 4 gives the transport holder, 6
     * the scenic holder, and anything else gives null.
     */
    static PoiBaseInfoHolder getPoiBaseInfoHolder(int poiType, int poiSubType) {
        PoiBaseInfoHolder poiBaseInfoHolder;

        switch (poiSubType) {

            case 1:
            case 2:
                poiBaseInfoHolder = new PoiCommonInfoHolder<>();
                break;

            default:
                switch (poiType) {

                    // 交通
                    case 4:
                        poiBaseInfoHolder = new PoiTransportInfoHolder<>();
                        break;

                    // 景点
                    case 6:
                        poiBaseInfoHolder = new PoiScenicInfoHolder<>();
                        break;

                    default:
                        poiBaseInfoHolder = null;
                        break;
                }
                break;
        }

        return poiBaseInfoHolder;
    }

}
