/*
 * Drives the pay SDK's cashier in Robolectric against a local backend server started once over
 * store data for the whole class. PaySession.start from a bare host activity records an intent.
 * The test builds CashierActivity from that intent and polls the main looper until
 * OrderPayFragment has a view. The store is shared by all tests, so the card-form test edits a
 * card's map in place and restores it in finally. openCardForm repeats the session start and taps
 * the bound-card row to reach the NeedPayView form.
 */
package qunar.sdk.pay;

import static com.vallalia.travelplan.TestBackend.find;
import static com.vallalia.travelplan.TestBackend.tapOnScreen;
import static com.vallalia.travelplan.TestBackend.waitFor;
import static com.vallalia.travelplan.TestBackend.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.EditText;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import qunar.sdk.pay.activity.CashierActivity;
import qunar.sdk.pay.core.base.SdkParam;
import qunar.sdk.pay.data.response.PayInfo;
import qunar.sdk.pay.fragment.OrderPayFragment;
import qunar.sdk.pay.utils.PaySession;
import qunar.sdk.pay.view.customview.NeedPayView;
import stubs.server.BackendServer;
import stubs.server.Store;

/**
 * The cashier against the backend stand-in: it loads the order's pay types, and a payment through
 * the pay service (an outside channel) is answered unpaid, which the cashier shows.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierTest {

    /**
     * Class-wide state set in startBackend; the maps that store.find returns are edited in place
     * by a test, so edits last until that test undoes them.
     */
    static Store store;
    static BackendServer server;
    static String baseUrl;

    @BeforeClass
    public static void startBackend() throws Exception {
        store = Store.load(Store.defaultDataDir());
        server = new BackendServer(store);
        // Port 0 lets the server pick a free port; the returned base URL is what the tests append
        // "pay/cashier" to.
        baseUrl = server.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /**
     * Polls up to 200 rounds, 25 ms apart (about 5 s), running queued main-looper tasks each
     * round, and returns the fragment only once it has a view, since callers search or use that
     * view; on timeout it returns null.
     */
    static <T extends Fragment> T waitForFragment(FragmentActivity activity, String tag) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null && fragment.getView() != null) {
                @SuppressWarnings("unchecked")
                T t = (T) fragment;
                return t;
            }
            // Sleeping between idles gives work off the main thread time to post its results.
            Thread.sleep(25);
        }
        return null;
    }

    @Test
    public void cardPaymentIsAnsweredUnpaid() throws Exception {
        // A bare FragmentActivity acts as the caller; Robolectric only records the activity start,
        // so the cashier is built below from the recorded intent.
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
        // Order PT1001 is expected to carry 128.00 and five pay types.
        PayInfo payInfo = PaySession.getInstance().getPayState().getPayInfo();
        assertEquals("128.00", payInfo.payAmount);
        assertEquals(5, payInfo.payTypeList.size());

        // Index 4 picks the fifth pay type before onClick(null) starts the payment with it.
        PaySession.getInstance().getPayState().setSelectedPayType(payInfo.payTypeList.get(4));
        orderPay.onClick(null);
        boolean shown = false;
        // Same polling as waitForFragment, ending as soon as the latest alert dialog's message is
        // "支付未完成".
        for (int i = 0; i < 200 && !shown; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shown = ShadowAlertDialog.getLatestAlertDialog() != null
                    && "支付未完成".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
            Thread.sleep(25);
        }
        assertTrue("the unpaid answer was not shown", shown);
        assertTrue(!cashier.isFinishing());
        // The first pay_attempts row is checked to confirm the attempt was stored with paid false.
        Map<String, Object> attempt = store.table("pay_attempts").get(0);
        assertEquals(Boolean.FALSE, attempt.get("paid"));
    }

    /** A saved card that asks for the holder's id number but lists no id types: its form shows the field. */
    @Test
    @Config(qualifiers = "h1000dp")
    @SuppressWarnings("unchecked")
    public void cardAskingIdNumberWithoutIdTypesShowsItsForm() throws Exception {
        // Path through the order's map: pay_orders row for PT1001, its payTypeList entry 3, that
        // entry's bankCards entry 0.
        Map<String, Object> card = (Map<String, Object>) ((List<?>) ((Map<String, Object>) ((List<?>) store
                .find("pay_orders", "payToken", "PT1001").get("payTypeList")).get(3)).get("bankCards")).get(0);
        Map<String, Object> needs = (Map<String, Object>) card.get("payNeedItems");
        // Marks the holder id as needed without any id types; the finally block removes it so
        // later tests see the card unchanged.
        needs.put("cardHolderId", Collections.singletonMap("valid", "true"));
        try {
            NeedPayView form = openCardForm();
            // The h1000dp qualifier gives a tall screen, so the id field can be laid out with a
            // nonzero height.
            assertTrue(waitFor(() -> form.getIdNumberView().isShown() && form.getIdNumberView().getHeight() > 0));
        } finally {
            needs.remove("cardHolderId");
        }
    }

    /** A finger at the right end of a filled field that has no focus (no clear icon shown) keeps its text. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void tapAtTheEndOfAFilledFieldKeepsItsText() throws Exception {
        NeedPayView form = openCardForm();
        EditText phone = form.getPhoneView().getEditText();
        // Phone is focused and filled, then focus moves to the verify-code field, leaving phone
        // filled but unfocused.
        tapOnScreen(phone);
        phone.setText("13800138000");
        tapOnScreen(form.getVerifyCodeView().getEditText());
        int[] at = new int[2];
        phone.getLocationInWindow(at);
        // x is 2 px left of the right padding edge, where a clear icon would sit, and y is the
        // middle of the field: with at[0]=0, width 600 and paddingRight 20, x is 578.
        float x = at[0] + phone.getWidth() - phone.getPaddingRight() - 2, y = at[1] + phone.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, sent from the root view, make one tap.
        phone.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        phone.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(phone.isFocused());
        // The number reads back in 3-4-4 groups, showing the tap focused the field without
        // clearing it.
        assertEquals("138 0013 8000", phone.getText().toString());
    }

    /** Opens the cashier on the order and taps the saved card's row: its form. */
    static NeedPayView openCardForm() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SdkParam param = new SdkParam();
        param.sdkCashierUrl = baseUrl + "pay/cashier";
        param.payToken = "PT1001";
        param.pack = "{\"Fkey\":\"FK1001\"}";
        param.userId = "u1";
        PaySession.start(host, param);
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The bound-card row is found by its "已绑定银行卡" label inside the order fragment's view.
        tapOnScreen(withText(waitForFragment(cashier, "OrderPayFragment").getView(), "已绑定银行卡"));
        return find(cashier.getWindow().getDecorView(), NeedPayView.class);
    }
}
