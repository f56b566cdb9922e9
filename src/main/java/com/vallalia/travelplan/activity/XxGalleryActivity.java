/*
 * Shows a swipeable gallery of POI images handed in as a serialized builder, then lets the user
 * like, comment on, save, share or follow the source of the image on the current page. onCreate
 * may first ask the server for fresh image info or resized URLs, and every branch then builds the
 * toolbar and the pager exactly once. Page changes go through xOnGalleryPageSelected, which
 * refreshes the position label, like bubble, source line and description from the builder's image
 * at that index. Likes change those image objects in place and collect their ids, which
 * onBackPressed hands back to the caller as the activity result.
 */
package com.vallalia.travelplan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramelia.lib.BrameLiaIcons;
import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.comment.view.CtInputText;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.util.CacheDirectory;
import com.vallalia.travelplan.common.util.ImageLoader;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.fragment.CtSinglePoiFragment;
import com.vallalia.travelplan.helper.IconBuilder;
import com.vallalia.travelplan.helper.XxGalleryBuilder;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.login.delegate.LoginChecker;
import com.vallalia.travelplan.model.CtData;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.rely.image.ImageDownloader;
import com.vallalia.travelplan.stats.StatsLogger;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.NtGalleryShareContainer;
import com.vallalia.travelplan.view.XxGalleryContainer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

/**
 * Acts as the photo tap listener, which gOnBuildGalleryContainer hands to the pager, and as the
 * click listener for every toolbar view that gOnBuildViewLayout enables.
 */
public class XxGalleryActivity extends CmBaseActivity implements com.vallalia.travelplan.rely.me.relex.photodraweeview.OnViewTapListener {

    /**
     * Holds the image list and the feature flags. onCreate finishes the activity when it is null
     * or has no images, so every later method reads it without a null check.
     */
    protected XxGalleryBuilder builder;
    /**
     * Ids of images liked in this session, with one entry added for each like response received;
     * it starts empty and is returned from onBackPressed.
     */
    protected ArrayList<Integer> galleryLikedImageIdList;

    @ViewInject(value = R.id.galleryPosition)
    protected TextView galleryPosition;
    @ViewInject(value = R.id.galleryContainer)
    protected XxGalleryContainer galleryContainer;
    /**
     * While visible, its tag holds the PoiImage of the current page; the galleryResource case in
     * onClick reads that tag.
     */
    @ViewInject(value = R.id.galleryResource)
    protected TextView galleryResource;
    @ViewInject(value = R.id.galleryDesc)
    protected TextView galleryDesc;
    @ViewInject(value = R.id.galleryComment)
    protected TextView galleryComment;
    @ViewInject(value = R.id.galleryVoteContainer)
    protected ViewGroup galleryVoteContainer;
    @ViewInject(value = R.id.galleryVote)
    protected TextView galleryVote;
    /**
     * Shows the like count of the current image, capped at "999+", and is hidden when the count is
     * zero.
     */
    @ViewInject(value = R.id.galleryVoteBubble)
    protected TextView galleryVoteBubble;
    @ViewInject(value = R.id.gallerySave)
    protected TextView gallerySave;
    @ViewInject(value = R.id.galleryShare)
    protected TextView galleryShare;

    /**
     * Comment entry; page changes and photo taps clear its focus and hide its writer.
     */
    @ViewInject(value = R.id.ctInputText)
    protected CtInputText ctInputText;
    @ViewInject(value = R.id.ctSend)
    protected TextView ctSend;

    /**
     * Null until the first share; kept in a field so onResume can dismiss the sheet when the user
     * returns to this screen.
     */
    protected NtGalleryShareContainer ntGalleryShareContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.atom_gl_xx_gallery);

        // A missing "build" extra ends the activity at once, and the return keeps the rest of
        // onCreate from running.
        this.builder = (XxGalleryBuilder) pGetSerializableExtra("build");
        if (builder == null) {
            finish();
            return;
        }

        // Captured before any request, and the resize branch writes into these same objects by
        // index.
        final List<PoiImage> builderImages = builder.getImages();
        if (ArrayUtils.isEmpty(builderImages)) {
            finish();
            return;
        }

        galleryLikedImageIdList = new ArrayList<>();

        final SparseArray<PoiImage> temps = new SparseArray<>();
        // getImageIds returns the id string for the info request, built with "_" as its separator
        // argument, and fills temps with the local images it collected. A non-empty temps selects
        // this first branch over resizing.
        String imageIds = builder.getImageIds("_", temps);
        if (temps.size() > 0) {
            // The map turns a null list into an empty one, so the success callback always gets a
            // list it can size and walk.
            HttpMethods.IMAGE().postImageInfo(imageIds, "1600x1600", null, 1, builder.getImageInfoApiFrom(), UserInfoManager.getInstance().getUserToken(getApplicationContext()))
                    .map(result -> result.list == null ? new ArrayList<PoiImage>() : new ArrayList<>(result.list))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Action1<ArrayList<PoiImage>>() {
                                   @Override
                                   public void call(ArrayList<PoiImage> images) {
                                       // Each server image takes imageType and desc from the local
                                       // image with the same id, found by a linear scan of temps.
                                       // Server images with no local match keep their own values.
                                       final int size = images.size();
                                       for (int i = 0; i < size; i++) {
                                           PoiImage fromNetwork = images.get(i);
                                           int imageId = fromNetwork.id;

                                           PoiImage temp = null;
                                           final int tempsSize = temps.size();
                                           for (int j = 0; j < tempsSize; j++) {
                                               PoiImage tempAtJ = temps.valueAt(j);
                                               if (tempAtJ != null && tempAtJ.id == imageId) {
                                                   temp = tempAtJ;
                                                   break;
                                               }
                                           }
                                           if (temp == null) {
                                               continue;
                                           }
                                           fromNetwork.setImageType(temp.imageType);
                                           fromNetwork.desc = temp.desc;
                                       }
                                       // The builder's contents are replaced by the server list.
                                       // Its POI id, type and all feature flags are read back and
                                       // passed in, so they stay as they were.
                                       builder.clear();
                                       builder.addImage(images, builder.getPoiId(), builder.getPoiType(),
                                               builder.isImageCanVote(),
                                               builder.isImageCanComment(),
                                               builder.isImageCanSave(),
                                               builder.isImageCanShare(),
                                               builder.isImageShowResource(),
                                               builder.isImageShowInput());

                                       // In all three branches of onCreate, loading is hidden and
                                       // the toolbar and pager are built in this order, once, on
                                       // success and on failure alike.
                                       pShowAlphaLoading(false);
                                       gOnBuildViewLayout();
                                       gOnBuildGalleryContainer();
                                   }
                               }, new Action1<Throwable>() {
                                   @Override
                                   public void call(Throwable throwable) {
                                       // On failure a toast is shown and, as in the resize branch,
                                       // the layout and pager are built with the local images.
                                       showToast(throwable);
                                       pShowAlphaLoading(false);
                                       gOnBuildViewLayout();
                                       gOnBuildGalleryContainer();
                                   }
                               }
                    );
        } else if (builder.isImageResize()) {
            HttpMethods.IMAGE().postImageResize(builder.getImageUrls(","), "1600x1600", 1, builder.getImageResizeApiId(),
                    builder.getImageResizeApiType(), builder.getImageResizeApiFrom(), UserInfoManager.getInstance().getUserToken(getApplicationContext()))
                    .map(result -> URLs.list(builder.getImageUrls(","), result))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Action1<ArrayList<URLs>>() {
                                   @Override
                                   public void call(ArrayList<URLs> urLsArrayList) {
                                       // Entries are matched to images by position, so entry i
                                       // updates builder image i. This relies on the result
                                       // keeping the order of the joined URLs: the old URL goes to
                                       // url and the new one to largeUrl.
                                       final int size = urLsArrayList.size();
                                       for (int index = 0; index < size; index++) {
                                           URLs url = urLsArrayList.get(index);
                                           final PoiImage image = builderImages.get(index);
                                           image.url = url.oldUrl;
                                           image.largeUrl = url.newUrl;
                                       }
                                       pShowAlphaLoading(false);
                                       gOnBuildViewLayout();
                                       gOnBuildGalleryContainer();
                                   }
                               }, new Action1<Throwable>() {
                                   @Override
                                   public void call(Throwable throwable) {
                                       showToast(throwable);
                                       pShowAlphaLoading(false);
                                       gOnBuildViewLayout();
                                       gOnBuildGalleryContainer();
                                   }
                               }
                    );
        } else {
            // When neither request is needed, the screen is built at once with the images as they
            // came in.
            pShowAlphaLoading(false);
            gOnBuildViewLayout();
            gOnBuildGalleryContainer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes a share sheet left open, for example after the user returns from the app chosen
        // to share.
        if (ntGalleryShareContainer != null) {
            ntGalleryShareContainer.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed so the caller receives result code 241 with
        // the liked ids. The list is empty when nothing was liked.
        Intent data = new Intent();
        data.putIntegerArrayListExtra("imageIds", galleryLikedImageIdList);
        setResult(241, data);
        // If the default back handling throws, finish still closes the activity, and the result
        // already set is kept.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onPhotoViewTap(View view, float x, float y) {
        // The first tap while the comment input has focus only closes the input. Any other tap
        // leaves the gallery the same way the back key does.
        if (ctInputText.hasFocus()) {
            ctInputText.clearFocus();
            ctInputText.setWriterVisible(false);
        } else {
            onBackPressed();
        }
    }

    /**
     * Each enabled flag sets the control's icon, registers this activity as its listener and makes
     * it visible. Controls whose flag is off are left untouched, so they keep whatever state the
     * layout gives them.
     */
    protected void gOnBuildViewLayout() {

        if (builder.isImageCanVote()) {

            // Starts with the not-liked icon; xOnGalleryVoteBubbleChanged switches it per image.
            new IconBuilder().setIcon(BrameLiaIcons.travel_DianZan2).into(galleryVote);
            galleryVoteContainer.setOnClickListener(this);
            galleryVoteContainer.setVisibility(View.VISIBLE);
        }

        if (builder.isImageCanComment()) {
            // The send button only gets a listener when commenting is enabled, so without it the
            // ctSend case in onClick is never reached.
            ctSend.setOnClickListener(this);
            new IconBuilder().setIcon(BrameLiaIcons.travel_DianPing2).into(galleryComment);
            galleryComment.setOnClickListener(this);
            galleryComment.setVisibility(View.VISIBLE);
        }

        if (builder.isImageCanSave()) {
            new IconBuilder().setIcon(BrameLiaIcons.travel_XiaZai).into(gallerySave);
            gallerySave.setOnClickListener(this);
            gallerySave.setVisibility(View.VISIBLE);
        }

        if (builder.isImageCanShare()) {
            new IconBuilder().setIcon(BrameLiaIcons.travel_FenXiang).into(galleryShare);
            galleryShare.setOnClickListener(this);
            galleryShare.setVisibility(View.VISIBLE);
        }

        if (builder.isImageShowInput()) {
            // Waits 100 ms before focusing the input and opening the writer. The error callback
            // does the same, so the input opens whether or not the timer fails.
            Observable.timer(100, TimeUnit.MILLISECONDS).compose(RxSchedulers.applySchedulers()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    ctInputText.requestFocus();
                    ctInputText.setWriterVisible(true);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    ctInputText.requestFocus();
                    ctInputText.setWriterVisible(true);
                }
            });
        }
    }

    protected void gOnBuildGalleryContainer() {
        // The listener is added before the images are set, so every later page change refreshes
        // the labels through xOnGalleryPageSelected.
        galleryContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                xOnGalleryPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // With a default position of 0 and at least one image, page 0's labels are filled
        // directly. This method makes no such call for any other default position.
        if (builder.getImageSize() > 0 && builder.getDefaultPosition() == 0) {
            xOnGalleryPageSelected(0);
        }

        // Passes this activity as the tap listener, along with the book value and the builder's
        // current image list.
        galleryContainer.setIndex(builder.getDefaultPosition()).setPhotoViewListener(this).setImages(builder.getBook(), builder.getImages());
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks by view id. Every view wired to this method is set up either in
        // gOnBuildViewLayout or, for galleryResource, in xOnGalleryPageSelected.
        switch (v.getId()) {
            /**
             * ct input
             */
            case R.id.ctSend:
                // Text is checked before login. Empty text, or text over 1000 characters, shows a
                // toast and sends nothing: 1000 characters pass, 1001 are rejected.
                String content = ctInputText.getText().toString();
                if (StringUtil.isEmpty(content)) {
                    showToast(R.string.atom_gl_ctEmptyContent);
                    return;
                } else if (content.length() > 1000) {
                    showToast(R.string.atom_gl_ctErrorExcess);
                    return;
                }

                // When the user is not logged in the send stops here, and the checker decides what
                // the user sees.
                if (!LoginChecker.checkLoginWithCallId(this)) {
                    return;
                }

                // The comment goes to the image on the current page. A null image, or an id of 0
                // (no server id), sends nothing.
                PoiImage image = builder.get(galleryContainer.getCurrentItem());
                if (image == null) {
                    return;
                }
                if (image.id == 0) {
                    return;
                }

                // On success, the keyboard is hidden, the text is cleared, the writer is closed
                // and a comment stat is logged. On failure, only a toast is shown and the loading
                // indicator hidden, so the typed text stays for another try.
                pShowAlphaLoading(true);
                HttpMethods.COMMENT().postCommentAddElementCommentImage(builder.getPoiId(), builder.getPoiType(),
                        image.id, content, UserInfoManager.getInstance().getUserToken(getApplicationContext()))
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new Action1<Object>() {
                                       @Override
                                       public void call(final Object result) {
                                           pHideAlphaLoading();
                                           hideSoftKeyBoard();
                                           ctInputText.setText("");
                                           ctInputText.clearFocus();
                                           ctInputText.setWriterVisible(false);
                                           StatsLogger.logComment(getApplicationContext(), builder.getBook());
                                       }
                                   }, new Action1<Throwable>() {
                                       @Override
                                       public void call(Throwable throwable) {
                                           showReflectToast(throwable);
                                           pHideAlphaLoading();
                                       }
                                   }
                        );
                break;
            /**
             * gallery toolbar
             */
            case R.id.galleryShare:
                galleryShareImage();
                break;
            case R.id.galleryComment:
                // Logs the stat and focuses the input; it does not open the writer as the delayed
                // call in gOnBuildViewLayout does.
                StatsLogger.logComment(getApplicationContext(), builder.getBook());
                ctInputText.requestFocus();
                break;
            case R.id.galleryVoteContainer:
                // The container's selected state mirrors the current image's liked flag (see
                // xOnGalleryVoteBubbleChanged), so an image already liked sends no request. Images
                // without a positive id are skipped too.
                if (!v.isSelected()) {
                    PoiImage image2 = builder.get(galleryContainer.getCurrentItem());
                    if (image2 != null && image2.id > 0) {
                        // The response is reduced to its errorCode before it reaches the
                        // subscriber.
                        HttpMethods.IMAGE().postImageLike(image2.id, builder.getImageLikeApiFrom(), UserInfoManager.getInstance().getUserToken(getApplicationContext()))
                                .map(result -> result.errorCode)
                                .compose(RxSchedulers.applySchedulers())
                                .subscribe(new Action1<Integer>() {
                                               @Override
                                               public void call(Integer integer) {
                                                   // The id and the image here are those of the page
                                                   // current when the tap happened.
                                                   final int id = image2.id;
                                                   // Updates the liked image object in place, so a
                                                   // count of 12 becomes 13. The bubble is redrawn only
                                                   // if that same object is still on the current page,
                                                   // because the toolbar views always show the current
                                                   // page.
                                                   galleryLikedImageIdList.add(id);

                                                   PoiImage image = image2;
                                                   image.liked = true;
                                                   image.likeCount++;
                                                   if (builder.get(galleryContainer.getCurrentItem()) == image) {
                                                       xOnGalleryVoteBubbleChanged(image);
                                                   }
                                               }
                                           }, new Action1<Throwable>() {
                                               @Override
                                               public void call(Throwable throwable) {
                                                   showToast(throwable);
                                               }
                                           }
                                );
                    }
                }
                break;
            case R.id.gallerySave:
                // The save stat is logged before the download starts, whether or not the save
                // later succeeds.
                StatsLogger.logSave(getApplicationContext(), builder.getBook());
                galleryDownloadImage();
                break;
            /**
             * gallery resource
             */
            case R.id.galleryResource:
                // The tag is the image set by xOnGalleryPageSelected. Book types 2 and 3 open a
                // plan bean built from bookId: type 3 uses the smart-plan launcher, and type 2 the
                // note reader with from "viewimage". Any other type opens the comment page, but
                // only when commentId is positive. Each launch is followed by onBackPressed, so
                // the gallery closes and still returns its liked ids.
                final PoiImage item = (PoiImage) v.getTag();
                if (item != null) {
                    switch (item.bookType) {
                        case 2:
                        case 3:
                            PlanItemBean bean = new PlanItemBean();
                            bean.setId(item.bookId);
                            if (item.bookType == 3) {
                                new SmartPlanIntentBuilder().setBean(bean).start(this);
                            } else {
                                new NoteReaderLauncher().setFrom("viewimage").setBean(bean).start(this);
                            }
                            onBackPressed();
                            break;
                        default:
                            if (item.commentId > 0) {
                                CtValue ctValue = new CtValue(CtSinglePoiFragment.class, item.commentId);
                                ctValue.getApiFrom = "viewimage";
                                CtData data = new CtData();
                                data.id = item.commentId;
                                CtSinglePoiFragment.from(this, ctValue, data);
                                onBackPressed();
                            }
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Saves the current image to the "gallery" cache directory and shows a toast with the message
     * that saveBitmap returns. A cached url is loaded at once; otherwise the image is downloaded,
     * with loading shown until the download ends.
     */
    protected void galleryDownloadImage() {

        // No usable cache directory means the save stops here with a lack-of-space toast.
        if (!CacheDirectory.isAvailable()) {
            showToast(R.string.atom_gl_imageErrorLackSpace);
            return;
        }
        PoiImage image = builder.get(galleryContainer.getCurrentItem());
        if (image == null) {
            showToast(R.string.atom_gl_imageErrorNoUrl);
            return;
        }

        // The cache check uses url, while the download below prefers largeUrl, so a cached small
        // image is saved instead of downloading the large one.
        if (ImageLoader.isCached(image.url)) {
            ImageLoader loader = new ImageLoader(getApplicationContext(), builder.getBook());
            Bitmap bitmap = loader.load(image.url, 2);
            String path = saveBitmap(bitmap);
            showToast(path);
        } else {
            pShowAlphaLoading(true);

            // largeUrl is used when it is not empty; if it is "" or null, url is downloaded
            // instead. A failed download only hides the loading indicator, without any toast.
            ImageDownloader.download(TextUtils.isEmpty(image.largeUrl) ? image.url : image.largeUrl, new Target<Bitmap>() {
                @Override
                public void onDownloadStarted(Drawable placeholder) {

                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    pHideAlphaLoading();
                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    // The file is written before loading is hidden, and the toast shows either the
                    // saved path or an error text.
                    final String path = saveBitmap(resource);
                    pHideAlphaLoading();
                    showToast(path);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }

                @Override
                public void getSize(SizeReadyCallback cb) {

                }

                @Override
                public void setRequest(Request request) {

                }

                @Override
                public Request getRequest() {
                    // Nothing keeps a request on this target, so it always reports none.
                    return null;
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {

                }

                @Override
                public void removeCallback(SizeReadyCallback cb) {

                }
            });
        }
    }

    /**
     * Same flow as galleryDownloadImage, except the bitmap opens a share sheet instead of being
     * written to disk. The sheet is stored in ntGalleryShareContainer for onResume.
     */
    protected void galleryShareImage() {

        if (!CacheDirectory.isAvailable()) {
            showToast(R.string.atom_gl_imageErrorLackSpace);
            return;
        }

        PoiImage image = builder.get(galleryContainer.getCurrentItem());
        if (image == null) {
            showToast(R.string.atom_gl_imageErrorNoUrl);
            return;
        }

        if (ImageLoader.isCached(image.url)) {
            ImageLoader loader = new ImageLoader(getApplicationContext(), builder.getBook());
            Bitmap bitmap = loader.load(image.url, 2);
            // When the cached load returns null, nothing is shown and no message is given.
            if (bitmap != null) {
                ntGalleryShareContainer = new NtGalleryShareContainer(getContext(), bitmap);
                ntGalleryShareContainer.show();
            }
        } else {
            // Prefers largeUrl and falls back to url when largeUrl is empty, as the save path
            // does.
            final String url = TextUtils.isEmpty(image.largeUrl) ? image.url : image.largeUrl;
            pShowAlphaLoading(true);

            ImageDownloader.download(url, new Target<Bitmap>() {
                @Override
                public void onDownloadStarted(Drawable placeholder) {

                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    pHideAlphaLoading();
                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    // Loading is hidden before the sheet opens. A failed download just hides
                    // loading, with no sheet and no toast.
                    pHideAlphaLoading();
                    ntGalleryShareContainer = new NtGalleryShareContainer(getContext(), resource);
                    ntGalleryShareContainer.show();
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }

                @Override
                public void getSize(SizeReadyCallback cb) {

                }

                @Override
                public void setRequest(Request request) {

                }

                @Override
                public Request getRequest() {
                    return null;
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {

                }

                @Override
                public void removeCallback(SizeReadyCallback cb) {

                }
            });
        }
    }

    /**
     * Always returns a text for the user: an error for a null bitmap, a create-file error when no
     * file can be made, a success message with the absolute path, or an error for any exception
     * while writing.
     */
    protected String saveBitmap(final Bitmap bitmap) {
        if (bitmap == null) {
            return getString(R.string.atom_gl_cmImageSaveError);
        }

        CacheDirectory directory = CacheDirectory.create("gallery");

        File file = null;
        if (directory.exists()) {
            // Files are named after the current time in milliseconds, as in "<millis>.jpg", so two
            // saves within the same millisecond would use the same name.
            file = directory.getFile(String.format("%s.jpg", System.currentTimeMillis()));
        }

        FileOutputStream fileOutputStream = null;

        String message = null;

        try {

            // Returning inside the try still runs the finally block, which has no stream to close
            // at this point.
            if (file == null) {
                return getString(R.string.atom_gl_imageErrorCreateFile);
            }

            fileOutputStream = new FileOutputStream(file);

            // JPEG at quality 100, the highest the encoder accepts.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

            message = getString(R.string.atom_gl_cmImageSaveSuccess, file.getAbsolutePath());
        } catch (Exception e) {
            message = getString(R.string.atom_gl_cmImageSaveError);
        } finally {
            // Close errors are swallowed, so the message already chosen is returned unchanged.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {

                }
            }
        }

        return message;
    }

    /**
     * Runs on every page change and once for page 0 at startup. It closes the comment input, then
     * refreshes the position label, like state, source line and description for the image at that
     * position.
     */
    public void xOnGalleryPageSelected(int position) {


        ctInputText.clearFocus();
        ctInputText.setWriterVisible(false);

        PoiImage image;
        try {
            // An index outside the builder's list is caught and logged, and the method returns
            // before any label changes.
            image = builder.get(position);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return;
        }
        // Shows a 1-based position: index 2 out of 5 images reads "3/5".
        galleryPosition.setText(String.format("%d/%d", position + 1, builder.getImageSize()));
        if (image != null) {

            xOnGalleryVoteBubbleChanged(image);

            if (builder.isImageShowResource()) {
                SpannableStringBuilder resourceString = null;

                // The title is colored blue first, then a tab and a label are inserted in front of
                // it. Inserting at 0 moves the span along with the title, so only the title stays
                // blue, as in "label<TAB>title". Type 2 gets the note label, 3 the smart label,
                // and any other type the trip label.
                if (image.bookId > 0) {//note or smart
                    resourceString = new SpannableStringBuilder(image.bookTitle);
                    resourceString.setSpan(new ForegroundColorSpan(TravelApplication.getAppResources().getColor(R.color.atom_gl_blue)), 0, resourceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    resourceString.insert(0, "\t");

                    switch (image.bookType) {
                        case 2://note
                            resourceString.insert(0, TravelApplication.formatString(R.string.atom_gl_ctResourceNote));
                            break;
                        case 3://smart
                            resourceString.insert(0, TravelApplication.formatString(R.string.atom_gl_ctResourceSmart));
                            break;
                        default://trip
                            resourceString.insert(0, TravelApplication.formatString(R.string.atom_gl_ctResourceTrip));
                            break;
                    }
                } else if (image.commentId > 0) {//comment

                    resourceString = new SpannableStringBuilder(image.commentTitle);
                    resourceString.setSpan(new ForegroundColorSpan(TravelApplication.getAppResources().getColor(R.color.atom_gl_blue)), 0, resourceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    resourceString.insert(0, "\t");
                    resourceString.insert(0, TravelApplication.formatString(R.string.atom_gl_ctResourceComment));
                }

                // Without a source, the view is hidden and its tag and listener are cleared, so a
                // tap cannot open the previous page's image.
                if (resourceString == null) {
                    galleryResource.setText(null);
                    galleryResource.setVisibility(View.GONE);
                    galleryResource.setTag(null);
                    galleryResource.setOnClickListener(null);
                } else {
                    galleryResource.setText(resourceString);
                    galleryResource.setVisibility(View.VISIBLE);
                    galleryResource.setTag(image);
                    galleryResource.setOnClickListener(this);
                }
            }

            try {
                // The description scroll is reset to the top so a new page does not keep the last
                // page's scroll offset.
                galleryDesc.scrollTo(0, 0);
                galleryDesc.setText(image.desc);

                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // Lines are counted by laying out the text at the screen width minus the left
                // padding, with 1.2 line spacing. Over 6 lines turns on scrolling; 7 lines scroll
                // and 6 do not.
                float questDescWidth = metrics.widthPixels - galleryDesc.getPaddingLeft();
                StaticLayout layout = new StaticLayout(image.desc, galleryDesc.getPaint(), (int) questDescWidth,
                        Layout.Alignment.ALIGN_NORMAL, 1.2f, 0f, false);
                int count = layout.getLineCount();
                if (count > 6) {
                    galleryDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
                    galleryDesc.invalidate();
                    galleryDesc.postInvalidate();
                } else {
                    galleryDesc.setMovementMethod(null);
                }
            } catch (Exception e) {
                // Any exception while measuring leaves the description without scrolling.
                galleryDesc.setMovementMethod(null);
            }
        }
    }

    /**
     * Redraws the like controls for one image, and does nothing when voting is disabled. It is
     * called on page changes and after a like on the current page.
     */
    protected void xOnGalleryVoteBubbleChanged(PoiImage image) {

        if (builder.isImageCanVote()) {
            if (image.liked) {
                new IconBuilder().setIcon(BrameLiaIcons.travel_DianZan3).into(galleryVote);
            } else {
                new IconBuilder().setIcon(BrameLiaIcons.travel_DianZan2).into(galleryVote);
            }

            if (image.likeCount > 0) {
                galleryVoteBubble.setVisibility(View.VISIBLE);
                // Counts above 999 show as "999+": 1000 reads "999+" and 999 reads "999". A count
                // of 0 makes the bubble INVISIBLE, which keeps its space in the layout.
                galleryVoteBubble.setText(image.likeCount > 999 ? "999+" : String.valueOf(image.likeCount));
            } else {
                galleryVoteBubble.setVisibility(View.INVISIBLE);
            }

            // An image without a positive id cannot be liked, so the whole container is removed.
            // Otherwise its selected state is set from liked, which is what onClick checks to skip
            // repeat likes.
            if (image.id > 0) {
                galleryVoteContainer.setVisibility(View.VISIBLE);
                galleryVoteContainer.setSelected(image.liked);
            } else {
                galleryVoteContainer.setVisibility(View.GONE);
            }
        }
    }
}
