/*
 * Keeps the launch data in one static cache. init or getLaunchResult fills the cache lazily from
 * the JSON kept in preferences. checkLaunch sends the screen size, and only a successful answer
 * for its own task replaces the cache and the kept JSON. That answer also starts a download of the
 * splash image into files/launch, and getImagePath later finds the image there by its URL.
 */
package com.vallalia.travelplan.home;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallalia.travelplan.common.DeviceInfo;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.home.delegate.dc.AppLaunchDelegateDC;
import com.vallalia.travelplan.network.api.result.AppLaunchResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The launch data (app/launch): asked for at every start with the screen size, kept in the
 * preferences "app_launch" for the next start, its splash ad image (location) downloaded to the
 * app's files. Until a launch answer has been kept, getLaunchResult gives the defaults of
 * AppLaunchResult.
 */
public class AppLaunchHelper {
    private static final String PREFS = "app_launch";
    private static final String KEY_RESULT = "result";
    private static final String IMAGE_DIR = "launch";

    private static final AppLaunchHelper INSTANCE = new AppLaunchHelper();

    /**
     * Shared by every caller and guarded by the class lock. It stays null until the preferences
     * have been read with a non-null result or an answer has arrived.
     */
    private static AppLaunchResult launchResult;

    /**
     * The delegate of the latest request only; starting a new check releases the old one, and
     * answers to older tasks are dropped by equalsTask.
     */
    private AppLaunchDelegateDC launchDelegate;

    public static AppLaunchHelper getInstance() {
        return INSTANCE;
    }

    /** Reads the kept launch data (once). */
    public static synchronized void init() {
        if (launchResult == null) {
            Context context = TravelApplication.getContext();
            // With no application context yet, nothing is read and the cache stays null, so a
            // later call tries again.
            String json = context == null ? null : prefs(context).getString(KEY_RESULT, null);
            launchResult = json == null ? null : JsonUtil.fromJson(json, AppLaunchResult.class);
        }
    }

    public static void prepare() {
        init();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The launch data kept from the last answer, or the defaults. */
    public static synchronized AppLaunchResult getLaunchResult(Context context) {
        // The same lazy read as init but with the caller's context, so it also works when init ran
        // before the application existed.
        if (launchResult == null) {
            String json = prefs(context).getString(KEY_RESULT, null);
            launchResult = json == null ? null : JsonUtil.fromJson(json, AppLaunchResult.class);
        }
        // The defaults are a new object on each call and are never stored, so a later kept answer
        // still replaces them.
        return launchResult == null ? new AppLaunchResult() : launchResult;
    }

    public static AppLaunchResult getAppLaunchResult(Context context) {
        return getLaunchResult(context);
    }

    /** The file of a downloaded splash image, or null when it isn't there (yet). */
    public static String getImagePath(Context context, String url) {
        File file = imageFile(context, url);
        // An empty file counts as missing, so a download that wrote nothing is tried again after
        // the next successful check.
        return file.exists() && file.length() > 0 ? file.getAbsolutePath() : null;
    }

    private static File imageFile(Context context, String url) {
        File dir = new File(context.getFilesDir(), IMAGE_DIR);
        // The file is named by the hex of the URL's String hash; a hash of 255 gives "ff.img".
        return new File(dir, Integer.toHexString(url.hashCode()) + ".img");
    }

    /** Asks for the launch data; the answer is kept and its splash image downloaded. */
    public void checkLaunch() {
        final Context context = TravelApplication.getContext();
        if (launchDelegate != null) {
            // The previous request is released before it is replaced, so only one delegate is
            // live.
            launchDelegate.release();
        }
        launchDelegate = new AppLaunchDelegateDC(context);
        launchDelegate.setNetworkDelegateInterface(new NetworkDelegateInterface() {
            @Override
            public void onLoadFinish(Context c, NetworkTask task) {
                // The field is read when the answer arrives; if a newer check has replaced it,
                // equalsTask fails for the old task and its answer is ignored.
                AppLaunchDelegateDC dc = launchDelegate;
                AppLaunchResult result = dc == null || !dc.equalsTask(task) ? null : dc.get();
                if (result != null && dc.isSuccess()) {
                    synchronized (AppLaunchHelper.class) {
                        launchResult = result;
                    }
                    // commit writes synchronously, so the JSON is kept before the image download
                    // is started.
                    prefs(context).edit().putString(KEY_RESULT, JsonUtil.toJson(result)).commit();
                    // A download starts only when a location is given and no non-empty file for it
                    // exists yet.
                    if (result.location != null && result.location.length() > 0
                            && getImagePath(context, result.location) == null) {
                        downloadImage(context, result.location);
                    }
                }
            }

            @Override
            public void onLoadFailed(Context c, NetworkTask task) {
            }

            @Override
            public void onLoadCancel(Context c, NetworkTask task) {
            }

            @Override
            public boolean onLoadFileExisting(Context c, NetworkTask task) {
                return false;
            }
        });
        launchDelegate.execute(screenSize());
    }

    /** A launch through a link asks for the launch data as a normal start does. */
    public void onSchemeLaunch() {
        checkLaunch();
    }

    /** The supported size nearest to the screen, e.g. "1080x1920". */
    private static String screenSize() {
        // The shorter side is used, so portrait and landscape give the same width.
        int width = Math.min(DeviceInfo.getScreenWidth(), DeviceInfo.getScreenHeight());
        String[] sizes = AppLaunchDelegateDC.supportedSizes;
        String best = sizes[AppLaunchDelegateDC.SUPPORT_SIZE_INDEX_720x1280];
        int bestDiff = Integer.MAX_VALUE;
        for (String size : sizes) {
            // Each entry has the form "WxH" and only the part before 'x' is read; "1080x1920"
            // gives 1080, while an entry without 'x' makes substring throw.
            int w = Integer.parseInt(size.substring(0, size.indexOf('x')));
            int diff = Math.abs(w - width);
            // Strict less-than keeps the earlier entry on a tie. With widths 720 and 1080 and a
            // screen width of 900, both differ by 180 and the 720 entry wins.
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        return best;
    }

    private static void downloadImage(final Context context, final String url) {
        NetworkTask.create(context, url, new NetworkDelegateInterface() {
            @Override
            public void onLoadFinish(Context c, NetworkTask task) {
                byte[] bytes = task.getResult();
                // An empty answer writes no file, so getImagePath keeps returning null for this
                // URL.
                if (bytes == null || bytes.length == 0) {
                    return;
                }
                File file = imageFile(context, url);
                // The launch folder is created first; if that fails, opening the stream throws and
                // the catch below handles it.
                file.getParentFile().mkdirs();
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        out.write(bytes);
                    } finally {
                        out.close();
                    }
                } catch (IOException e) {
                    // A partly written file is removed, because getImagePath would take any
                    // non-empty file as a finished image.
                    file.delete();
                }
            }

            @Override
            public void onLoadFailed(Context c, NetworkTask task) {
            }

            @Override
            public void onLoadCancel(Context c, NetworkTask task) {
            }

            @Override
            public boolean onLoadFileExisting(Context c, NetworkTask task) {
                return false;
            }
        });
    }
}
