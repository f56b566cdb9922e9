package com.lantalio.core.basectx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lantalio.core.basectx.launcherfragment.app.InnerFlipActivity;

/**
 * Base fragment of the framework. A fragment can be opened as a page of its own through
 * startFragmentForResult, and is asked first when the back key is pressed in its host.
 */
public class QFragment extends Fragment {

    /** The fragment's arguments; null when it was created without any. */
    protected Bundle myBundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myBundle = getArguments();
    }

    /**
     * Called by the host activity on the back key; true means the fragment has handled it and the
     * activity does nothing more.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Opens the fragment class as a page of its own; the result comes back to this fragment's
     * onActivityResult with requestCode.
     */
    public void startFragmentForResult(Class<? extends Fragment> fragmentClass, Bundle bundle, int requestCode) {
        startFragmentForResult(fragmentClass, bundle, requestCode, false);
    }

    public void startFragmentForResult(Class<? extends Fragment> fragmentClass, Bundle bundle, int requestCode, boolean animate) {
        Intent intent = InnerFlipActivity.createIntent(getActivity(), fragmentClass, bundle, animate);
        startActivityForResult(intent, requestCode);
    }
}
