package com.vallalia.travelplan.home.control.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.vallalia.travelplan.fragment.GlHyCommunityFragment;

/**
 * Outside production, a long press on the community tab asks for a URL and opens it in the
 * community tab's web page (at once when the tab shows, else when it is next shown).
 */
class TouchTabLongClickListener implements View.OnLongClickListener {
    private final HomeActivity activity;

    TouchTabLongClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        final EditText input = new EditText(activity);
        new AlertDialog.Builder(activity).setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = input.getText().toString().trim();
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        if (activity.communityFragment == null) {
                            GlHyCommunityFragment.communityUrl = url;
                        } else if (HomeTab.TOUCH == activity.currentTab) {
                            activity.communityFragment.loadUrl(url);
                        } else {
                            activity.communityFragment.setPendingUrl(url);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
        return true;
    }
}
