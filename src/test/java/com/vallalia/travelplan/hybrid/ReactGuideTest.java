/*
 * Follows two ways into the same React Native host: the city guide entrance on DtBaseActivity, and
 * a food ranking tapped in a food list opened by link. It checks the hybrid id and the JSON
 * initial props each host receives. The food ranking's host is then used twice. First, an
 * RCTShareViewManager call must add the ShareDialogFragment. Second, a city picked through the
 * poiCitySelectList link, handled by SchemaActivity, must be emitted to that host's React context
 * as the citynav event. Both later steps need that host to exist, so they come last.
 */
package com.vallalia.travelplan.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.WritableMap;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.home.control.activity.SchemaActivity;
import com.vallalia.travelplan.model.DtCityEntrance;
import com.vallalia.travelplan.qrn.module.RCTShareViewManager;
import com.vallalia.travelplan.qrn.view.ShareDialogFragment;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.scenicarea.model.bean.SALocationBean;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The city guide entrance, and a food ranking tapped atop a city's food list, open their React
 * Native pages in the stand-in host with the city as initial props; the page's share call opens
 * the share panel, and the city it asks for by link (poiCitySelectList) comes back to it as the
 * "citynav" event.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactGuideTest extends TestBackend {
    @Test
    @SuppressWarnings("unchecked")
    public void guideEntranceAndFoodRankingOpenTheReactPage() throws Exception {
        DtBaseActivity dest = Robolectric.buildActivity(DtBaseActivity.class).setup().get();
        DtCityEntrance entrance = new DtCityEntrance();
        entrance.setType(29);
        SALocationBean city = new SALocationBean();
        city.setId(1);
        city.setName("北京");
        // With entrance type 29, go starts the guide host, and the city's name must reach the
        // props as param.cityName.
        entrance.go(dest, city);
        ReactActivity guide = TestBackend.open(TestBackend.nextStarted(dest));
        assertEquals("in_gonglue_appguide_rn", guide.getHybridId());
        assertEquals("北京", JSON.parseObject(guide.getInitProps()).getJSONObject("param").getString("cityName"));

        // the food list of a city shows its food rankings (poi/meishilin); a tap opens one's page
        TestBackend.loginAs("1001");
        // The food list needs a logged-in user and loads from the server, so the ranking's text is
        // awaited before any tap.
        Activity foodList = TestBackend.openLink("com.vallalia.gonglue://poilist?cityid=299914&cityname=%E5%8C%97%E4%BA%AC&poitype=5");
        // The wait's result is asserted, so a list that never shows the ranking fails here. The
        // tap then goes to the text view's parent, the ranking's row.
        assertTrue(TestBackend.waitFor(() -> TestBackend.withText(foodList.getWindow().getDecorView(), "北京风味榜") != null));
        ((View) TestBackend.withText(foodList.getWindow().getDecorView(), "北京风味榜").getParent()).performClick();
        ReactActivity host = TestBackend.open(TestBackend.nextStarted(foodList));
        assertEquals("in_gonglue_appguide_rn", host.getHybridId());
        JSONObject props = JSON.parseObject(host.getInitProps());
        assertEquals("MeiShiLinDetail", props.getString("pageName"));
        // Besides the page name, param must carry meiShiLinType 3 and the city name.
        assertEquals(3, props.getJSONObject("param").getIntValue("meiShiLinType"));
        assertEquals("北京", props.getJSONObject("param").getString("cityName"));

        new RCTShareViewManager(host.getReactContext()).setData("北京攻略", null, null, "三日游", "http://127.0.0.1/g/1");
        // Fragment transactions run on the main looper, so it is idled before the
        // ShareDialogFragment is looked up by its class name.
        shadowOf(host.getMainLooper()).idle();
        assertNotNull(host.getFragmentManager().findFragmentByTag(ShareDialogFragment.class.getName()));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.vallalia.gonglue://poiCitySelectList?from=rn"));
        SchemaActivity schema = Robolectric.buildActivity(SchemaActivity.class, link).setup().get();
        // SchemaActivity is expected to start the city picker as soon as it is set up; its result
        // is then forwarded with the picked city.
        Intent picker = shadowOf(schema).getNextStartedActivity();
        SAHotCityBean picked = new SAHotCityBean();
        picked.setId(2);
        picked.setName("上海");
        shadowOf(schema).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("intent_serializable_extra", picked));
        List<WritableMap> events = host.getReactContext().getEmitted("common-travel_gonglue_hy-citynav");
        // The event nests the city under citys.travel, with the city's id as seq. assertEquals(2,
        // ...) compares against a boxed Integer, so seq must come back as an Integer 2, not a Long
        // or Double.
        Map<String, Object> travel = (Map<String, Object>) ((Map<String, Object>) events.get(0).toHashMap().get("citys")).get("travel");
        assertEquals("上海", travel.get("name"));
        assertEquals(2, travel.get("seq"));
    }
}
