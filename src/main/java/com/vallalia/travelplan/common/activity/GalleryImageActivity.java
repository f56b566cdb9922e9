/*
 * A full-screen pager over a list of PoiImage that callers place in a static field before starting
 * the activity, since the list is not put in the intent. Each page change updates a
 * "current/total" counter, the description text, and whether that text scrolls. The handler button
 * saves a full-size copy of the current image to external storage: local images are decoded at
 * once, and remote ones go through a resize task whose outcome arrives in onLoadFinish or
 * onLoadFailed. The choose and edit subclasses reuse this flow and override the click, page and
 * back handlers.
 */
package com.vallalia.travelplan.common.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.method.ScrollingMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ActionLogger;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.LocalImageLoader;
import com.vallalia.travelplan.common.util.StorageDirectory;
import com.vallalia.travelplan.common.util.TaskUtility;
import com.vallalia.travelplan.common.view.CmImageGalleryContainer;
import com.vallalia.travelplan.common.view.ImagePageClickListener;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.travelplan.delegate.dc.BkImageResizeDelegateDC;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class GalleryImageActivity extends CmBaseActivity implements ViewPager.OnPageChangeListener, ImagePageClickListener {

    /**
     * Only the most recently passed list is held, and it is shared with every subclass and with
     * the caller that supplied it.
     */
    protected static List<PoiImage> images;


    protected ImageView galleryHandler;
    protected TextView galleryPosition;

    protected TextView galleryDesc;
    protected EditText galleryDescEditor;

    protected CmImageGalleryContainer imageGallery;
    protected BkImageResizeDelegateDC imageResizeDelegateDC;

    protected String actionString;

    protected static void setImageList(List<PoiImage> images) {
        GalleryImageActivity.images = images;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an activity. No
     * result is requested.
     */
    public static void make(Context context, int position, List<PoiImage> images, String statString, int book) {
        if (!ArrayUtility.isEmpty(images)) {
            GalleryImageActivity.images = images;
            Intent intent = new Intent(context, GalleryImageActivity.class);
            intent.putExtra("EXTRA_POSITION", position);
            intent.putExtra("EXTRA_STAT_STRING", statString);
            intent.putExtra("EXTRA_BOOK_ID", book);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_gl_cm_gallery);
        setOnClickListener(R.id.galleryHandler, this);
        galleryPosition = (TextView) findViewById(R.id.galleryPosition);
        galleryDesc = (TextView) findViewById(R.id.galleryDesc);
        galleryDescEditor = (EditText) findViewById(R.id.galleryDescEditor);
        galleryHandler = (ImageView) findViewById(R.id.galleryHandler);

        // The static list is null when the activity is recreated in a new process.
        if (images == null) {
            finish();
            return;
        }

        actionString = getIntentStringValue("EXTRA_STAT_STRING");

        int position = getIntentIntValue("EXTRA_POSITION");

        imageGallery = (CmImageGalleryContainer) findViewById(R.id.imageGallery);
        if (null != imageGallery) {
            // The pager takes the book, the starting page and this activity as its click listener
            // before the list is loaded into it.
            imageGallery.isExplore = true;
            imageGallery.book = book;
            imageGallery.currentPosition = position;
            imageGallery.listener = this;
            imageGallery.fromWithPoiImageList(images, images.size());
            imageGallery.setOnPageChangeListener(this);
        }

        // Called directly so that the counter, description and handler state are filled for the
        // opening page.
        onPageSelected(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TaskUtility.release(imageGallery);
    }

    @Override
    public void onBackPressed() {
        // Every exit through back reports result 2001, which the subclasses' callers receive.
        setResult(2001);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.galleryHandler:
                // The handler logs the action and starts a save, then returns. Clicks on any other
                // view fall through and close the gallery.
                Context applicationContext = getApplicationContext();
                int book = this.book;
                if (null != applicationContext) {
                    ActionLogger.log(applicationContext, 4, String.format("%d-%d", book, 0), 11);
                }

                loadHDImage();
                return;
            default:
                break;
        }

        onBackPressed();
    }

    @Override
    public void onTouchImageClick(View v) {
        onBackPressed();
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Context applicationContext = getApplicationContext();
        String actionString = this.actionString;
        if (null != applicationContext && null != actionString) {
            ActionLogger.log(applicationContext, 7, actionString, 6);
        }

        if (imageGallery != null) {
            imageGallery.updateImageTracker(position);
        }

        if (null != images) {
            // For example, page index 2 of 10 shows "3/10", and the span enlarges "3" by 1.5
            // because indexOf("/") marks where the current number ends.
            String text = String.format("%d/%d", position + 1, images.size());
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            spannableStringBuilder.setSpan(new RelativeSizeSpan(1.5f), 0, text.indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            galleryPosition.setText(spannableStringBuilder);

            PoiImage image = images.get(position);


            if (null != image) {
                // The handler's selected state mirrors the page's isSelected.
                setSelected(R.id.galleryHandler, image.isSelected);

                StaticLayout layout = null;
                try {
                    // The description is laid out off-screen at screen width minus the left
                    // padding to count its lines. If that fails, layout stays null and scrolling
                    // is turned off.
                    float extraPadding = getResources().getDisplayMetrics().widthPixels - galleryDesc.getPaddingLeft();
                    layout = new StaticLayout(image.desc, galleryDesc.getPaint(), (int) extraPadding, Layout.Alignment.ALIGN_NORMAL, 1.2f, 0f, false);
                } catch (Exception e) {

                }

                // The scroll is reset before the new text is set, so a page never opens at the
                // previous page's scroll offset.
                galleryDesc.scrollTo(0, 0);
                galleryDesc.setText(image.desc);

                // Only a description longer than six lines becomes scrollable. Shorter ones, or
                // ones whose layout failed, have scrolling removed.
                if (null != layout && layout.getLineCount() > 6) {
                    galleryDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
                    galleryDesc.invalidate();
                    galleryDesc.postInvalidate();
                } else {
                    galleryDesc.setMovementMethod(null);
                }
            }
        }
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        // Only callbacks for the current resize task are handled. Results of other tasks are
        // ignored.
        if (imageResizeDelegateDC != null && imageResizeDelegateDC.equalsTask(task)) {
            saveBitmap(imageResizeDelegateDC.getBitmap(false));
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        if (imageResizeDelegateDC != null && imageResizeDelegateDC.equalsTask(task)) {
            showToast(getString(R.string.atom_gl_imageErrorResize));
        }
    }

    protected void loadHDImage() {
        // A save needs mounted external storage with more than 10 × 1024 × 1024 = 10,485,760 bytes
        // free. For example, 4096-byte blocks × 2000 free blocks = 8,192,000 bytes, which is
        // refused with a toast.
        String state = Environment.getExternalStorageState();

        boolean have = false;
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File rootDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(rootDir.getPath());

            long blockSize = sf.getBlockSize();
            long blockCount = sf.getAvailableBlocks();
            // Both factors are long, so the product cannot overflow int on large volumes.
            long availCount = blockSize * blockCount;
            if (availCount > 1024 * 1024 * 10) {
                have = true;
            }
        }

        if (!have) {
            showToast(getString(R.string.atom_gl_imageErrorLackSpace));
            return;
        }

        PoiImage image = images.get(imageGallery.getCurrentItem());

        if (null == image) {
            showToast(getString(R.string.atom_gl_imageErrorNoUrl));
        } else if (LocalImageLoader.isLocal(image.url)) {
            // A local image is decoded synchronously and saved at once.
            saveBitmap(new LocalImageLoader(getApplicationContext(), book).load(image.url));
        } else {
            // Any earlier resize task is released first, so only the latest request can reach
            // onLoadFinish.
            TaskUtility.release(imageResizeDelegateDC);

            imageResizeDelegateDC = new BkImageResizeDelegateDC(getApplicationContext());
            imageResizeDelegateDC.setNetworkDelegateInterface(this);
            imageResizeDelegateDC.edge = 1600;
            imageResizeDelegateDC.execute(image.url);
        }
    }

    protected void saveBitmap(Bitmap bitmap) {
        // A null bitmap is ignored without a message.
        if (null != bitmap) {
            FileOutputStream fileOutputStream = null;

            File file = null;

            getApplicationContext();

            // The file is named from the current time in milliseconds, as "<millis>.jpg". When the
            // directory is unavailable, file stays null and the error toast is shown.
            StorageDirectory directory = StorageDirectory.of("gallery");
            if (directory.isAvailable()) {
                file = directory.createFile(String.format("%s.jpg", System.currentTimeMillis()));
            }

            try {
                if (file != null) {
                    fileOutputStream = new FileOutputStream(file);
                    // The JPEG is written at quality 100.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

                    showToast(getString(R.string.atom_gl_cmImageSaveSuccess, file.getAbsolutePath()));
                } else {
                    showToast(getString(R.string.atom_gl_imageErrorCreateFile));
                }
            } catch (Exception e) {
                showToast(getString(R.string.atom_gl_imageErrorCreateFile));
            } finally {
                // The stream is closed whether or not writing succeeded, and errors from closing
                // are ignored.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException ignored) {

                    }
                }
            }
        }
    }
}
