/*
 * A gallery for editing the description of each image and for removing images. Edits are kept on
 * the shared PoiImage objects, and deleted holds strings for removal. Nothing is written until the
 * user presses back: then, if hasChanged is set, the stored ImageEntry is updated and the book
 * overview's local update time is stamped. The onPageSelected flag lets afterTextChanged tell text
 * loaded for a new page apart from typing, so only real edits set hasChanged.
 */
package com.vallalia.travelplan.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ActionLogger;
import com.vallalia.travelplan.common.JsonHelper;
import com.vallalia.travelplan.common.db.impl.book.OverviewDao;
import com.vallalia.travelplan.common.db.impl.entry.EntryDao;
import com.vallalia.travelplan.common.db.impl.entry.ImageEntry;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.travelplan.model.BkOverview;

import java.util.ArrayList;
import java.util.List;

public class GalleryEditActivity extends GalleryImageActivity implements TextWatcher {

    protected boolean onPageSelected;
    protected boolean hasChanged;
    protected List<String> deleted;

    /**
     * An empty or null list does nothing. The intent is built on the application context but
     * started from the activity with request code 1001 so that a result comes back.
     */
    public static void from(Activity activity, int position, List<PoiImage> images, String stat, int id, int book) {
        if (!ArrayUtility.isEmpty(images)) {
            setImageList(images);
            Intent intent = new Intent(activity.getApplicationContext(), GalleryEditActivity.class);
            intent.putExtra("EXTRA_POSITION", position);
            intent.putExtra("EXTRA_ID", id);
            intent.putExtra("EXTRA_BOOK_ID", book);
            intent.putExtra("EXTRA_STAT_STRING", stat);
            activity.startActivityForResult(intent, 1001);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        deleted = new ArrayList<String>();

        // The read-only description is hidden in favour of the editor.
        setVisibility(R.id.galleryDesc, View.GONE);
        setVisibility(R.id.galleryDescEditorContainer, View.VISIBLE);
        
        if (galleryDescEditor != null) {
            galleryDescEditor.addTextChangedListener(this);
        }

        if (galleryHandler != null) {
            // The handler becomes a remove button with its own icon in place of the base class's
            // save action.
            galleryHandler.setOnClickListener(this);
            galleryHandler.setImageResource(R.drawable.cm_image_remove_s);
        }
    }

    @Override
    public void onTouchImageClick(View v) {
        // While the editor has focus, tapping the image only drops focus and hides the keyboard.
        // Otherwise the base behaviour closes the gallery.
        if (galleryDescEditor.hasFocus()) {
            galleryDescEditor.clearFocus();

            hideSoftInput(getCurrentFocus());
        } else {
            super.onTouchImageClick(v);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.galleryHandler:

                Application application = getApplication();
                String actionString = this.actionString;
                if (null != application && null != actionString) {
                    ActionLogger.log(application, 7, actionString, 7);
                }
                // Removal waits for the dialog, and only the positive button's
                // DeleteConfirmListener acts on it. Clicks on other views are ignored here, unlike
                // in the base class.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.bkConfirmRemoveImage)
                        .setNegativeButton(R.string.bkConfirmCancel, null)
                        .setPositiveButton(R.string.bkConfirmOK, new DeleteConfirmListener(this))
                        .create().show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Without changes nothing is written. If no entry matches dbId, the edits are not saved
        // either.
        if (hasChanged) {

            EntryDao entryDao = new EntryDao(getApplicationContext());
            ImageEntry imageEntry = entryDao.find(String.valueOf(dbId));
            if (imageEntry != null) {
                if (deleted != null) {
                    for (int i = 0, size = deleted.size(); i < size; i ++) {
                        imageEntry.removeImage(deleted.get(i));
                    }
                }
                // The whole list, with its edited descriptions, is written back as JSON after the
                // deleted strings have been removed from the entry.
                imageEntry.imagesJson = JsonHelper.toJson(images);
                entryDao.update(imageEntry);

                OverviewDao overviewDao = new OverviewDao(getApplicationContext());
                BkOverview bkOverview = overviewDao.find(book);
                if (bkOverview != null) {
                    // The book's local update time is stamped only when the entry was found and
                    // updated.
                    bkOverview.localUTime = System.currentTimeMillis();
                    overviewDao.update(bkOverview);
                }
            }
        }

        // The base class sets result 2001 before closing.
        super.onBackPressed();
    }

    @Override
    public void onPageSelected(int position) {
        // The flag stays true across the base update and setText, so the text change they cause
        // does not count as an edit.
        onPageSelected = true;
        super.onPageSelected(position);

        PoiImage image = images.get(position);

        if (image != null) {
            galleryDescEditor.setText(image.desc);
            // The runnable is queued on the UI thread and runs after this method returns, by which
            // time the flag is false again.
            galleryDescEditor.post(new DescEditorRunnable(this));
        }

        onPageSelected = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null) {
            PoiImage image = images.get(imageGallery.getCurrentItem());

            if (image != null) {
                // Each keystroke is written straight into the current image's description. Only
                // text changed outside a page switch marks the gallery as changed.
                image.desc = s.toString();
                if (!onPageSelected) {
                    hasChanged = true;
                }
            }
        }
    }
}
