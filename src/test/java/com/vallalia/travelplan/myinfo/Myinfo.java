package com.vallalia.travelplan.myinfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.MiFansFollowListActivity;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.fragment.MiMainFragment;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.login.activity.LrSimpleLoginActivity;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.presenter.MiFansFollowPresenterImpl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/** What the myinfo tests share: a user logged in on the password login screen, the texts a screen shows. */
public final class Myinfo {
    private Myinfo() {
    }

    static void login(String account, String password) throws Exception {
        submitLogin(account, password);
        TestBackend.waitFor(() -> UserInfoManager.getUserInfo(RuntimeEnvironment.getApplication()) != null);
    }

    /** The password login screen with the account, password and a captcha typed and sent; no user kept before. */
    static LrSimpleLoginActivity submitLogin(String account, String password) throws Exception {
        UserInfoManager.saveUserInfo(RuntimeEnvironment.getApplication(), null);
        LrSimpleLoginActivity activity = Robolectric.buildActivity(LrSimpleLoginActivity.class)
                .setup().windowFocusChanged(true).get();
        logInOn(activity, account, password);
        return activity;
    }

    /** A login screen (LrSimpleLoginActivity or one of its kind) with the account, password and a captcha typed and sent. */
    static void logInOn(Activity screen, String account, String password) {
        type(screen, R.id.lrAccount, account);
        type(screen, R.id.lrPassword, password);
        type(screen, R.id.lrCaptchaCode, "abcd");
        screen.findViewById(R.id.lrExecutor).performClick();
    }

    /**
     * Types the text into the field as a user does: the field gets the focus (Robolectric's activity
     * reports as current focus only what setCurrentFocus was given).
     */
    static void type(Activity activity, int id, String text) {
        View field = activity.findViewById(id);
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        ((TextView) field).setText(text);
    }

    /**
     * The home screen as the user meets it: the splash (with the launch data's ad, once its image
     * is in, for 5 s) lies over it until it is gone; the DEST tab offers the hotel coupon (hotel/sendGrant)
     * to a visitor logged out and on a user's first visit; its overlay is closed with a tap.
     */
    public static ActivityController<HomeActivity> home() throws Exception {
        UserInfo user = UserInfoManager.getUserInfo(RuntimeEnvironment.getApplication());
        boolean offered = user == null || TestBackend.store().find("hotel_grants", "userId", user.userId) == null;
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Assert.assertTrue(TestBackend.waitFor(() -> !home.get().findViewById(R.id.ad_click_masker).isShown()));
        View close = home.get().findViewById(R.id.dtMainHotelCouponDialog).findViewById(R.id.closeButton);
        if (offered && TestBackend.waitFor(close::isShown)) {
            TestBackend.tapOnScreen(close);
        }
        return home;
    }

    /** The home screen switched to the MINE tab; returns its list, once the favourites are shown. */
    static View mineList(HomeActivity home) throws Exception {
        TestBackend.tapOnScreen(home.findViewById(R.id.hmTabMine));
        TestBackend.waitFor(() -> home.getSupportFragmentManager()
                .findFragmentByTag(MiMainFragment.class.getSimpleName()) != null);
        View list = home.getSupportFragmentManager().findFragmentByTag(MiMainFragment.class.getSimpleName())
                .getView().findViewById(R.id.mi_list);
        TestBackend.waitFor(() -> TestBackend.shows(list, "West Lake"));
        return list;
    }

    /** The texts of the TextViews in the view tree, joined by "|". */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** What the browser shows for the page (the form posted when a body is given). */
    public static String browse(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                page.write(buf, 0, n);
            }
        }
        return page.toString("UTF-8");
    }

    /**
     * Whether the request of the screen's delegate (a CmBaseDelegateDC held in the named field) has
     * its answer from the server: what the user waits for before typing an SMS code.
     */
    static boolean answered(Object screen, String delegateField) {
        try {
            java.lang.reflect.Field field = screen.getClass().getDeclaredField(delegateField);
            field.setAccessible(true);
            Object delegate = field.get(screen);
            java.lang.reflect.Field task = CmBaseDelegateDC.class.getDeclaredField("loadDataTask");
            task.setAccessible(true);
            NetworkTask request = delegate == null ? null : (NetworkTask) task.get(delegate);
            return request != null && request.getStatusCode() != 0;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether every request of the fans and follows list (its presenter's) has had its answer delivered. */
    static boolean answered(MiFansFollowListActivity list) {
        try {
            java.lang.reflect.Field presenter = MiFansFollowListActivity.class.getDeclaredField("presenter");
            presenter.setAccessible(true);
            java.lang.reflect.Field requests = MiFansFollowPresenterImpl.class.getDeclaredField("subscriptions");
            requests.setAccessible(true);
            java.lang.reflect.Field set = CompositeSubscription.class.getDeclaredField("subscriptions");
            set.setAccessible(true);
            Set<?> sent = (Set<?>) set.get(requests.get(presenter.get(list)));
            return sent == null || sent.stream().allMatch(request -> ((Subscription) request).isUnsubscribed());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
