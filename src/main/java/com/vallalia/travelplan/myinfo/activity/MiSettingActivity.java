/*
 * Settings screen: onCreate inflates the layout, routes row taps to onClick, binds two switches to
 * integer flags in NetworkSettings (1 for on, 0 for off), and hides account rows depending on the
 * stored UserInfo. The cache row first shows a counting label and then posts a CacheCountRunnable
 * to the row's message queue, so the screen appears before any size work. countingCache measures
 * external storage when it is mounted and a private app directory otherwise. Clearing detaches the
 * row's click listener and posts a ClearCacheRunnable, and the three static helpers delete a file
 * tree by recursing between forceDelete, deleteDirectory and cleanDirectory.
 */
package com.vallalia.travelplan.myinfo.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.util.FileSizeUtils;
import com.vallalia.travelplan.fragment.BaseQFragment;
import com.vallalia.travelplan.home.AppLaunchHelper;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.myinfo.model.NetworkSettings;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.api.result.AppLaunchResult;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.view.GumSwitchListener;
import com.vallalia.travelplan.view.MiGumContainer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 设置页面
 */
public class MiSettingActivity extends CmBaseActivity implements GumSwitchListener {

    /**
     * Each field is filled by ViewInject from the layout id it names, so none of them can be used
     * before setContentView runs in onCreate.
     */
    @ViewInject(R.id.customContainer)
    protected MiGumContainer customContainer;
    @ViewInject(R.id.contactContainer)
    protected MiGumContainer contactContainer;
    @ViewInject(R.id.cardContainer)
    protected MiGumContainer cardContainer;
    @ViewInject(R.id.customerInternalContainer)
    protected MiGumContainer customerInternalContainer;
    @ViewInject(R.id.customerInternationalContainer)
    protected MiGumContainer customerInternationalContainer;
    @ViewInject(R.id.agreementContainer)
    protected MiGumContainer agreementContainer;
    @ViewInject(R.id.aboutContainer)
    protected MiGumContainer aboutContainer;
    @ViewInject(R.id.passwordContainer)
    protected MiGumContainer passwordContainer;
    @ViewInject(R.id.mobileContainer)
    protected MiGumContainer mobileContainer;
    @ViewInject(R.id.autoOfflineContainer)
    protected MiGumContainer autoOfflineContainer;
    @ViewInject(R.id.autoLoadImageContainer)
    protected MiGumContainer autoLoadImageContainer;
    @ViewInject(R.id.clearContainer)
    protected MiGumContainer clearContainer;
    @ViewInject(R.id.miLogout)
    protected TextView miLogout;

    /**
     * Plain start with no result expected; any Context the caller holds can launch the screen.
     */
    public static void from(Context from) {
        Intent intent = new Intent(from, MiSettingActivity.class);
        from.startActivity(intent);
    }

    /**
     * Launches from the fragment with request code 22, so the fragment's own onActivityResult is
     * called when this screen closes.
     */
    public static void from(BaseQFragment fragment) {
        Intent intent = new Intent(fragment.pGetActivity(), MiSettingActivity.class);
        fragment.startActivityForResult(intent, 22);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_gl_mi_setting);

        pSetTitleBar(getString(R.string.miSetting), false);

        // The activity is the listener for every row; onClick tells the rows apart by view id.
        customContainer.setOnClickListener(this);
        contactContainer.setOnClickListener(this);
        cardContainer.setOnClickListener(this);
        customerInternalContainer.setOnClickListener(this);
        customerInternationalContainer.setOnClickListener(this);
        agreementContainer.setOnClickListener(this);
        aboutContainer.setOnClickListener(this);

        autoOfflineContainer.setGumSwitchListener(this);
        // Only a stored value of 1 shows the switch checked; 0 or any other value shows it off.
        autoOfflineContainer.setGumSwitchChecked(NetworkSettings.getInstance().getAutoOfflineSetting(getApplicationContext())
                == 1);
        autoLoadImageContainer.setGumSwitchListener(this);
        autoLoadImageContainer.setGumSwitchChecked(NetworkSettings.getInstance().getAutoLoadImageSetting(getApplicationContext())
                == 1);
        // Three cases follow: with no stored user every account row and the logout button are
        // hidden; when isQunarUser is true all of them stay and get click listeners; any other
        // user keeps only logout.
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext());
        if (userInfo == null) {
            passwordContainer.setVisibility(View.GONE);
            mobileContainer.setVisibility(View.GONE);
            customContainer.setVisibility(View.GONE);
            contactContainer.setVisibility(View.GONE);
            cardContainer.setVisibility(View.GONE);
            miLogout.setVisibility(View.GONE);
        } else if (userInfo.isQunarUser()) {
            passwordContainer.setOnClickListener(this);
            mobileContainer.setOnClickListener(this);
            miLogout.setOnClickListener(this);
        } else {
            // For other signed-in users the password, mobile, customer, contact and card rows are
            // hidden, but logout still responds.
            passwordContainer.setVisibility(View.GONE);
            mobileContainer.setVisibility(View.GONE);
            customContainer.setVisibility(View.GONE);
            contactContainer.setVisibility(View.GONE);
            cardContainer.setVisibility(View.GONE);
            miLogout.setOnClickListener(this);
        }
        // Placeholder text shown until the posted runnable supplies the size.
        clearContainer.setGumValue(getString(R.string.miClearCacheCounting));
        // post queues the runnable on the main thread, so it runs after onCreate returns instead
        // of delaying the first frame.
        clearContainer.post(new CacheCountRunnable(this));
    }

    final void clearSP() {
    }

    /**
     * createInstance is called first because older platform versions need the sync manager to
     * exist before CookieManager is used; removeAllCookie then clears every cookie the app's
     * WebViews hold.
     */
    protected void clearCookie() {
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * Measures a single directory and writes FileSizeUtils.formatFileSize of its path into the
     * cache row as display text.
     */
    protected void countingCache() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // When external storage is mounted, the path is the storage root followed by two fixed
            // folder names.
            String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "QUNAR" + File.separator + "C";
            clearContainer.setGumValue(FileSizeUtils.formatFileSize(path));
        } else {
            // getDir creates the private directory when it is missing, so the size call always
            // receives an existing path.
            File cacheDir = this.getDir("C", Context.MODE_PRIVATE);
            clearContainer.setGumValue(FileSizeUtils.formatFileSize(cacheDir.getAbsolutePath()));
        }
    }

    protected void clearCache() {
        // Removing the listener stops a second tap from queuing another clear while the first is
        // still pending.
        clearContainer.setOnClickListener(null);
        clearContainer.post(new ClearCacheRunnable(this));
    }

    @Override
    public void onCheckedChanged(MiGumContainer field, boolean checked) {
        switch (field.getId()) {
            case R.id.autoOfflineContainer:
                if (!checked) {
                    NetworkSettings.getInstance().setAutoOfflineSetting(getApplicationContext(), 0);
                } else {
                    NetworkSettings.getInstance().setAutoOfflineSetting(getApplicationContext(), 1);
                }
                break;
            case R.id.autoLoadImageContainer:
                if (!checked) {
                    NetworkSettings.getInstance().setAutoLoadImageSetting(getApplicationContext(), 0);
                } else {
                    NetworkSettings.getInstance().setAutoLoadImageSetting(getApplicationContext(), 1);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.customerInternalContainer:
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.customerInternationalContainer:
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550199")));
                break;
            case R.id.agreementContainer:
                startActivity(new Intent(this, MiAgreementsActivity.class));
                break;
            case R.id.aboutContainer:
                startActivity(new Intent(this, MiAboutActivity.class));
                break;
            case R.id.clearContainer:
                // Clear and logout ask for confirmation first; OK hands control to
                // ClearCacheListener or LogoutListener, while Cancel passes null so the dialog
                // just closes.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.atom_gl_Operate)
                        .setMessage(R.string.miClearCacheConfirm)
                        .setPositiveButton(R.string.atom_gl_OK, new ClearCacheListener(this))
                        .setNegativeButton(R.string.atom_gl_Cancel, null)
                        .show();
                break;
            case R.id.miLogout:
                new AlertDialog.Builder(this)
                        .setTitle(R.string.atom_gl_Operate)
                        .setMessage(R.string.atom_gl_logout_dialog_msg)
                        .setPositiveButton(R.string.atom_gl_OK, new LogoutListener(this))
                        .setNegativeButton(R.string.atom_gl_Cancel, null)
                        .show();
                break;
            case R.id.passwordContainer:
                // The URL comes from the cached launch result; when the result is null or the URL
                // is empty, the tap does nothing.
                AppLaunchHelper appLaunchHelper = AppLaunchHelper.getInstance();
                AppLaunchResult result;
                result = appLaunchHelper.getAppLaunchResult(TravelApplication.getContext());
                if (result != null && !TextUtils.isEmpty(result.modifyPasswordUrl)) {
                    SaWebActivity.from(this, result.modifyPasswordUrl, false, true, true);
                }
                break;
            case R.id.mobileContainer:
                // The user is read again at tap time rather than reused from onCreate, so any
                // later change to the stored user is picked up.
                UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext());
                if (userInfo != null && !TextUtils.isEmpty(userInfo.mobileUrl)) {
                    SaWebActivity.from(this, userInfo.mobileUrl, false, true, true);
                }
                break;
            case R.id.customContainer:
                AppLaunchHelper appLaunchHelper1 = AppLaunchHelper.getInstance();
                AppLaunchResult result1;
                result1 = appLaunchHelper1.getAppLaunchResult(getApplicationContext());
                if (result1 != null && !TextUtils.isEmpty(result1.passagerUrl)) {
                    SaWebActivity.from(this, result1.passagerUrl, false, true, true);
                }
                break;
            case R.id.contactContainer:

                AppLaunchHelper appLaunchHelper2 = AppLaunchHelper.getInstance();
                AppLaunchResult result2;
                result2 = appLaunchHelper2.getAppLaunchResult(getApplicationContext());
                if (result2 != null && !TextUtils.isEmpty(result2.contactUrl)) {
                    SaWebActivity.from(this, result2.contactUrl, false, true, true);
                }
                break;
            case R.id.cardContainer:
                AppLaunchHelper appLaunchHelper3 = AppLaunchHelper.getInstance();
                AppLaunchResult result3;
                result3 = appLaunchHelper3.getAppLaunchResult(getApplicationContext());
                if (result3 != null && !TextUtils.isEmpty(result3.cardUrl)) {
                    SaWebActivity.from(this, result3.cardUrl, false, true, true);
                }
                break;

        }
    }


    /**
     * Deletes a directory together with everything under it, and does nothing if the directory
     * does not exist. cleanDirectory empties it first because File.delete fails on a non-empty
     * directory.
     */
    static void deleteDirectory(File directory) throws IOException {
        if (!directory.exists()) return;
        cleanDirectory(directory);
        if (!directory.delete()) {
            String message = String.format("Unable to delete directory::" + "%s", directory);
            throw new IOException(message);
        }
    }

    /**
     * Empties an existing directory without deleting it. A missing path or a plain file throws
     * IllegalArgumentException, and a null result from listFiles, which signals an I/O or
     * permission failure, throws IOException.
     */
    public static void cleanDirectory(File directory) throws IOException {
        if (!directory.exists()) {
            String message = directory + " does not exist";
            throw new IllegalArgumentException(message);
        }

        if (!directory.isDirectory()) {
            String message = directory + " is not a directory";
            throw new IllegalArgumentException(message);
        }

        File[] files = directory.listFiles();
        if (files == null) {
            throw new IOException("Failed to list contents of " + directory);
        }

        // A failed child does not stop the loop: every child is tried, and only the last
        // IOException caught is rethrown. For example, if two of five children fail, the other
        // three are still deleted and the second failure is reported.
        IOException exception = null;
        for (File file : files) {
            try {
                forceDelete(file);
            } catch (IOException ioe) {
                exception = ioe;
            }
        }

        if (null != exception) {
            throw exception;
        }
    }

    /**
     * Directories are passed to deleteDirectory, so each level of the tree recurses forceDelete →
     * deleteDirectory → cleanDirectory → forceDelete.
     */
    public static void forceDelete(File file) throws IOException {
        if (file.isDirectory()) {
            deleteDirectory(file);
        } else {
            // Existence is checked before deleting so a failure can be explained: a file that was
            // already absent raises FileNotFoundException, while one that was present but would
            // not delete raises IOException.
            boolean filePresent = file.exists();
            if (!file.delete()) {
                if (!filePresent) {
                    throw new FileNotFoundException(String.format("File does not exist: %s", file));
                }
                String message = String.format("Unable to delete file: %s", file);
                throw new IOException(message);
            }
        }
    }
}
