package qunar.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import qunar.sdk.pay.activity.CashierActivity;
import qunar.sdk.pay.core.base.SdkParam;
import qunar.sdk.pay.data.response.PayInfo;
import qunar.sdk.pay.fragment.OrderPayFragment;
import qunar.sdk.pay.utils.PaySession;
import stubs.server.BackendServer;
import stubs.server.Store;

/**
 * The cashier against the backend stand-in: it loads the order's pay types, and a payment through
 * the pay service (an outside channel) is answered unpaid, which the cashier shows.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierTest {

    static Store store;
    static BackendServer server;
    static String baseUrl;

    @BeforeClass
    public static void startBackend() throws Exception {
        store = Store.load(Store.defaultDataDir());
        server = new BackendServer(store);
        baseUrl = server.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    static <T extends Fragment> T waitForFragment(FragmentActivity activity, String tag) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null && fragment.getView() != null) {
                @SuppressWarnings("unchecked")
                T t = (T) fragment;
                return t;
            }
            Thread.sleep(25);
        }
        return null;
    }

    @Test
    public void cardPaymentIsAnsweredUnpaid() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SdkParam param = new SdkParam();
        param.sdkCashierUrl = baseUrl + "pay/cashier";
        param.payToken = "PT1001";
        param.pack = "{\"Fkey\":\"FK1001\"}";
        param.userId = "u1";
        PaySession.start(host, param);
        Intent cashierIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(CashierActivity.class.getName(), cashierIntent.getComponent().getClassName());

        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class, cashierIntent).setup().get();
        OrderPayFragment orderPay = waitForFragment(cashier, "OrderPayFragment");
        assertNotNull("the order page did not open", orderPay);
        PayInfo payInfo = PaySession.getInstance().getPayState().getPayInfo();
        assertEquals("128.00", payInfo.payAmount);
        assertEquals(5, payInfo.payTypeList.size());

        PaySession.getInstance().getPayState().setSelectedPayType(payInfo.payTypeList.get(4));
        orderPay.onClick(null);
        boolean shown = false;
        for (int i = 0; i < 200 && !shown; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shown = ShadowAlertDialog.getLatestAlertDialog() != null
                    && "支付未完成".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
            Thread.sleep(25);
        }
        assertTrue("the unpaid answer was not shown", shown);
        assertTrue(!cashier.isFinishing());
        Map<String, Object> attempt = store.table("pay_attempts").get(0);
        assertEquals(Boolean.FALSE, attempt.get("paid"));
    }
}
