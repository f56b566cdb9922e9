/*
 * Drives a payment from the CREATE tab's hybrid page from start to finish. The page's gonglue.qpay
 * call starts the cashier. The test taps the "账户余额" entry and confirms, then hands the cashier's
 * result back to the home screen itself. The checks read three places: the JavaScript the web view
 * last evaluated (the answer to call 51), the last row of the server's pay_attempts table, and the
 * paid flag of the order in pay_orders.
 */
package com.vallalia.travelplan.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lantalio.hy.hywebview.HyWebView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.network.BackendConfig;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import qunar.sdk.pay.activity.CashierActivity;
import qunar.sdk.pay.data.request.CashierInfoParam;

/**
 * The CREATE tab page pays an order (gonglue.qpay): the cashier opens on the order's pay types
 * from the server, the balance is paid through the pay service (its channel set paid by the test),
 * and the page is told the payment went through.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridPayTest extends TestBackend {
    @Test
    public void createTabPagePaysItsOrder() throws Exception {
        Map<String, Object> paid = Collections.<String, Object>singletonMap("channelPaid", true);
        // The order's channel is marked paid in the server store before the page makes its pay
        // call, so the flag is already set when the cashier pays.
        TestBackend.store().update("pay_orders", "payToken", "PT1001", paid);
        HomeActivity home = HybridTabTest.homeOnCreateTab();
        HyWebView web = HybridPageTest.find(home, HyWebView.class);
        web.dispatch("gonglue.qpay", "51", "{\"payToken\":\"PT1001\",\"fkey\":\"FK1001\",\"cashierUrl\":\""
                + BackendConfig.apiUrl("pay/cashier") + "\"}");

        Intent cashierIntent = TestBackend.nextStarted(home);
        // The payToken from the page's JSON must reach the cashier intent unchanged, inside its
        // CashierInfoParam extra.
        assertEquals("PT1001", ((CashierInfoParam) cashierIntent.getSerializableExtra("CashierInfoParam")).payToken);
        CashierActivity cashier = TestBackend.open(cashierIntent);
        TestBackend.waitFor(() -> TestBackend.withText(cashier.getWindow().getDecorView(), "账户余额") != null);
        TestBackend.withText(cashier.getWindow().getDecorView(), "账户余额").performClick();
        TestBackend.withText(cashier.getWindow().getDecorView(), cashier.getString(R.string.qmp_sdk_tips_sure)).performClick();
        TestBackend.waitFor(cashier::isFinishing);

        ShadowActivity cashierShadow = shadowOf(cashier);
        // Robolectric does not pass one activity's result to another on its own. The cashier's
        // result code and intent are forwarded to the home screen, which then answers the page.
        shadowOf(home).receiveResult(cashierIntent, cashierShadow.getResultCode(), cashierShadow.getResultIntent());
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"id\":\"51\"") && answer.contains("\"status\":1") && answer.contains("\"ret\":true"));
        List<Map<String, Object>> attempts = TestBackend.store().table("pay_attempts");
        // Only the last attempt is checked, so earlier rows in pay_attempts don't matter; "4" is
        // the pay type the balance payment is expected to record.
        assertEquals("4", attempts.get(attempts.size() - 1).get("payType"));
        assertEquals(Boolean.TRUE, TestBackend.store().find("pay_orders", "payToken", "PT1001").get("paid"));
    }
}
