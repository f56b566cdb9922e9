/*
 * Shows the About screen: the app name and version as a larger styled header above a static text,
 * a bundled HTML page in a WebView, and a button that asks the server whether a newer version
 * exists. Tapping the button disables it and starts one MiCheckUpgradeDelegateDC task with this
 * activity as its callback. onLoadFinish or onLoadFailed re-enables the button and shows either an
 * upgrade dialog or a toast. The task field is shared by the click handler, both callbacks and
 * onDestroy, which cancels it.
 */
package com.vallalia.travelplan.myinfo.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.DeviceInfo;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.myinfo.delegate.dc.MiCheckUpgradeDelegateDC;
import com.vallalia.travelplan.myinfo.model.MiUpgradeCheck;
import com.vallalia.travelplan.utils.inject.ViewInject;

public class MiAboutActivity extends CmBaseActivity {

    @ViewInject(id = R.id.miAboutHint)
    protected TextView miAboutHint;
    @ViewInject(id = R.id.miAboutWeb)
    protected WebView miAboutWeb;
    @ViewInject(id = R.id.miAboutCheckUpgrade)
    protected TextView miAboutCheckUpgrade;

    protected MiCheckUpgradeDelegateDC miCheckUpgradeDelegateDC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_gl_mi_about);

        pSetTitleBar(getString(R.string.miAbout), false);

        miAboutCheckUpgrade.setOnClickListener(this);

        SpannableStringBuilder appNameAndVer = new SpannableStringBuilder(getString(R.string.app_name));
        appNameAndVer.append("\n").append(DeviceInfo.getAppVersion(getApplicationContext())).append("\n");
        // The span range is fixed before the hint text is appended, so only the name and version
        // lines are black and 1.5 times larger. For example, "App\n1.2\n" covers characters 0 to
        // 8. SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over the text appended
        // afterwards.
        appNameAndVer.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.atom_gl_black)), 0, appNameAndVer.length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        appNameAndVer.setSpan(new RelativeSizeSpan(1.5f), 0, appNameAndVer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        appNameAndVer.append(getString(R.string.miAboutCompass));

        miAboutHint.setText(appNameAndVer);

        // The page comes from the APK's assets, so it needs no network; the page events of this
        // WebView go to AboutWebViewClient.
        miAboutWeb.loadUrl("file:///android_asset/about.html");
        miAboutWeb.getSettings().setSupportZoom(false);
        miAboutWeb.setWebViewClient(new AboutWebViewClient(this));
        // long press on the hint is only enabled in debug and beta builds; this is a release build
        if("debug".equals("release") || "beta".equals("release")){
            miAboutHint.setOnLongClickListener(new ShowBackendLongClickListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels an upgrade check that may still be running, together with the screen that would
        // receive its callback.
        TaskCanceller.cancel(miCheckUpgradeDelegateDC);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.miAboutCheckUpgrade:{
                // The button stays disabled until a load callback re-enables it, so repeated taps
                // cannot start parallel checks. Any earlier task is cancelled and replaced before
                // the new one runs.
                v.setEnabled(false);
                TaskCanceller.cancel(miCheckUpgradeDelegateDC);
                miCheckUpgradeDelegateDC = new MiCheckUpgradeDelegateDC(getApplicationContext());
                miCheckUpgradeDelegateDC.setNetworkDelegateInterface(this);
                miCheckUpgradeDelegateDC.execute();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        // Only the task this screen started is handled; callbacks for any other task are ignored.
        if (miCheckUpgradeDelegateDC != null && miCheckUpgradeDelegateDC.equalsTask(task)) {
            setEnabled(R.id.miAboutCheckUpgrade, true);
            final MiUpgradeCheck result = miCheckUpgradeDelegateDC.get();
            // A finished task with no result is reported the same way as a network failure.
            if (result == null) {
                onLoadFailed(context, task);
            } else {
                if (result.needUpgrade == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this)
                            .setTitle(result.upgradeTitle)
                            .setMessage(result.upgradeInfo)
                            .setCancelable(false);
                    // A forced upgrade gets no cancel button, and because the dialog is not
                    // cancelable, OK is then the only way to close it.
                    if (result.needForceUpgrade != 1) {
                        builder.setNegativeButton(R.string.bkConfirmCancel, null);
                    }

                    builder.setPositiveButton(R.string.bkConfirmOK,new UpgradeConfirmListener(this,result));
                    builder.create().show();
                } else {
                    showToast(getString(R.string.miUpgradeNewest));
                }
            }
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        // Re-enables the button after a failure so the user can retry the check.
        showToast(getString(R.string.miUpgradeError));
        setEnabled(R.id.miAboutCheckUpgrade, true);
    }


}
