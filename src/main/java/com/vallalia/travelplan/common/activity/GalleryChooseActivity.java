/*
 * A gallery for choosing images from a list shared with the caller. The list travels in
 * GalleryImageActivity's static field, not the intent, so every toggle of isSelected changes the
 * caller's own PoiImage objects. onCreate counts the images already selected, and the handler
 * button then selects or clears the current image while keeping the count within the maximum
 * passed in.
 */
package com.vallalia.travelplan.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.List;

public class GalleryChooseActivity extends GalleryImageActivity {
    protected int chose;
    protected int chooseMax;

    /**
     * Request code 1001 is used to start the activity, so the result comes back to the caller's
     * onActivityResult.
     */
    public static void from(CmBaseActivity activity, List<PoiImage> images, int position, int imageMax, int book) {
        setImageList(images);
        Intent intent = new Intent(activity, GalleryChooseActivity.class);
        intent.putExtra("EXTRA_POSITION", position);
        intent.putExtra("EXTRA_PICKER_MAX", imageMax);
        intent.putExtra("EXTRA_BOOK_ID", book);
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already called finish when the list is null, and the return here
        // skips the counting loop.
        if (images == null) {
            finish();
            return;
        }

        int size = images.size();
        for (int i = 0; i < size; i ++) {
            if (images.get(i).isSelected) {
                chose ++;
            }
        }

        chooseMax = getIntentIntValue("EXTRA_PICKER_MAX");
        // The handler shows a check icon, and the base onPageSelected sets its selected state from
        // each page's isSelected.
        galleryHandler.setImageResource(R.drawable.atom_gl_check_s);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.galleryHandler:
                // Clearing a selection always succeeds. Adding one succeeds only below chooseMax:
                // with a max of 3 and 3 chosen, a toast shows and the button stays unselected.
                PoiImage image = images.get(imageGallery.getCurrentItem());
                if (image != null) {
                    if (image.isSelected) {
                        chose --;
                        v.setSelected(false);
                        image.isSelected = false;
                    } else {
                        if (chose < chooseMax) {
                            chose ++;
                            v.setSelected(true);
                            image.isSelected = true;
                        } else {
                            showToast(getString(R.string.atom_gl_cmImagePickerMax, chooseMax));
                            v.setSelected(false);
                        }
                    }
                }
                break;
            default:
                // Other views go to the base handler, which closes the gallery.
                super.onClick(v);
        }
    }
}
