/*
 * Routes runtime permission results: a request code with a callback registered in the shared
 * PermissionCallbacks registry gets that callback with its grant results.
 */
package com.lantalio.atom.browser;

import android.support.v4.app.ActivityCompat;

import com.lantalio.atom.browser.patch.permission.PermissionCallbacks;
import com.lantalio.core.basectx.activity.QFragmentActivity;

public class HyBaseActivity extends QFragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PermissionCallbacks.getInstance().getCallbacks().keySet().contains(requestCode)) {
            PermissionCallbacks.getInstance().dispatchResult(requestCode, grantResults);
        } else {
            // Codes nobody registered fall through to the base activity's own handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
