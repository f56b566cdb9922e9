package qunar.sdk.pay.frame;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import qunar.sdk.pay.IdRes;

/**
 * Shows one cashier page at a time in the cashier's fragment container.
 */
public class FragmentSwitcher {

    private final FragmentActivity activity;

    public FragmentSwitcher(FragmentActivity activity) {
        this.activity = activity;
    }

    public void switchTo(Fragment fragment, String tag) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(IdRes.qmp_sdk_fragment_container, fragment, tag)
                .commitAllowingStateLoss();
    }
}
