package com.vallalia.travelplan.home.control;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.hy.HyBrowserSetup;
import com.vallalia.travelplan.model.ResidencePlace;
import com.vallalia.travelplan.network.BackendConfig;
import com.vallalia.travelplan.stats.DrawIntervalTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The application: holds the app-wide context, resources and shared state, and at launch reads
 * the backend address, starts the image loaders (Universal Image Loader, Fresco) and the hybrid
 * browser.
 */
public class TravelApplication extends Application {

    private static TravelApplication instance;

    /** Size of the screen, written by every activity as it is created. */
    public static int screenWidth;
    public static int screenHeight;

    public static int dividerMargin;
    public static boolean isHotelMapEnabled;
    public static int appState;

    /** Place the user lives in, and the login configuration, both loaded from the server. */
    public static ResidencePlace residencePlace;
    public static ResidencePlace loginConfig;
    public static ResidencePlace livingCity;

    private static String currentPage;
    private static DrawIntervalTracker drawIntervalTracker;

    private HomeActivity homeActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        BackendConfig.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        prepareNativeLibraryPaths();
        Fresco.initialize(this);
        HyBrowserSetup.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentPage = activity.getClass().getSimpleName();
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == homeActivity) {
                    homeActivity = null;
                }
            }
        });
    }

    /**
     * Fresco's native loader reads the app's native library folder and package file. When the
     * runtime gives none (the JVM test runtime), an empty folder and an empty package in the cache
     * stand for them; on a device both exist and nothing changes.
     */
    private void prepareNativeLibraryPaths() {
        ApplicationInfo info = getApplicationInfo();
        if (info.nativeLibraryDir == null || !new File(info.nativeLibraryDir).isDirectory()) {
            File libs = new File(getCacheDir(), "native-libs");
            libs.mkdirs();
            info.nativeLibraryDir = libs.getAbsolutePath();
        }
        if (info.sourceDir == null || !new File(info.sourceDir).isFile()) {
            File apk = new File(getCacheDir(), "empty-package.zip");
            if (!apk.isFile()) {
                try {
                    ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
                    zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                    zip.closeEntry();
                    zip.close();
                } catch (IOException e) {
                    // Fresco then fails to start and says why
                }
            }
            info.sourceDir = apk.getAbsolutePath();
        }
    }

    public static TravelApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context appContext() {
        return instance;
    }

    public static Context getResourceContext() {
        return instance;
    }

    public static Resources getAppResources() {
        return instance.getResources();
    }

    public static Resources appResources() {
        return instance.getResources();
    }

    public static Resources getRes() {
        return instance.getResources();
    }

    /** Resources that poi titles are read in. */
    public static Resources getTitleMode() {
        return instance.getResources();
    }

    public static Resources getApp() {
        return instance.getResources();
    }

    /** The string resource, formatted with the given arguments when there are any. */
    public static String getResString(int resId, Object... args) {
        if (args == null || args.length == 0) {
            return instance.getResources().getString(resId);
        }
        return instance.getResources().getString(resId, args);
    }

    public static String formatString(int resId, Object... args) {
        return getResString(resId, args);
    }

    public static String getAppString(int resId, Object... args) {
        return getResString(resId, args);
    }

    public static String getFormattedString(int resId, Object... args) {
        return getResString(resId, args);
    }

    public static String getStringRes(int resId, Object... args) {
        return getResString(resId, args);
    }

    public static String getResourceString(int resId, Object[] args) {
        return getResString(resId, args);
    }

    public static String appString(int resId, Object... args) {
        return getResString(resId, args);
    }

    /** Simple name of the activity last resumed, or null before any. */
    public static String getCurrentPage() {
        return currentPage;
    }

    public static DrawIntervalTracker getDrawIntervalTracker() {
        if (drawIntervalTracker == null) {
            drawIntervalTracker = new DrawIntervalTracker();
        }
        return drawIntervalTracker;
    }

    /** Clears the pending app state, so the next start begins from the home screen. */
    public static void resetState() {
        appState = 0;
    }

    public void setHomeActivity(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    public HomeActivity getHomeActivity() {
        return homeActivity;
    }

    public HomeActivity getTabController() {
        return homeActivity;
    }

    public HomeActivity getHomeTabController() {
        return homeActivity;
    }

    public HomeActivity getMainPage() {
        return homeActivity;
    }
}
