package com.lantalio.core.basectx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.lantalio.core.basectx.fragment.QFragment;
import com.lantalio.core.basectx.launcherfragment.app.InnerFlipActivity;

import java.util.List;

/**
 * Base activity of the framework. The back key is offered first to the visible QFragments, the
 * last added first; a fragment class can be opened as a page of its own with
 * startFragmentForResult.
 */
public class QFragmentActivity extends FragmentActivity {

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof QFragment && fragment.isVisible() && ((QFragment) fragment).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Opens the fragment class as a page of its own, with bundle as its arguments; its result
     * comes back to onActivityResult with requestCode.
     */
    public void startFragmentForResult(Class<? extends Fragment> fragmentClass, Bundle bundle, int requestCode) {
        startFragmentForResult(fragmentClass, bundle, requestCode, false);
    }

    public void startFragmentForResult(Class<? extends Fragment> fragmentClass, Bundle bundle, int requestCode, boolean animate) {
        Intent intent = InnerFlipActivity.createIntent(this, fragmentClass, bundle, animate);
        startActivityForResult(intent, requestCode);
    }
}
