/*
 * Sends text, images, music, video and web pages to the WeChat client through the Open SDK, and
 * offers helpers that turn bitmaps, streams, URLs and files into byte arrays. Every send method
 * shares one cached IWXAPI from makeIWXAP, then checks in the same order: empty input does
 * nothing, a missing client or an unsupported timeline shows a toast, and otherwise it builds a
 * media object, wraps it in a WXMediaMessage and sends a SendMessageToWX.Req. Image thumbnails are
 * scaled to THUMB_SIZE and JPEG-encoded by bmpToByteArray, which recycles the bitmap it is given.
 * Exceptions are logged and swallowed, except the FileNotFoundException from sendImagePath.
 */
package com.lantalio.hy.view.share.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.Toast;

import com.lantalio.hy.base.R;
import com.lantalio.hy.util.LogUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class WeChatShareUtil {
    /**
     * Lazily created by makeIWXAP and then shared by every later call, whatever Context those
     * calls pass.
     */
    private static IWXAPI api;

    /**
     * Thumbnail side in pixels; image thumbnails are scaled to 150x150 before encoding.
     */
    private static final int THUMB_SIZE = 150;
    private static final String TAG_TEXT = "text";
    private static final String TAG_IMAGE = "image";
    private static final String TAG_MUSIC = "music";
    private static final String TAG_VIDEO = "video";
    private static final String TAG_WEBPAGE = "webpage";
    /**
     * Lowest value of getWXAppSupportAPI() for which a timeline share is attempted; compared with
     * >= in isSupportTimeLine and in each send method.
     */
    public static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;


    /**
     * Builds the API on first use and returns the same instance after that. A null context throws
     * only while nothing is cached yet; once api exists, the context is ignored.
     */
    public static IWXAPI makeIWXAP(Context context) throws Exception {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both passed the outer check from creating it twice.
        if (api == null) {
            synchronized (WeChatShareUtil.class) {
                if (api == null) {
                    if (context == null) {
                        throw new Exception("makeIWXAP() param context is null !");
                    }
                    // Uses the application context so that the cached static API does not keep an
                    // Activity alive. The same id string is used here and when registering.
                    api = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WECHAT_APP_ID");
                    api.registerApp("YOUR_WECHAT_APP_ID");
                }
            }
        }
        return api;
    }

    /**
     * 是否安装
     *
     * @param context 上下文
     * @return 是否安装
     */
    public static boolean hasInstallWeixin(Context context) {
        // Any failure, including a null context on first use, is logged and reported as not
        // installed.
        boolean hasInstalled = false;
        try {
            hasInstalled = makeIWXAP(context).isWXAppInstalled();
        } catch (Exception e) {
            LogUtil.d("hyshare", "hasInstallWeixin() exception :" + e.getMessage());
        }
        return hasInstalled;
    }

    /**
     * 检测是否支持分享到朋友圈
     *
     * @param context 上下文
     * @return 是否支持
     */
    public static boolean isSupportTimeLine(Context context) {
        // Returns false when the client reports a lower API level or when creating the API throws.
        boolean supported = false;
        try {
            supported = makeIWXAP(context).getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION;
        } catch (Exception e) {
            LogUtil.d("hyshare", "isSupportTimeLine() exception :" + e.getMessage());
        }
        return supported;
    }


    /**
     * 调起微信客户端展示分享文本
     *
     * @param type      标题
     * @param text      文本内容
     * @param timeLine  发送到朋友圈  true or false
     */
    public static void sendTextMsg(Context context, String type, String text, boolean timeLine) {
        // Null or empty text returns silently, with no toast and no request.
        if (!TextUtils.isEmpty(text)) {
            try {
                IWXAPI wxApi = makeIWXAP(context);
                // Check order: a missing client takes priority over the timeline check. A timeline
                // share on an older client shows its own toast, and a chat share skips that check.
                if (!wxApi.isWXAppInstalled()) {
                    Toast.makeText(context, context.getString(R.string.pub_hy_weixin_errcode_not_installed), Toast.LENGTH_SHORT).show();
                } else if (timeLine && !(wxApi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION)) {
                    Toast.makeText(context, context.getString(R.string.pub_hy_weixin_errcode_not_support_timeline), Toast.LENGTH_SHORT).show();
                } else {
                    WXTextObject textObject = new WXTextObject();
                    textObject.text = text;

                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = textObject;
                    // The caller's type string becomes the message title, and the text is reused
                    // as the description.
                    msg.title = type;
                    msg.description = text;

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // Tag plus the millisecond clock, e.g. "text" followed by the current millis,
                    // so repeated shares get distinct ids.
                    req.transaction = buildTransaction(TAG_TEXT);
                    req.message = msg;
                    // timeLine picks the Moments scene; otherwise the message goes to a chat
                    // session.
                    req.scene = timeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    wxApi.sendReq(req);
                }
            } catch (Exception e) {
                LogUtil.d("hyshare", "sendTextMsg() exception :" + e.getMessage());
            }

        }
    }

    /**
     * 发送bitmap 到微信
     * @param context 上下文
     * @param bmp bitmap
     * @param timeLine 分享到朋友圈
     */
    public static void sendImageBitmap(Context context, Bitmap bmp, boolean timeLine) {
        // A null bitmap is ignored. Any non-null bitmap passed in is consumed: it is recycled here
        // or inside bmpToByteArray, so the caller must not use it afterwards.
        if (bmp != null) {
            try {
                IWXAPI wxApi = makeIWXAP(context);
                if (!wxApi.isWXAppInstalled()) {
                    Toast.makeText(context, context.getString(R.string.pub_hy_weixin_errcode_not_installed), Toast.LENGTH_SHORT).show();
                } else if (timeLine && !(wxApi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION)) {
                    Toast.makeText(context, context.getString(R.string.pub_hy_weixin_errcode_not_support_timeline), Toast.LENGTH_SHORT).show();
                } else {
                    WXImageObject imgObj = new WXImageObject(bmp);
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;
                    //设置缩略图
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                    // createScaledBitmap may return the source itself when it is already 150x150.
                    // The original is recycled only when a separate copy was made, so the
                    // thumbnail is never recycled before it is encoded.
                    if (thumbBmp != bmp) {
                        bmp.recycle();
                    }
                    // needRecycle is true, so the thumbnail bitmap is freed after it is encoded.
                    msg.thumbData = bmpToByteArray(thumbBmp, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction(TAG_IMAGE);
                    req.message = msg;
                    req.scene = timeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    wxApi.sendReq(req);
                }
            } catch (Exception e) {
                LogUtil.d("hyshare", "sendImageBitmap() exception :" + e.getMessage());
            }
        }

    }

    /**
     * 发送本地图片
     * @param context 上下文
     * @param imgPath 本地图片地址
     * @param timeLine 分享到朋友圈
     * @throws FileNotFoundException
     */
    public static void sendImagePath(Context context, String imgPath, boolean timeLine) throws FileNotFoundException {
        // An empty path returns silently. A path to a missing file throws FileNotFoundException
        // before the try block, so the caller gets it instead of a log line.
        if (!TextUtils.isEmpty(imgPath)) {
            File imgFile = new File(imgPath);
            if (!imgFile.exists()) {
                throw new FileNotFoundException("file not exist in path :" + imgPath);
            }
            try {
                IWXAPI wxApi = makeIWXAP(context);
                if (!wxApi.isWXAppInstalled()) {
                    Toast.makeText(context, context.getString(R.string.pub_hy_weixin_errcode_not_installed), Toast.LENGTH_SHORT).show();
                } else if (timeLine && !(wxApi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION)) {
                    Toast.makeText(context, context.getString(R.string.pub_hy_weixin_errcode_not_support_timeline), Toast.LENGTH_SHORT).show();
                } else {

                    // 初始化一个WXImageObject对象，填写图片路径
                    WXImageObject imgObj = new WXImageObject();
                    // The full image is passed to WeChat by path; only the thumbnail below is
                    // decoded in this process.
                    imgObj.setImagePath(imgPath);

                    // 初始化一个WXMediaMessage对象
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;

                    // 设置缩略图
                    Bitmap bmp = BitmapFactory.decodeFile(imgPath);
                    // Decodes the whole file just to make the 150x150 thumbnail, then drops the
                    // full-size bitmap when a scaled copy was produced.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                    if (thumbBmp != bmp) {
                        bmp.recycle();
                    }
                    msg.thumbData = WeChatShareUtil.bmpToByteArray(thumbBmp, true);
                    // 构造一个Req
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction(TAG_IMAGE);
                    req.message = msg;
                    req.scene = timeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    // 调用api接口发送数据到微信
                    wxApi.sendReq(req);
                }
            } catch (Exception e) {
                LogUtil.d("hyshare", "sendImagePath() exception :" + e.getMessage());
            }
        }
    }


    /**
     * 发送网络图片
     * @param context 上下文
     * @param imgURL 图片网络地址
     * @param timeLine 分享到朋友圈
     */
    public static void sendImageURL(Context context, String imgURL, boolean timeLine) {
        if (!TextUtils.isEmpty(imgURL)) {
            try {
                IWXAPI wxApi = makeIWXAP(context);
                if (!wxApi.isWXAppInstalled()) {
                    Toast.makeText(context, context.getString(R.string.pub_hy_weixin_errcode_not_installed), Toast.LENGTH_SHORT).show();
                } else if (timeLine && !(wxApi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION)) {
                    Toast.makeText(context, context.getString(R.string.pub_hy_weixin_errcode_not_support_timeline), Toast.LENGTH_SHORT).show();
                } else {
                    WXImageObject imgObj = new WXImageObject();
                    // The URL string is stored as the image path; the image content itself is only
                    // fetched to build the thumbnail.
                    imgObj.imagePath = imgURL;

                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;

                    // The image is downloaded on the calling thread. Network and I/O failures
                    // reach the outer catch and are only logged.
                    InputStream imgIn = new URL(imgURL).openStream();
                    Bitmap bmp;
                    try {
                        bmp = BitmapFactory.decodeStream(imgIn);
                    } finally {
                        // The stream is closed in finally, so it is released even if decoding
                        // throws.
                        imgIn.close();
                    }
                    // Same thumbnail rule as the other image paths: scale to THUMB_SIZE, and
                    // recycle the source only if a new bitmap came back.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                    if (thumbBmp != bmp) {
                        bmp.recycle();
                    }
                    msg.thumbData = bmpToByteArray(thumbBmp, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction(TAG_IMAGE);
                    req.message = msg;
                    req.scene = timeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    wxApi.sendReq(req);
                }
            } catch (Exception e) {
                LogUtil.d("hyshare", "sendImageURL() exception :" + e.getMessage());
            }
        }
    }

    /**
     * 发送音乐
     * @param context  上下文
     * @param lowBandURL 链接地址
     * @param useLowBand 是否作为低带宽地址
     * @param thumb 缩略图
     * @param title 标题
     * @param description 描述
     * @param timeLine 发送到朋友圈
     */
    public static void sendMusic(Context context, String lowBandURL, boolean useLowBand, Bitmap thumb, String title, String description, boolean timeLine) {
        if (!TextUtils.isEmpty(lowBandURL)) {
            try {
                IWXAPI wxApi = makeIWXAP(context);
                if (!wxApi.isWXAppInstalled()) {
                    Toast.makeText(context, context.getString(R.string.pub_hy_weixin_errcode_not_installed), Toast.LENGTH_SHORT).show();
                } else if (timeLine && !(wxApi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION)) {
                    Toast.makeText(context, context.getString(R.string.pub_hy_weixin_errcode_not_support_timeline), Toast.LENGTH_SHORT).show();
                } else {

                    WXMusicObject music = new WXMusicObject();
                    // The one URL goes into exactly one field: the low-band URL when useLowBand is
                    // true, otherwise the normal music URL.
                    if (useLowBand) {
                        music.musicLowBandUrl = lowBandURL;
                    } else {
                        music.musicUrl = lowBandURL;
                    }
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = music;
                    msg.title = title;
                    msg.description = description;

                    // The thumbnail is optional. It is not scaled, only cropped to a square by
                    // bmpToByteArray, and the caller's bitmap is recycled afterwards.
                    if (thumb != null) {
                        msg.thumbData = bmpToByteArray(thumb, true);
                    }

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction(TAG_MUSIC);
                    req.message = msg;
                    req.scene = timeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    wxApi.sendReq(req);
                }
            } catch (Exception e) {
                LogUtil.d("hyshare", "sendMusic() exception :" + e.getMessage());
            }
        }
    }

    /**
     * 发送视频
     * @param context 上下文
     * @param lowBandURL 链接地址
     * @param useLowBand 是否作为低带宽地址
     * @param thumb 缩略图
     * @param title 标题
     * @param description 描述
     * @param timeLine 发送到朋友圈
     */
    public static void sendVideo(Context context, String lowBandURL, boolean useLowBand, Bitmap thumb, String title, String description, boolean timeLine) {
        if (!TextUtils.isEmpty(lowBandURL)) {
            try {
                IWXAPI wxApi = makeIWXAP(context);
                if (!wxApi.isWXAppInstalled()) {
                    Toast.makeText(context, context.getString(R.string.pub_hy_weixin_errcode_not_installed), Toast.LENGTH_SHORT).show();
                } else if (timeLine && !(wxApi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION)) {
                    Toast.makeText(context, context.getString(R.string.pub_hy_weixin_errcode_not_support_timeline), Toast.LENGTH_SHORT).show();
                } else {

                    WXVideoObject video = new WXVideoObject();
                    // Same single-URL choice as sendMusic, between the low-band and the normal
                    // video URL.
                    if (useLowBand) {
                        video.videoLowBandUrl = lowBandURL;
                    } else {
                        video.videoUrl = lowBandURL;
                    }
                    // The video object is handed to the WXMediaMessage constructor instead of
                    // being assigned to mediaObject.
                    WXMediaMessage msg = new WXMediaMessage(video);
                    msg.title = title;
                    msg.description = description;

                    if (thumb != null) {
                        msg.thumbData = bmpToByteArray(thumb, true);
                    }

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction(TAG_VIDEO);
                    req.message = msg;
                    req.scene = timeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    wxApi.sendReq(req);
                }
            } catch (Exception e) {
                LogUtil.d("hyshare", "sendVideo() exception :" + e.getMessage());
            }
        }
    }

    /**
     * 分享网页
     *
     * @param context     上下文
     * @param webURL      网页地址
     * @param title       标题
     * @param description 描述
     * @param thumb       缩略图
     * @param timeLine    发送到朋友圈
     */
    public static void sendWebPage(Context context, String webURL, String title, String description, Bitmap thumb, boolean timeLine) {
        if (!TextUtils.isEmpty(webURL)) {
            try {
                IWXAPI wxApi = makeIWXAP(context);
                if (!wxApi.isWXAppInstalled()) {
                    Toast.makeText(context, context.getString(R.string.pub_hy_weixin_errcode_not_installed), Toast.LENGTH_SHORT).show();
                } else if (timeLine && !(wxApi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION)) {
                    Toast.makeText(context, context.getString(R.string.pub_hy_weixin_errcode_not_support_timeline), Toast.LENGTH_SHORT).show();
                } else {

                    // 初始化一个WXWebpageObject，填写url
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = webURL;
                    // 用WXWebpageObject对象初始化一个WXMediaMessage对象
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = title;
                    msg.description = description;
                    // An optional thumbnail is cropped to a square, JPEG-encoded, and the caller's
                    // bitmap is recycled.
                    if (thumb != null) {
                        msg.thumbData = bmpToByteArray(thumb, true);
                    }
                    // 构造一个Req
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction(TAG_WEBPAGE);
                    req.message = msg;
                    req.scene = timeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    // 调用api接口发送数据到微信
                    wxApi.sendReq(req);
                }
            } catch (Exception e) {
                LogUtil.d("hyshare", "sendWebPage() exception :" + e.getMessage());
            }
        }
    }

    /**
     * Makes the request's transaction id. Concatenation binds tighter than the conditional, so the
     * else branch is type + millis, e.g. "image" with clock 12345 gives "image12345". An empty or
     * null type yields only the millis.
     */
    private static String buildTransaction(final String type) {
        return TextUtils.isEmpty(type) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    /*===============-------BitMap <-> ByteArray Util-------===============*/

    /**
     * 将bitmap裁剪为正方形后转为JPEG bytearray
     * @param bmp            比特图
     * @param needRecycle 是否需要回收bmp
     * @return byte[] bytearray
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        // Crops the top-left square whose side is the smaller dimension, then encodes it as JPEG
        // at quality 100. Example: a 300x200 bitmap is not taller than wide, so the side is 200
        // and the region (0,0)-(200,200) is kept.
        int SquareWidth, SquareHeight;
        if (bmp.getHeight() > bmp.getWidth()) {
            SquareWidth = bmp.getWidth();
            SquareHeight = bmp.getWidth();
        } else {
            SquareWidth = bmp.getHeight();
            SquareHeight = bmp.getHeight();
        }

        // RGB_565 has no alpha channel, so transparent pixels do not survive into the JPEG.
        Bitmap squareBitmap = Bitmap.createBitmap(SquareWidth, SquareHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(squareBitmap);
        // The first pass returns as soon as the output stream closes. Closing a
        // ByteArrayOutputStream has no effect and throws no IOException, so the first pass is the
        // one that produces the result.
        for (int i = 0; i < 6; i++) {
            // The source and destination rectangles are equal, so pixels are copied 1:1 without
            // scaling; anything outside the square is dropped.
            canvas.drawBitmap(bmp, new Rect(0, 0, SquareWidth, SquareHeight), new Rect(0, 0, SquareWidth, SquareHeight), null);
            // The input is recycled only after it has been drawn, since drawing a recycled bitmap
            // is not allowed.
            if (needRecycle) {
                bmp.recycle();
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            squareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            // The temporary square bitmap is freed once its JPEG bytes are in the stream.
            squareBitmap.recycle();
            byte[] result = output.toByteArray();
            try {
                output.close();
                return result;
            } catch (Exception e) {
                SquareWidth = bmp.getHeight();
                SquareHeight = bmp.getHeight();
            }
        }
        // Reached only if every pass ends in the catch branch.
        return null;
    }

    /**
     * 读取HTML页面的字节流
     *
     * @param url 网址
     * @return 字节流
     */
    public static byte[] getHtmlByteArray(final String url) {
        // Fetches a URL with a single GET and returns the whole body, or null on failure.
        URL htmlUrl = null;
        InputStream inStream = null;
        try {
            htmlUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) htmlUrl.openConnection();
            // Only an HTTP 200 response gets a stream. For other status codes, or when the
            // connection throws, inStream stays null.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inStream = connection.getInputStream();
            }
        } catch (Exception e) {
            LogUtil.d("hyshare", "getHtmlByteArray() exception : " + e.getMessage());
        }
        // With a null stream, inputStreamToByte hits an exception on its first read, logs it and
        // returns null, so callers see null for any failed fetch.
        return inputStreamToByte(inStream);
    }

    /**
     * 将输入流转为字节流
     *
     * @param inputStream 输入流
     * @return 字节流
     */
    public static byte[] inputStreamToByte(InputStream inputStream) {
        // Copies a stream fully into memory. The result is null on any exception, so partial data
        // is never returned; the input stream is left open for the caller.
        byte[] data = null;
        try {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            int ch;
            // Reads one byte per call until end of stream (-1).
            while ((ch = inputStream.read()) != -1) {
                outStream.write(ch);
            }
            data = outStream.toByteArray();
            outStream.close();
        } catch (Exception e) {
            LogUtil.d("hyshare", "inputStreamToByte() exception : " + e.getMessage());
        }
        return data;
    }

    /**
     * Read data from file.
     *
     * @param path   文件路径
     * @param offset 偏移量
     * @param lens   长度，-1表示整个文件
     */
    public static byte[] readFromFile(String path, int offset, int lens) {
        // Returns null for a null path, a missing file, bad bounds or a read error. On success the
        // array holds exactly lens bytes starting at offset.
        if (path == null) {
            return null;
        }
        File file = new File(path);
        // check file
        if (!file.exists()) {
            LogUtil.i("hyshare", "readFromFile(): file not found");
            return null;
        }
        // A length of -1 means the whole file. After this, the bounds check only passes with
        // offset 0: for a 100-byte file, offset 40 gives 40 + 100 = 140 > 100, which returns null.
        if (lens == -1) {
            lens = (int) file.length();
        }
        LogUtil.d("hyshare", "readFromFile : offset = " + offset + " len = " + lens
                + " offset + len = " + (offset + lens));
        // check length
        if (offset < 0) {
            LogUtil.d("hyshare", "readFromFile invalid offset:" + offset);
            return null;
        }
        // This rejects lengths of zero or below, including -1 on an empty file, which becomes 0
        // above.
        if (lens <= 0) {
            LogUtil.d("hyshare", "readFromFile invalid len:" + lens);
            return null;
        }
        // The range must fit inside the file. For a 100-byte file, offset 90 with lens 10 is
        // accepted (100 is not > 100), while lens 11 is rejected.
        if (offset + lens > (int) file.length()) {
            LogUtil.d("hyshare", "readFromFile invalid file len:" + file.length());
            return null;
        }
        byte[] b = null;
        try {
            // Opened read-only. seek plus readFully reads exactly lens bytes, and reaching end of
            // file early throws into the catch.
            RandomAccessFile in = new RandomAccessFile(path, "r");
            b = new byte[lens];
            in.seek(offset);
            in.readFully(b);
            in.close();
        } catch (Exception e) {
            LogUtil.d("hyshare", "readFromFile : errMsg = " + e.getMessage());
            e.printStackTrace();
        }
        return b;
    }

}
