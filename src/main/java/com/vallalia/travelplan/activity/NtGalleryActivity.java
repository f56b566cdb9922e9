/*
 * Shows a full-screen, swipeable gallery of PoiImage objects with a bottom handler button whose
 * job depends on the Builder's FACE mode: save, select, delete, share or hidden. A caller fills a
 * Builder and calls build, which puts the list in the static images field and sends the Builder
 * itself as the serializable "build" extra; onCreate reads both back and closes the screen if
 * either is missing. When showResource is set, onCreate first fetches source details for the
 * images by id and merges them in, and only then builds the layout and the pager. Every page
 * change ends in onGallerySelected, which refreshes the counter, the selection state, the source
 * label and the description. Saving and sharing fetch resized bitmaps through delegates whose
 * results come back in onLoadFinish and onLoadFailed.
 */
package com.vallalia.travelplan.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.comment.view.CtInputText;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.db.impl.ImageLibDao;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.CacheDirectory;
import com.vallalia.travelplan.common.util.ImageLoader;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.delegate.ImageResizeBuilder;
import com.vallalia.travelplan.delegate.NtImageResizeDelegate;
import com.vallalia.travelplan.fragment.CtSinglePoiFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.CtData;
import com.vallalia.travelplan.model.NtImageLib;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.rely.me.relex.photodraweeview.OnViewTapListener;
import com.vallalia.travelplan.stats.ActionStatHelper;
import com.vallalia.travelplan.stats.ElementStatHelper;
import com.vallalia.travelplan.stats.ElementStatIdProvider;
import com.vallalia.travelplan.dest.log.Logger;
import com.vallalia.travelplan.login.delegate.LoginChecker;
import com.vallalia.travelplan.toplist.control.activity.TLAlbumMainActivity;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.NtGalleryContainer;
import com.vallalia.travelplan.view.NtGalleryShareContainer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import android.content.Intent;
import java.io.Serializable;

/**
 * Receives photo taps through OnViewTapListener and is passed as the click listener to its own
 * buttons, so onClick dispatches on the clicked view's id.
 */
public class NtGalleryActivity extends CmBaseActivity implements OnViewTapListener {
    /**
     * Statistics string set only in NT_SLIDE mode; while it stays null, the logging in
     * gOnBuildViewLayout, handlerDeleteNt and handlerDeleteWl is skipped.
     */
    protected String actions;
    protected Builder builder;
    /**
     * Static so the list reaches this screen by reference from Builder.build rather than through
     * the intent; isSelected flags changed here are set on the caller's own PoiImage objects,
     * which is how check modes hand their selection back.
     */
    protected static List<PoiImage> images;
    @ViewInject(value = R.id.galleryContainer)
    protected NtGalleryContainer galleryContainer;
    @ViewInject(value = R.id.galleryHandler)
    protected ImageView galleryHandler;
    @ViewInject(value = R.id.galleryDesc)
    protected TextView galleryDesc;
    @ViewInject(value = R.id.galleryComment)
    protected ImageView galleryComment;
    @ViewInject(value = R.id.galleryShare)
    protected ImageView galleryShare;
    @ViewInject(value = R.id.ctInputText)
    protected CtInputText ctInputText;
    @ViewInject(value = R.id.ctSend)
    protected TextView ctSend;
    @ViewInject(value = R.id.galleryPosition)
    protected TextView galleryPosition;
    @ViewInject(value = R.id.galleryResource)
    protected TextView galleryResource;
    /**
     * Share sheet currently shown, kept so onResume can dismiss it.
     */
    protected NtGalleryShareContainer ntGalleryShareContainer;
    /**
     * Delegate for the 800 px share bitmap, kept so a repeated share tap can reuse its bitmap
     * instead of downloading again.
     */
    protected NtImageResizeDelegate shareImageResizeDelegate;

    /**
     * Delegate for the 1600 px download; the previous one is cancelled before a new one starts.
     */
    protected NtImageResizeDelegate imageResizeDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_gl_nt_gallery);

        // The Builder carries every option; without it there is no mode, position or ids to work
        // with.
        builder = (Builder) pGetSerializableExtra("build");
        if (builder == null) {
            finish();
            return;
        }

        // images lives only in memory, so it can be null or empty (for example after the process
        // is recreated), and then there is nothing to page through.
        if (ArrayUtils.isEmpty(images)) {
            finish();
            return;
        }

        // Collects image ids into a lookup map and an underscore-joined string, skipping null
        // images and ids of 0 or below: ids 12, 0, 45 give "12_45".
        if (builder.showResource) {
            SparseArray<PoiImage> array = new SparseArray<>();
            StringBuilder ids = new StringBuilder();
            for (int i = 0, j = images.size(); i < j; i++) {
                PoiImage image = images.get(i);
                if (image == null || image.id <= 0) continue;
                // A duplicate id replaces the earlier map entry, so only the later image with that
                // id receives the merged fields.
                array.append(image.id, image);
                if (ids.length() > 0)
                    ids.append("_");
                ids.append(image.id);
            }

            // The success and error paths run the same build steps, so a failed lookup just leaves
            // the book and comment fields unset and no source label appears.
            HttpMethods.IMAGE()
                    .postImageInfo(ids.toString(), "1600x1600", null, 0, null, UserInfoManager.getInstance().getUserParam(getApplicationContext()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(images -> {
                        // This images is the server response, not the static list; each returned
                        // item is matched by id through the map, and the source fields are copied
                        // onto the local image, so items with unknown ids are ignored.
                        for (int i = 0, j = images.size(); i < j; i++) {
                            PoiImage image = images.get(i);
                            PoiImage clone = array.get(image.id);
                            if (clone != null) {
                                clone.bookId = image.bookId;
                                clone.bookTitle = image.bookTitle;
                                clone.bookType = image.bookType;

                                clone.commentId = image.commentId;
                                clone.commentTitle = image.commentTitle;
                            }
                        }
                        pShowAlphaLoading(false);
                        gOnBuildViewLayout();
                        gOnBuildGallerContainer();
                    }, throwable -> {
                        pShowAlphaLoading(false);
                        gOnBuildViewLayout();
                        gOnBuildGallerContainer();
                    });
        } else {
            pShowAlphaLoading(false);
            gOnBuildViewLayout();
            gOnBuildGallerContainer();
        }
    }

    protected void gOnBuildViewLayout() {
        // Configures the handler button and extra buttons for the mode; the matching click
        // behaviour lives in onClick.
        switch (builder.face) {
            case NT_SLIDE:
                galleryHandler.setImageResource(R.drawable.atom_gl_nt_gallery_delete);
                galleryHandler.setOnClickListener(this);

                // Reads the image's library row by dbId, then the row named by its elementDbId; if
                // the first row is missing, actions stays null and no statistics are logged for
                // this screen.
                ImageLibDao d = new ImageLibDao(getApplicationContext());
                NtImageLib lib = d.queryById(builder.dbId);
                if (lib != null) {
                    NtImageLib e = d.queryById(lib.elementDbId);
                    // 如果图片所属Element不存在POI则直接使用空进行统计
                    if (e == null || e.poi == null) {
                        this.actions = "";
                    } else {
                        this.actions = ElementStatIdProvider.buildActions(e.poi);
                    }
                }

                Context applicationContext = getApplicationContext();
                if (applicationContext != null && this.actions != null) {
                    // Event code 14 is shared with handlerDeleteNt, which logs the last argument
                    // as 7 instead of 6.
                    StatisticsLogger.log(14, this.actions, 6);
                }
                break;
            case WL_SLIDE:
                galleryHandler.setImageResource(R.drawable.atom_gl_nt_gallery_delete);
                galleryHandler.setOnClickListener(this);
                break;
            case CHECK:
                // Adds the images already flagged as selected to builder.checked on top of any
                // value from setChecked, e.g. 3 flagged images and setChecked(0) give 3, then
                // falls into CHECK_IGNORE, which skips the count and keeps the caller's value as
                // given.
                for (int i = 0, j = images.size(); i < j; i++) {
                    PoiImage image = images.get(i);
                    if (image == null || !image.isSelected) continue;
                    builder.checked++;
                }
                // break ignored;
            case CHECK_IGNORE:
                galleryHandler.setImageResource(R.drawable.atom_gl_nt_image_checked_s);
                galleryHandler.setOnClickListener(this);
                break;
            case SHARE:
                galleryHandler.setImageResource(R.drawable.atom_gl_nt_gallery_save);
                galleryHandler.setOnClickListener(this);
                galleryShare.setVisibility(View.VISIBLE);
                galleryShare.setOnClickListener(this);
                break;
            case SHOW:
                galleryHandler.setVisibility(View.GONE);
                break;
            // Shows the comment button and wires the send button, then falls through to NORMAL, so
            // in this mode the handler is also the save button.
            case COMMENT:
                galleryComment.setVisibility(View.VISIBLE);
                galleryComment.setOnClickListener(this);
                ctSend.setOnClickListener(this);
            case NORMAL:
                galleryHandler.setImageResource(R.drawable.atom_gl_nt_gallery_save);
                galleryHandler.setOnClickListener(this);
                break;
        }
    }

    protected void gOnBuildGallerContainer() {
        // Hands the start position and the builder values to the container before setPhotos loads
        // the list with its size.
        galleryContainer.pendingPosition = builder.position;
        galleryContainer.pendingCount = builder.book;
        galleryContainer.pageStart = builder.apiParamId;
        galleryContainer.pageEnd = builder.apiParamType;
        galleryContainer.zoomListener = this;
        galleryContainer.setPhotos(images, images.size());

        // The listener is called by hand for the start page, because adding a listener does not
        // fire it for the page already shown; this makes onGallerySelected fill in the counter and
        // labels at once.
        GalleryPageChangeListener l = new GalleryPageChangeListener(this);
        galleryContainer.addOnPageChangeListener(l);
        l.onPageSelected(builder.position);
    }

    @Override
    public void onBackPressed() {
        try {
            // In the check modes, result 1916 tells a caller started through build(CmBaseActivity)
            // to read the selection back from the shared PoiImage objects.
            switch (builder.face) {
                case CHECK:
                case CHECK_IGNORE:
                    setResult(1916);
                    break;
            }
            super.onBackPressed();
        } catch (IllegalStateException e) {
            // If the default back handling throws IllegalStateException, the activity is closed
            // directly instead.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.galleryHandler:
                // SHOW hides the handler, so it has no case here.
                switch (builder.face) {
                    case COMMENT:
                    case SHARE:
                    case NORMAL:
                        handlerDownload();
                        break;
                    case CHECK:
                    case CHECK_IGNORE:
                        handlerHit(v);
                        break;
                    case NT_SLIDE:
                        handlerDeleteNt();
                        break;
                    case WL_SLIDE:
                        handlerDeleteWl();
                        break;
                }
                break;
            case R.id.galleryComment:
                // Logs the comment tap, then focuses the input so the user can type.
                ElementStatHelper.logComment(getApplicationContext(), this.book);
                ctInputText.requestFocus();
                break;
            case R.id.ctSend:
                // The text must be non-empty and at most 1000 characters; both checks show a toast
                // and send nothing.
                String content = ctInputText.getText().toString();
                if (StringUtil.isEmpty(content)) {
                    showToast(getString(R.string.atom_gl_ctEmptyContent));
                    break;
                }
                if (content.length() > 1000) {
                    showToast(getString(R.string.atom_gl_ctErrorExcess));
                    break;
                }
                if (LoginChecker.checkLogin(this)) {
                    // Posts against builder.imageId, which onGallerySelected sets to the id of the
                    // page on screen; the reply goes to the success and error action classes.
                    HttpMethods.COMMENT().postCommentAddElementCommentImage(builder.poiId, builder.poiType, builder.imageId, content, UserInfoManager.getInstance().getUserParam(getApplicationContext()))
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe(new CommentSendSuccessAction(this), new CommentSendErrorAction(this));
                }
                break;
            case R.id.galleryShare:
                onShareImage();
                break;
            case R.id.galleryResource:
                // onGallerySelected stores a book source under the galleryResource key and a
                // comment source as the plain tag, clearing the keyed tag in the comment case, so
                // a null keyed tag means the label points at a comment.
                PoiImage tag = (PoiImage) v.getTag(R.id.galleryResource);
                if (tag == null) {
                    tag = (PoiImage) v.getTag();
                    if (tag != null) {
                        CtValue tagValue = new CtValue(CtSinglePoiFragment.class, tag.commentId);
                        tagValue.getApiFrom = "viewimage";
                        CtData ctData = new CtData();
                        ctData.id = tag.commentId;
                        CtSinglePoiFragment.from(this, tagValue, ctData);
                        finish();
                    }
                } else {
                    PlanItemBean bean = new PlanItemBean();
                    bean.setId(tag.bookId);
                    // bookType 3 opens the album screen, any other type opens the note reader;
                    // either way this gallery then closes.
                    if (tag.bookType == 3) {
                        TLAlbumMainActivity.from(TravelApplication.getAppContext(), bean, false, null);
                    } else {
                        new NoteReaderLauncher().setFrom("viewimage").setPlan(bean).launch(this);
                    }
                    finish();
                }
                break;
        }
    }

    private void onShareImage() {
        // Tries three sources in turn: the image's local file, the bitmap from the previous share
        // delegate, and finally a fresh 800 px download whose result arrives in onLoadFinish.
        PoiImage image = images.get(galleryContainer.getCurrentItem());

        // 当前是否已经下载了图片
        if (image.path != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(image.path);
            if (bitmap != null) {
                ntGalleryShareContainer = new NtGalleryShareContainer(this, bitmap);
                ntGalleryShareContainer.show();
                return;
            }
        }

        // 查询当前是否已经处理了分享图片
        if (shareImageResizeDelegate != null) {
            // The previous share bitmap is reused only when that delegate's url equals image.path,
            // so it is never reused while path is null.
            if (shareImageResizeDelegate.getBitmap(false) != null && shareImageResizeDelegate.getUrl().equals(image.path)) {
                Bitmap bitmap = shareImageResizeDelegate.getBitmap(false);
                if (bitmap != null) {
                    ntGalleryShareContainer = new NtGalleryShareContainer(this, bitmap);
                    ntGalleryShareContainer.show();
                    return;
                }
            }
        }

        shareImageResizeDelegate = new ImageResizeBuilder(null)
                .setSize(800)
                .setUrl(image.url)
                .setMode(0)
                .setApiParamId(builder.apiParamId)
                .setApiParamType(builder.apiParamType)
                .start(getApplicationContext(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Closes the share sheet when the screen comes back to the front, for example after the
        // user returns from a share target.
        if (ntGalleryShareContainer != null) {
            ntGalleryShareContainer.dismiss();
        }
    }

    @Override
    public void onPhotoViewTap(View view, float x, float y) {
        // While the comment input has focus, a tap on the photo only closes the input; otherwise
        // it acts as the back key.
        if (ctInputText.hasFocus()) {
            ctInputText.clearFocus();
            ctInputText.setWriterVisible(false);
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        // Both delegates report through this one callback, so each is matched against the finished
        // task: a download is saved to disk, while a share bitmap opens the share sheet.
        if (imageResizeDelegate != null && imageResizeDelegate.equalsTask(task)) {
            saveBitmap(imageResizeDelegate.getBitmap(false));
        }

        if (shareImageResizeDelegate != null && shareImageResizeDelegate.equalsTask(task)) {
            ntGalleryShareContainer = new NtGalleryShareContainer(getContext(), shareImageResizeDelegate.getBitmap(false));
            ntGalleryShareContainer.show();
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        // Either delegate failing shows the same resize error toast.
        if (imageResizeDelegate != null && imageResizeDelegate.equalsTask(task)) {
            showToast(getString(R.string.atom_gl_imageErrorResize));
        }

        if (shareImageResizeDelegate != null && shareImageResizeDelegate.equalsTask(task)) {
            showToast(getString(R.string.atom_gl_imageErrorResize));
        }
    }

    protected void handlerDownload() {
        // Logs the download, then checks free space and the current image before fetching
        // anything.
        ElementStatHelper.logDownload(getApplicationContext(), builder.book);
        if (!CacheDirectory.hasEnoughSpace()) {
            showToast(getString(R.string.atom_gl_imageErrorLackSpace));
            return;
        }
        PoiImage image = images.get(galleryContainer.getCurrentItem());
        if (image == null) {
            showToast(getString(R.string.atom_gl_imageErrorNoUrl));
            return;
        }
        // A cached image is decoded at once and saved; otherwise a 1600 px download starts and
        // saveBitmap runs later from onLoadFinish.
        if (ImageLoader.isCached(image.url)) {
            saveBitmap(new ImageLoader(getApplicationContext(), this.book).getBitmap(image.url, 2));
        } else {
            TaskCanceller.cancel(imageResizeDelegate);
            imageResizeDelegate = new ImageResizeBuilder(null)
                    .setSize(1600)
                    .setUrl(image.url)
                    .setMode(0)
                    .setApiParamId(builder.apiParamId)
                    .setApiParamType(builder.apiParamType)
                    .start(getApplicationContext(), this);
        }
    }

    protected void handlerHit(View view) {
        // Toggles the current image, keeping builder.checked equal to the number selected; with
        // checkMax 9 and checked 9, a tenth image shows the limit toast and stays unselected.
        PoiImage image = images.get(galleryContainer.getCurrentItem());
        if (image == null)
            return;
        if (image.isSelected) {
            builder.checked--;
            view.setSelected(false);
            image.isSelected = false;
        } else {
            // With checkMax left at its default 0, no image can be selected.
            if (builder.checked < builder.checkMax) {
                builder.checked++;
                view.setSelected(true);
                image.isSelected = true;
            } else {
                showToast(getString(R.string.atom_gl_cmImagePickerMax, builder.checkMax));
                view.setSelected(false);
            }
        }
    }

    protected void handlerDeleteNt() {
        Context applicationContext = getApplicationContext();
        if (applicationContext != null && this.actions != null) {
            StatisticsLogger.log(14, this.actions, 7);
        }

        // Yes and No are handled by the two NtRemoveToLib listeners, which receive this activity;
        // Cancel just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.atom_gl_Operate)
                .setMessage(R.string.atom_gl_noteTipRemoveImageToLib)
                .setPositiveButton(R.string.atom_gl_Yes, new NtRemoveToLibYesListener(this))
                .setNeutralButton(R.string.atom_gl_No, new NtRemoveToLibNoListener(this))
                .setNegativeButton(R.string.atom_gl_Cancel, null)
                .create()
                .show();
    }

    protected void handlerDeleteWl() {
        Application application = getApplication();
        // actions is set only in NT_SLIDE mode, so in WL_SLIDE this logging is skipped.
        if (application != null && this.actions != null) {
            StatisticsLogger.log(7, this.actions, 7);
        }

        new AlertDialog.Builder(this)
                .setTitle(R.string.atom_gl_Operate)
                .setMessage(R.string.bkConfirmRemoveImage)
                .setNegativeButton(R.string.bkConfirmCancel, null)
                .setPositiveButton(R.string.bkConfirmOK, new WlRemoveImageOkListener(this))
                .create()
                .show();
    }

    /**
     * A null bitmap, for example a failed decode or download, saves nothing and shows no message.
     */
    protected void saveBitmap(Bitmap bitmap) {
        if (bitmap == null)
            return;
        File file = null;
        CacheDirectory directory = CacheDirectory.of("gallery");
        if (directory.ensureExists()) {
            // Names the file after the current time in milliseconds with a .jpg suffix inside the
            // "gallery" cache directory; if the directory cannot be made, file stays null and the
            // error toast is shown.
            file = directory.createFile(String.format("%s.jpg", System.currentTimeMillis()));
        }

        FileOutputStream fos = null;
        try {
            if (file == null) {
                showToast(getString(R.string.atom_gl_imageErrorCreateFile));
            } else {
                fos = new FileOutputStream(file);
                // JPEG at quality 100; any exception while writing shows the same error toast as a
                // missing file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                showToast(getString(R.string.atom_gl_cmImageSaveSuccess, file.getAbsolutePath()));
            }
        } catch (Exception e) {
            showToast(getString(R.string.atom_gl_imageErrorCreateFile));
        } finally {
            try {
                // The stream is closed in every case, and a failure to close is ignored because
                // the toast has already been shown.
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
            }
        }
    }

    public void onGallerySelected(int position) {
        // Logs builder.actions, the caller's statistics string, which is separate from
        // this.actions.
        ActionStatHelper.log(getApplicationContext(), this.builder.actions);

        NtGalleryContainer galleryContainer = this.galleryContainer;
        if (galleryContainer.thumbnailView != null) {
            galleryContainer.thumbnailView.setSelection(position, false);
        }

        // Each page change closes the comment input, so a comment draft is tied to one page.
        ctInputText.clearFocus();
        ctInputText.setWriterVisible(false);

        // Builds the counter with the 1-based page number at 1.5x size: position 2 of 10 images
        // shows "3/10".
        SpannableStringBuilder ssb = new SpannableStringBuilder(String.valueOf(position + 1));
        ssb.setSpan(new RelativeSizeSpan(1.5f), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append("/").append(String.valueOf(images.size()));
        galleryPosition.setText(ssb);

        PoiImage image;
        // The position can fall outside the list, for example after a removal, so the lookup is
        // guarded and a bad index leaves the rest of the page untouched.
        try {
            image = images.get(position);
            if (image == null)
                return;
        } catch (IndexOutOfBoundsException e) {
            Logger.log(e.getMessage());
            return;
        }

        // Records the page's image id for the comment send request in onClick.
        builder.imageId = image.id;

        switch (builder.face) {
            case CHECK:
            case CHECK_IGNORE:
                galleryHandler.setSelected(image.isSelected);
                break;
        }

        // A book source takes precedence over a comment source; the label reads "prefix, tab, blue
        // title", with the prefix chosen by bookType: 2 and 3 have their own strings, and any
        // other value uses the trip string.
        if (builder.showResource) {
            if (image.bookId > 0) {
                SpannableStringBuilder titleBuilder = new SpannableStringBuilder(image.bookTitle);
                titleBuilder.setSpan(new ForegroundColorSpan(TravelApplication.getAppResources().getColor(R.color.atom_gl_blue)), 0,
                        titleBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleBuilder.insert(0, "\t");

                switch (image.bookType) {
                    case 2:
                        titleBuilder.insert(0, TravelApplication.formatString(R.string.atom_gl_ctResourceNote));
                        break;
                    case 3:
                        titleBuilder.insert(0, TravelApplication.formatString(R.string.atom_gl_ctResourceSmart));
                        break;
                    default:
                        titleBuilder.insert(0, TravelApplication.formatString(R.string.atom_gl_ctResourceTrip));
                        break;
                }

                galleryResource.setText(titleBuilder);
                galleryResource.setVisibility(View.VISIBLE);
                galleryResource.setTag(R.id.galleryResource, image);
                galleryResource.setOnClickListener(this);
            } else if (image.commentId > 0) {
                SpannableStringBuilder titleBuilder = new SpannableStringBuilder(image.commentTitle);
                titleBuilder.setSpan(new ForegroundColorSpan(TravelApplication.getAppResources().getColor(R.color.atom_gl_blue)), 0,
                        titleBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleBuilder.insert(0, "\t");

                titleBuilder.insert(0, TravelApplication.formatString(R.string.atom_gl_ctResourceComment));

                galleryResource.setText(titleBuilder);
                galleryResource.setVisibility(View.VISIBLE);
                galleryResource.setTag(image);
                galleryResource.setTag(R.id.galleryResource, null);
                galleryResource.setOnClickListener(this);
            } else {
                galleryResource.setVisibility(View.GONE);
            }
        }

        // Scrolls the description back to the top, then measures it at screen width minus the left
        // padding with 1.2 line spacing; more than 6 lines enables scrolling, and 6 or fewer, or
        // any exception while measuring, leaves it static.
        try {
            galleryDesc.scrollTo(0, 0);
            galleryDesc.setText(image.desc);
            float regionWidth = getResources().getDisplayMetrics().widthPixels -
                    galleryDesc.getPaddingLeft();
            StaticLayout layout = new StaticLayout(image.desc, galleryDesc.getPaint(), (int) regionWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.2f, 0f, false);
            if (layout.getLineCount() > 6) {
                galleryDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
                galleryDesc.invalidate();
                galleryDesc.postInvalidate();
            } else {
                galleryDesc.setMovementMethod(null);
            }
        } catch (Exception e) {
            galleryDesc.setMovementMethod(null);
        }
    }

    /**
     * Called after an image is removed from the shared list: an empty list leaves the screen,
     * otherwise the adapter is refreshed and onGallerySelected runs again for the current page so
     * the counter and labels match the new size.
     */
    protected void finishIfNecessary() {
        if (ArrayUtility.isEmpty(images)) {
            onBackPressed();
        } else {
            galleryContainer.getAdapter().notifyDataSetChanged();
            onGallerySelected(galleryContainer.getCurrentItem());
        }
    }

    /**
     * Serializable so the whole configuration can travel as the "build" extra; each setter returns
     * the Builder for chaining, and build starts the gallery.
     */
    public static class Builder implements Serializable {
        private static final long serialVersionUID = -2552570377170543534L;

        protected List<PoiImage> images;
        /**
         * NORMAL by default, so the handler saves the image unless a mode is set.
         */
        protected FACE face = FACE.NORMAL;
        protected int dbId;
        protected int book;
        protected int poiId;
        protected int poiType;
        protected int checked;
        protected int checkMax;
        protected int position;
        protected String actions;
        /**
         * No setter; the activity writes the current page's image id here.
         */
        protected int imageId;
        protected int apiParamId;
        protected int apiParamType;
        protected boolean showResource;

        public Builder setImages(List<PoiImage> images) {
            this.images = images;
            return this;
        }

        public Builder setFace(FACE face) {
            this.face = face;
            return this;
        }

        public Builder setDbId(int dbId) {
            this.dbId = dbId;
            return this;
        }

        public Builder setBook(int book) {
            this.book = book;
            return this;
        }

        public Builder setPoiId(int poiId) {
            this.poiId = poiId;
            return this;
        }

        public Builder setPoiType(int poiType) {
            this.poiType = poiType;
            return this;
        }

        public Builder setChecked(int checked) {
            this.checked = checked;
            return this;
        }

        public Builder setCheckMax(int checkMax) {
            this.checkMax = checkMax;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setActions(String actions) {
            this.actions = actions;
            return this;
        }

        public Builder setApiParamId(int apiParamId) {
            // Only positive values are kept, so 0 or a negative value leaves the previous value,
            // which defaults to 0.
            if (apiParamId > 0) this.apiParamId = apiParamId;
            return this;
        }

        public Builder setApiParamType(int apiParamType) {
            if (apiParamType > 0) this.apiParamType = apiParamType;
            return this;
        }

        public Builder setShowResource(boolean showResource) {
            this.showResource = showResource;
            return this;
        }

        public void build(CmBaseActivity activity) {
            // The list goes into the static field first, because onCreate reads it from there and
            // finishes if it is empty.
            NtGalleryActivity.images = this.images;
            Intent intent = new Intent(activity, NtGalleryActivity.class);
            intent.putExtra("build", this);
            // Request code 19 lets the calling activity recognise the 1916 result that the check
            // modes set on back.
            activity.startActivityForResult(intent, 19);
        }

        public void build(Context context) {
            NtGalleryActivity.images = this.images;
            Intent intent = new Intent(context, NtGalleryActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context that is not
            // an activity; no result comes back on this path.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("build", this);
            context.startActivity(intent);
        }

        /**
         * Display modes: NORMAL and COMMENT save through the handler, CHECK and CHECK_IGNORE
         * select images, NT_SLIDE and WL_SLIDE delete, SHARE saves and also shows a share button,
         * and SHOW hides the handler.
         */
        public enum FACE {
            NORMAL,
            COMMENT,
            CHECK,
            CHECK_IGNORE,
            NT_SLIDE,
            WL_SLIDE,
            SHOW,
            SHARE
        }
    }
}
