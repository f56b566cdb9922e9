package com.lantalio.core.basectx.launcherfragment.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lantalio.core.basectx.activity.QFragmentActivity;

/**
 * Activity that flips between pages made of fragments. Started through createIntent it is the page
 * itself: it shows the named fragment class, with the given bundle as arguments, filling its
 * window. The fragment ends the page with setResult and finish on this activity.
 */
public class InnerFlipActivity extends QFragmentActivity {

    static final String EXTRA_FRAGMENT_CLASS = "InnerFlipActivity.fragmentClass";
    static final String EXTRA_FRAGMENT_ARGS = "InnerFlipActivity.fragmentArgs";
    static final String EXTRA_ANIMATE = "InnerFlipActivity.animate";

    public static Intent createIntent(Context context, Class<? extends Fragment> fragmentClass, Bundle bundle, boolean animate) {
        Intent intent = new Intent(context, InnerFlipActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass.getName());
        intent.putExtra(EXTRA_FRAGMENT_ARGS, bundle);
        intent.putExtra(EXTRA_ANIMATE, animate);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String fragmentClass = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_FRAGMENT_CLASS);
        // A restored page already has its fragment back from the fragment manager.
        if (fragmentClass != null && savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, fragmentClass, getIntent().getBundleExtra(EXTRA_FRAGMENT_ARGS));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
