/*
 * Shares a bitmap rather than text: almost every text getter returns null, and the image is
 * exposed through hasImage and getBitmap. setImageBmp stores the bitmap and sets hasImage. For QQ,
 * getQQImageUrl writes the bitmap as a JPEG to a fixed file under FileUtil.getExternalDir and
 * returns that file's path. Weibo gets a title from resources, and the callbacks record the share
 * through recordGalleryShare.
 */
package com.vallalia.travelplan.common.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.FileUtil;
import com.vallalia.travelplan.stats.ShareStatistics;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class NtGalleryShareContentView extends ShareContentView {
  /**
   * The constructor's context, used for the Weibo title lookup.
   */
  Context context2;
  public NtGalleryShareContentView(Context context) {
    super(context);
    this.context2 = context;
  }

  public NtGalleryShareContentView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context2 = context;
  }

  /**
   * Set together by setImageBmp; hasImage stays false until a non-null bitmap is given.
   */
  public boolean hasImage;
  public Bitmap bitmap;

  @Override
  public final String getUrl() {
    return null;
  }

  @Override
  public final String getTitle() {
    return null;
  }

  @Override
  public final String getImageUrl() {
    return null;
  }

  @Override
  public final String getDescription() {
    return null;
  }

  @Override
  public final String getCommunityTitle() {
    return null;
  }

  @Override
  public final String getCommunityImageUrl() {
    return null;
  }

  @Override
  public final String getCommunityDescription() {
    return null;
  }

  @Override
  public final String getWeiboTitle() {
    // The only non-null text getter; it reads saShareTitle through the stored constructor context.
    return context2.getString(R.string.saShareTitle);
  }

  @Override
  public final String getWeiboImageUrl() {
    return null;
  }

  @Override
  public final String getWeiboDescription() {
    return null;
  }

  @Override
  public final String getQQTitle() {
    return null;
  }

  @Override
  public final String getQQImageUrl() {
    // Each call rewrites the file, so the returned path holds the bitmap current at that call. A
    // null bitmap or a failed write returns null.
    if (bitmap != null) {
      if (saveBitmapToFile(bitmap, SHARE_QQ_IMAGE_PATH)) {
        return SHARE_QQ_IMAGE_PATH;
      }
    }
    return null;
  }

  /**
   * Computed once when the class loads, so all instances write to the same file.
   */
  public final static String SHARE_QQ_IMAGE_PATH = FileUtil.getExternalDir() + File.separator + "shareToQQ.jpeg";

  /**
   * Deletes any old file, then writes a JPEG at quality 100 through a buffered stream. Any
   * exception is printed and makes the method return false, and the stream is closed in finally
   * whether or not the write succeeded.
   */
  private static boolean saveBitmapToFile(Bitmap curBitmap, String targetPath) {
    File file = new File(targetPath);
    BufferedOutputStream bos = null;
    try {
      if (file.exists()) {
        file.delete();
      }
      bos = new BufferedOutputStream(new FileOutputStream(file));
      curBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
      bos.flush();
      return true;

    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (bos != null) {
          bos.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return false;
  }

  @Override
  public final String getQQSummary() {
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
    return 8;
  }

  @Override
  public final void onWeiboShare() {
    // Gallery shares use their own statistics call, with the same channel codes as the other
    // views.
    ShareStatistics.recordGalleryShare(getContext(), "1");
  }

  @Override
  public final void onWxShare() {
    ShareStatistics.recordGalleryShare(getContext(), "2");
  }

  @Override
  public final void onWxCommunityShare() {
    ShareStatistics.recordGalleryShare(getContext(), "3");
  }

  @Override
  public final void onQQShare() {
    ShareStatistics.recordGalleryShare(getContext(), "4");
  }

  @Override
  public final boolean isSilent() {
    return false;
  }

  @Override
  public final boolean hasImage() {
    return hasImage;
  }

  @Override
  public final Bitmap getBitmap() {
    return bitmap;
  }

  /**
   * A null argument is ignored, leaving any earlier bitmap and hasImage unchanged.
   */
  public void setImageBmp(Bitmap bitmap) {
    if (bitmap != null) {
      this.bitmap = bitmap;
      hasImage = true;
    }
  }
}
