/*
 * React Native module that lets JavaScript open a share dialog. setData packs its five strings
 * into a Bundle under matching keys and shows a new ShareDialogFragment through the current
 * activity's fragment manager. When no activity is attached the call does nothing, and nothing is
 * reported back to JavaScript.
 */
package com.vallalia.travelplan.qrn.module;

import android.app.FragmentManager;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.vallalia.travelplan.qrn.view.ShareDialogFragment;

public class RCTShareViewManager extends ReactContextBaseJavaModule {

    private static final String VIEW_NAME = "ShareViewManager";

    public RCTShareViewManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript finds the module by this name, so renaming it breaks callers on that side.
        return VIEW_NAME;
    }

    @ReactMethod
    public void setData(String title, String imageUrl, String image, String desc, String webUrl) {
        // getCurrentActivity can be null when the React context has no attached activity, so the
        // manager is fetched only after that check.
        FragmentManager fragmentManager = null;
        if (getCurrentActivity() != null) {
            fragmentManager = getCurrentActivity().getFragmentManager();
        }
        if (fragmentManager != null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("imageUrl", imageUrl);
            bundle.putString("image", image);
            bundle.putString("desc", desc);
            bundle.putString("webUrl", webUrl);
            ShareDialogFragment fragment = new ShareDialogFragment();
            fragment.setArguments(bundle);
            // The class name serves as the fragment tag. Each call adds a new dialog, even if one
            // with that tag is already showing.
            fragment.show(fragmentManager, ShareDialogFragment.class.getName());
        }
    }

}
