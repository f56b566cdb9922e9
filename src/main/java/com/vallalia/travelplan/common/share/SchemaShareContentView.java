/*
 * Share content built from a SchemaShareContent value passed to setContent. Each getter returns
 * the matching field when it is non-empty and otherwise falls back: to defaultTitle for titles,
 * and to null for URL, image and description. The community description is null in every case.
 * When the content carries a Bitmap, hasImage reports true, so ShareContentView's onClick sends
 * the bitmap bytes instead of link fields, and getQQImageUrl writes the bitmap to a JPEG file and
 * returns that path. The channel hooks do nothing, and isSilent is false.
 */
package com.vallalia.travelplan.common.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.FileUtil;
import com.vallalia.travelplan.home.control.TravelApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;

public class SchemaShareContentView extends ShareContentView {

    /**
     * Fixed file under the app root path that getQQImageUrl overwrites on each call with a bitmap;
     * every instance writes to the same path.
     */
    public static final String SHARE_IMAGE_PATH = FileUtil.getRootPath() + File.separator + "shareToQQ.jpeg";

    /**
     * Resolved once, at construction, from the application string resource; used whenever the
     * content has no title.
     */
    protected String defaultTitle = TravelApplication.getAppString(R.string.saShareTitle);

    protected SchemaShareContent content;
    /**
     * Set to true by setContent when the content has a bitmap; hasImage returns it so onClick can
     * choose the image branch.
     */
    public boolean hasBitmap;
    Context context;

    public SchemaShareContentView(Context context) {
        super(context);
        this.context = context;
    }

    public SchemaShareContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public final String getUrl() {
        if (content != null && !TextUtils.isEmpty(content.webUrl)) {
            return content.webUrl;
        }
        return null;
    }

    @Override
    public final String getTitle() {
        if (content != null && !TextUtils.isEmpty(content.title)) {
            return content.title;
        }
        return defaultTitle;
    }

    @Override
    public final String getImageUrl() {
        if (content != null && !TextUtils.isEmpty(content.imageUrl)) {
            return content.imageUrl;
        }
        return null;
    }

    @Override
    public final String getDescription() {
        if (content != null && !TextUtils.isEmpty(content.description)) {
            return content.description;
        }
        return null;
    }

    @Override
    public final String getCommunityTitle() {
        if (content != null && !TextUtils.isEmpty(content.title)) {
            return content.title;
        }
        return defaultTitle;
    }

    @Override
    public final String getCommunityImageUrl() {
        if (content != null && !TextUtils.isEmpty(content.imageUrl)) {
            return content.imageUrl;
        }
        return null;
    }

    @Override
    public final String getCommunityDescription() {
        return null;
    }

    @Override
    public final String getWeiboTitle() {
        if (content != null && !TextUtils.isEmpty(content.title)) {
            return content.title;
        }
        return defaultTitle;
    }

    @Override
    public final String getWeiboImageUrl() {
        if (content != null && !TextUtils.isEmpty(content.imageUrl)) {
            return content.imageUrl;
        }
        return null;
    }

    @Override
    public final String getWeiboDescription() {
        if (content != null && !TextUtils.isEmpty(content.description)) {
            return content.description;
        }
        return null;
    }

    @Override
    public final String getQQTitle() {
        if (content != null && !TextUtils.isEmpty(content.title)) {
            return content.title;
        }
        return defaultTitle;
    }

    /**
     * Returns the saved file path when the bitmap was written, otherwise content.imageUrl. For
     * example, content with a null bitmap and imageUrl set yields imageUrl, and a failed write
     * falls back to it as well.
     */
    @Override
    public final String getQQImageUrl() {
        if (content == null) return null;
        return saveBitmap(content.bitmap,SHARE_IMAGE_PATH) ? SHARE_IMAGE_PATH : content.imageUrl;
    }

    /**
     * Deletes any existing file first, then writes the bitmap as a JPEG at quality 100. Returns
     * true only when compress and flush finish without an exception, and false for a null bitmap.
     * The stream is closed in finally whatever happened.
     */
    private static boolean saveBitmap(final Bitmap bitmap, final String path) {
        if (bitmap != null) {
            final File f = new File(path);

            BufferedOutputStream os = null;
            try {
                if (f.exists()) {
                    f.delete();
                }
                os = new BufferedOutputStream(new FileOutputStream(f));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.flush();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != os) {
                    try {
                        os.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final String getQQSummary() {
        if (content != null && !TextUtils.isEmpty(content.description)) {
            return content.description;
        }
        return null;
    }

    @Override
    public final int getBookId() {
        return 0;
    }

    @Override
    public final boolean isOffline() {
        return false;
    }

    @Override
    public final int getShareType() {
        return 9;
    }


    @Override
    public final void onWeiboShare() {

    }

    @Override
    public final void onWxShare() {

    }

    @Override
    public final void onWxCommunityShare() {

    }

    @Override
    public final void onQQShare() {

    }

    @Override
    public final boolean isSilent() {
        return false;
    }

    @Override
    public final boolean hasImage() {
        return hasBitmap;
    }

    @Override
    public final Bitmap getBitmap() {
        // Returns null when either the content or its bitmap is missing; onClick needs this to be
        // non-null, together with hasImage, before it takes the image branch.
        return (content != null && content.bitmap != null) ? content.bitmap : null;
    }

    /**
     * Expects a non-null content, because its bitmap is read without a check; a content that
     * carries a bitmap switches this view to image sharing.
     */
    public final void setContent(SchemaShareContent content) {
        this.content = content;
        if (content.bitmap!=null)
        hasBitmap=true;

    }

    /**
     * Any field may be left null; title, webUrl, imageUrl and description are checked with
     * TextUtils.isEmpty, so an empty string is treated the same as null.
     */
    public static class SchemaShareContent implements Serializable {
        public String title;
        public String webUrl;
        public String imageUrl;
        public String description;
        public Bitmap bitmap;
    }

}
