/*
 * Reuses the grid image picker inherited from BkImagePickerGridListActivity and relabels its next
 * button as Done. Tapping that button returns the selected images as one JSON string, with result
 * code RESULT_APPEND, to the activity that started it through finder.
 */
package com.vallalia.travelplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.presenter.OctopusAppendUIPresenter;
import com.vallalia.travelplan.travelplan.control.activity.BkImagePickerGridListActivity;

@SuppressWarnings({"deprecation"})
public class NtImageFinderActivity extends BkImagePickerGridListActivity {

    // Opens the picker with request code 19 and passes the allowed count as the "max" extra.
    public static void finder(final CmBaseActivity activity, final int max) {
        final Intent i = new Intent(activity, NtImageFinderActivity.class);
        i.putExtra("max", max);
        activity.startActivityForResult(i, 19);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mNextTextView.setText(R.string.atom_gl_Done);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // The limit is inclusive, so exactly max images are accepted. For example, with
                // max 9, nine images pass but ten show a toast and keep the screen open.
                if(this.poiImageSelectList.size() > this.max) {
                    this.showToast(R.string.bk_image_chose_full_image);
                    break;
                }
                final Intent intent = new Intent();
                // All selected images go back as one JSON string under "images".
                intent.putExtra("images", JsonUtil.toJson(this.poiImageSelectList));
                this.setResult(OctopusAppendUIPresenter.RESULT_APPEND, intent);
                this.finish();
                break;
            // Every other view id goes to the parent's click handling, so the inherited grid
            // controls keep working.
            default:
                super.onClick(v);
                break;
        }
    }

}
