/*
 * Covers error paths and rules of the hybrid bridge and the cashier. Three of the four tests
 * dispatch a call from the CREATE tab's page and find the answer in the web view's last evaluated
 * JavaScript, matched by call id. The date picker tests forward the picker's result to the home
 * screen themselves. The last test starts the cashier directly through PaySession from a bare
 * FragmentActivity, with no home screen at all.
 */
package com.vallalia.travelplan.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.lantalio.hy.hywebview.HyWebView;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.dest.control.bean.DtTrainCalendarValue;
import com.vallalia.travelplan.dest.util.DateUtils;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.network.BackendConfig;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import qunar.sdk.pay.activity.CashierActivity;
import qunar.sdk.pay.core.base.SdkParam;
import qunar.sdk.pay.utils.PaySession;

/**
 * The rules and error paths of the tab pages and the cashier: a pay call without a cashier URL is
 * a parameter error, the train date picker preselects tomorrow and answers the day picked, and
 * the cashier shows the server's message for an order it doesn't know.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridRulesTest extends TestBackend {
    @Test
    public void payWithoutCashierUrlIsAParameterError() throws Exception {
        HomeActivity home = HybridTabTest.homeOnCreateTab();
        HyWebView web = HybridPageTest.find(home, HyWebView.class);
        // With an empty cashierUrl no activity may start, and the answer for call 61 must carry
        // errcode 10004.
        web.dispatch("gonglue.qpay", "61", "{\"payToken\":\"PT1001\",\"fkey\":\"FK1001\",\"cashierUrl\":\"\"}");
        assertNull(TestBackend.nextStarted(home));
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"id\":\"61\"") && answer.contains("\"errcode\":10004"));
    }

    @Test
    public void trainDatePickerPreselectsTomorrowAndAnswersTheDay() throws Exception {
        HomeActivity home = HybridTabTest.homeOnCreateTab();
        HyWebView web = HybridPageTest.find(home, HyWebView.class);
        web.dispatch("gonglue.trainDatePicker", "62", "{}");
        Intent picker = TestBackend.nextStarted(home);
        DtTrainCalendarValue value = (DtTrainCalendarValue) picker.getSerializableExtra(DtTrainCalendarValue.TAG);
        // The clone keeps the add on the test's own copy. Only DAY_OF_YEAR is compared, so the
        // year is ignored: on 31 December (day 365 of a common year), tomorrow is 1 January, day 1
        // on both sides.
        Calendar tomorrow = (Calendar) DateUtils.today().clone();
        tomorrow.add(Calendar.DATE, 1);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), value.goDate.get(Calendar.DAY_OF_YEAR));

        // The day is set on the value the picker intent carried, so its other fields stay as the
        // app sent them. Calendar months count from zero, and MARCH with 5 must come back as
        // "2027-03-05".
        value.goDate.set(2027, Calendar.MARCH, 5);
        // This result carries jsResponseId "62" itself; the next test answers the page without it.
        Intent picked = new Intent().putExtra(DtTrainCalendarValue.TAG, value).putExtra("jsResponseId", "62");
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, picked);
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"id\":\"62\"") && answer.contains("\"date\":\"2027-03-05\""));
    }

    /** The calendar's own result holds only the day picked (no jsResponseId): the page that asked is answered. */
    @Test
    public void trainDatePickerAnswersThePageThatAsked() throws Exception {
        HomeActivity home = HybridTabTest.homeOnCreateTab();
        HyWebView web = HybridPageTest.find(home, HyWebView.class);
        web.dispatch("gonglue.trainDatePicker", "63", "{}");
        Intent picker = TestBackend.nextStarted(home);
        DtTrainCalendarValue value = (DtTrainCalendarValue) picker.getSerializableExtra(DtTrainCalendarValue.TAG);
        value.goDate.set(2027, Calendar.MARCH, 6);
        // as DtTrainCalendarActivity.onDateConfirmed returns it
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(DtTrainCalendarValue.TAG, value));
        // The null check makes a missing answer fail the assertion with its message instead of a
        // NullPointerException.
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer != null && answer.contains("\"id\":\"63\"") && answer.contains("\"date\":\"2027-03-06\""));
    }

    @Test
    public void unknownOrderShowsTheServersMessage() throws Exception {
        // PaySession only needs an activity to start from, so a plain FragmentActivity is built
        // for it.
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SdkParam param = new SdkParam();
        param.sdkCashierUrl = BackendConfig.apiUrl("pay/cashier");
        param.payToken = "PT404";
        param.pack = "{\"Fkey\":\"FK404\"}";
        PaySession.startPay(page, param);
        CashierActivity cashier = TestBackend.open(shadowOf(page).getNextStartedActivity());
        // The unknown order PT404 is reported in an alert dialog, and the test waits for that
        // dialog instead of for the cashier to finish. The last check then requires the cashier to
        // stay open behind the message.
        TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("订单不存在", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertTrue(!cashier.isFinishing());
    }
}
