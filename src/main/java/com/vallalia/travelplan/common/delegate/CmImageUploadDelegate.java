/*
 * An abstract base for uploading photos as multipart requests through CoreHttpRobot. imageEntity
 * builds the request body. It puts the session key, the subclass's params fields and selected EXIF
 * values into a JSON tree, encrypts that tree with the current date string and adds it as part p.
 * It also adds part v and sends the same date as part ke. When processing starts, onProcessStart
 * takes the file path from the process bean's tag, downscales the image with scaleImageFromFile,
 * compresses it to JPEG and attaches it as the image part of the bean's MultipartEntity.
 * Subclasses supply params and work, and the default constructor starts the robot immediately.
 */
package com.vallalia.travelplan.common.delegate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.socket.core.CoreHttpDelegate;
import com.vallalia.travelplan.common.socket.core.CoreHttpRobot;
import com.vallalia.travelplan.common.socket.core.process.HttpProcessBean;
import com.vallalia.travelplan.common.util.DateFormatUtility;
import com.vallalia.travelplan.common.util.FileUtil;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.myinfo.util.AppInstallChecker;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.poi.model.PoiImage;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import com.vallalia.travelplan.utils.EncryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.List;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * 图片上传流处理器，默认是执行上传
 */
public abstract class CmImageUploadDelegate extends CoreHttpRobot implements CoreHttpDelegate {

    /**
     * The longest edge, in pixels, that onProcessStart asks scaleImageFromFile to keep the upload
     * within.
     */
    static final int EDGE = 2100;

    /**
     * A serializable result of one upload with an id, a data string, a time and the image size;
     * toString prints all five fields.
     */
    public static class UgcResult implements Serializable {

        private static final long serialVersionUID = 907836631921439430L;

        public int ugcId;

        public String data;

        public long time;
        public int width;
        public int height;

        @Override
        public String toString() {
            return String.format("[ugcId::%d, data::%s, time::%s, width::%d, height::%d]", ugcId, data, time, width, height);
        }
    }

    /**
     * Written and read only through setCancel and isCancel, and this class itself takes no action
     * on it.
     */
    private boolean cancel;

    /**
     * Cleared in release so the delegate stops holding the caller's listener.
     */
    protected ProcessListener listener;

    public CmImageUploadDelegate(Context context) {
        this(context, true);
    }

    /**
     * With start true, start() runs inside this constructor, before any subclass constructor body
     * or field initializer has run. Pass false to finish setup first.
     */
    public CmImageUploadDelegate(Context context, boolean start) {
        this.context = context;
        if (start) {
            start();
        }
    }

    @Override
    public void release() {
        // The listener is dropped before the superclass releases its own resources.
        this.listener = null;
        super.release();
    }

    public void setOnProcessListener(ProcessListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean onProcessStart(HttpProcessBean processBean) {
        // The bean's tag must be the local image path, or the cast throws ClassCastException. An
        // empty path skips the image part, but the method still returns true.
        String path = (String) processBean.getTag();
        if (!StringUtil.isEmpty(path)) {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            try {
                final Bitmap bitmap = scaleImageFromFile(path, EDGE);
                if (bitmap != null) {
                    // Quality comes from bitmapCompressQuality, which is 40 unless a subclass
                    // overrides it.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, bitmapCompressQuality(), os);
                    byte[] bytes = os.toByteArray();

                    // 图片超出 8M 以后，重新压缩
                    if (bytes != null && 1.0f * bytes.length / (1024 * 1024) > 8) {
                        Logger.log("Decode image length out of 8MB < [%s] -- [%s]", FileUtil.formatSize(bytes.length), path);
                        // reset empties the stream so the second compression replaces the first
                        // output instead of appending to it.
                        os.reset();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, bitmapCompressQuality() / 2, os);
                        bytes = os.toByteArray();
                    }

                    // The bean's entity must be a MultipartEntity or the cast fails; the image
                    // goes in as a part named image with a JPEG content type.
                    final MultipartEntity entity = (MultipartEntity) processBean.getEntity();
                    entity.addPart("image", new ByteArrayBody(bytes, "image/jpg", "image.jpg"));
                    Logger.log("Decode image length is %s -- [%s]", FileUtil.formatSize(bytes.length), path);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                Logger.log("Exception when decode an image...%s", e);
            } finally {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }
        }
        return true;
    }

    /**
     * 配置并创建一个multipart object
     *
     * @return multipart, null表示失败
     */
    protected MultipartEntity imageEntity(String path, int cityId, int lineId, String... items) {
        // Returns null if the base node cannot be created, the path is empty, the EXIF data cannot
        // be read, or building the parts throws.
        MultipartEntity entity = null;
        ObjectNode baseNode = AppInstallChecker.createBaseNode(context, false, "json");
        if (baseNode != null && !TextUtils.isEmpty(path)) {
            ObjectNode paramNode = JsonUtil.createObjectNode();
            paramNode.put("session_key", UserInfoManager.getInstance().getSessionKey(context));
            // The subclass fills paramNode after session_key is set, so a field with that same key
            // would replace it.
            params(paramNode, cityId, lineId, items);
            ExifInterface exif = null;
            try {
                // If EXIF cannot be read, the whole entity is abandoned, not just the EXIF fields.
                exif = new ExifInterface(path);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            ArrayNode exifArray = JsonUtil.createArrayNode();

            // 旋转角
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            // The orientation is sent only when the file defines one; each EXIF entry goes in as a
            // string id plus a value.
            if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
                ObjectNode orientationNode = JsonUtil.createObjectNode();
                orientationNode.put("id", "274"); // 274 代表 orientation
                orientationNode.put("val", orientation);
                exifArray.add(orientationNode);
            }

            // 经纬度
            float[] latlng = new float[2];
            // A latitude of exactly 0 counts as no location, so latitude and longitude are both
            // skipped together.
            if (exif.getLatLong(latlng) && latlng[0] != 0) {
                ObjectNode latNode = JsonUtil.createObjectNode();
                latNode.put("id", "2"); // 2 代表纬度
                latNode.put("val", latlng[0]);
                exifArray.add(latNode);

                ObjectNode longNode = JsonUtil.createObjectNode();
                longNode.put("id", "4"); // 4 代表经度
                longNode.put("val", latlng[1]);
                exifArray.add(longNode);
            }

            // 日期
            String date = exif.getAttribute(ExifInterface.TAG_DATETIME);
            if (date != null) {
                ObjectNode dateNode = JsonUtil.createObjectNode();
                dateNode.put("id", "306"); // 306 日期
                dateNode.put("val", date);
                exifArray.add(dateNode);
            }
            Logger.log("Param of image exif::%s", exifArray);
            // The EXIF entries are stored as a JSON string rather than a nested array, and are
            // left out entirely when there are none.
            if (exifArray.size() > 0) {
                paramNode.put("exif", JsonUtil.toJsonString(exifArray));
            }

            try {
                // One yyyy-MM-dd string serves as the encryption argument and as the value of part
                // ke. It is computed once so the two cannot differ if the clock passes midnight in
                // between.
                String time = DateFormatUtility.format(System.currentTimeMillis(), "yyyy-MM-dd");
                // params is attached only after the EXIF step, so the encrypted JSON includes
                // everything added to paramNode.
                baseNode.put("params", paramNode);

                {
                    entity = new MultipartEntity();
                    String json = EncryptUtils.encrypt(JsonUtil.toJsonString(baseNode), time);
                    entity.addPart("p", new StringBody(json, Charset.forName("UTF-8")));
                }

                {
                    entity.addPart("v", new StringBody("2", Charset.forName("UTF-8")));
                }

                {
                    entity.addPart("ke", new StringBody(time, Charset.forName("UTF-8")));
                }
            } catch (Exception e) {
                entity = null;
                Logger.log("Exception when create multipart...%s", e);
            }
        }
        return entity;
    }

    /**
     * 向params node填充额外参数
     */
    protected abstract void params(ObjectNode paramNode, int cityId, int lineId, String... items);

    /**
     * 缩放一张最长边在edge以内的bitmap
     */
    public static Bitmap scaleImageFromFile(final String pathName, final float edge) {
        // Decodes in two passes: first bounds only, then a sampled decode, followed by a matrix
        // scale that brings the longest side down to edge. For example, 3000×4000 with edge 2100
        // gives rate 1.33 and inSampleSize round(1.905)=2. That decodes to 1500×2000, so scale is
        // 0.95 and the bitmap is returned without the matrix step.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
        int width = options.outWidth;
        int height = options.outHeight;
        float scale = 1.0f;
        // rate is the aspect ratio. Images more elongated than 4:1 are decoded at full resolution
        // and returned unscaled.
        float rate = 1.0f * Math.max(width, height) / Math.min(width, height);
        // Equal width and height match neither branch below, so a square image keeps the default
        // inSampleSize and relies on the matrix step alone.
        if (rate > 4) {
            options.inSampleSize = 1;
        } else if (width > height && width > edge) {
            // Math.round can pick a factor that leaves the decode above edge, and the matrix step
            // then trims the rest. For example, 5000 wide gives round(2.38)=2, so it decodes at
            // 2500 and is then scaled by 1/1.19 to 2100.
            options.inSampleSize = Math.round(options.outWidth / edge);
        } else if (width < height && height > edge) {
            options.inSampleSize = Math.round(options.outHeight / edge);
        }
        try {
            options.inJustDecodeBounds = false;
            // RGB_565 uses half the memory per pixel of ARGB_8888 and drops alpha, which the JPEG
            // output does not keep anyway.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            bitmap = BitmapFactory.decodeFile(pathName, options);

            if (bitmap == null) {
                return null;
            }

            if (rate > 4) {
                Logger.log("Irregular image are decoding, rate is %s", rate);
                return bitmap;
            }

            // After a real decode, outWidth and outHeight hold the sampled size, and the matrix
            // step crops and scales using that size.
            width = options.outWidth;
            height = options.outHeight;
        } catch (Throwable e) {
            // A decode error is only logged. bitmap then still holds the null from the bounds-only
            // pass, so null is returned.
            Logger.log("Exception when decode an image...%s", e);
        }

        if (bitmap != null) {
            // A scale above 1 means the longest side is still over edge. Multiplying by 1/scale
            // lands that side exactly on edge.
            scale = Math.max(width, height) / edge;
            Logger.log("Normal image are decoding, rate is %s, scale is %s", rate, scale);
            if (scale <= 1.0f) {
            } else {
                Matrix matrix = new Matrix();
                // 缩小到最长边等于edge
                matrix.postScale(1.0f / scale, 1.0f / scale);
                try {
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                } catch (Throwable e) {
                    Logger.log("Exception when decode an image...%s", e);
                    // If scaling fails, the result is null rather than the unscaled bitmap.
                    bitmap = null;
                }
            }
        }
        return bitmap;
    }

    /**
     * Decodes with a sample size so the image roughly fits w by h, with no matrix step, so
     * rounding can leave the result above the bounds. Width is tested only against w and height
     * only against h, and a square image is never sampled. For example, 4000×3000 with w 1000
     * gives inSampleSize 4 and a 1000×750 result.
     */
    public static Bitmap compressImageFromFile(final String pathName, float w, float h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
        float width = options.outWidth;
        float height = options.outHeight;
        if (width > height && width > w) {
            options.inSampleSize = Math.round(options.outWidth / w);
        } else if (width < height && height > h) {
            options.inSampleSize = Math.round(options.outHeight / h);
        }
        // Only the untouched default needs this clamp: inside either branch the ratio is above 1,
        // so round already gives at least 1.
        options.inSampleSize = Math.max(options.inSampleSize, 1);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        bitmap = BitmapFactory.decodeFile(pathName, options);
        return bitmap;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    /**
     * The base JPEG quality for uploads. onProcessStart halves it for results over 8 MB, and
     * subclasses may override it.
     */
    public int bitmapCompressQuality() {
        return 40;
    }

    /**
     * Subclasses implement the upload of imageList for the given city and line ids and report
     * progress through listener; what the returned ints mean is defined by them.
     */
    public abstract int[] work(ProcessListener listener, int cityId, int lineId, List<PoiImage> imageList);
}
