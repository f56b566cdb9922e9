package com.vallalia.travelplan.travelplan.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.NetworkUtil;
import com.vallalia.travelplan.common.db.imp.trip.TrBookElementDao;
import com.vallalia.travelplan.myinfo.model.UserManager;

import java.io.File;

/**
 * Plan screen helpers: whether a plan's offline file is on the device, whether favoring is open
 * for a plan's owner, and the empty/error hint of a plan page.
 */
public class DisplayUtil {

    /** Room a plan's cached images need before they are written (5 MB). */
    private static final long MIN_FREE_SPACE = 5L * 1024 * 1024;

    /**
     * A plan counts as downloaded when its "<planDir>/<id>.qtp" file is there and not empty.
     */
    public static boolean hasPlanFile(Context context, int planId) {
        if (context == null || planId <= 0) {
            return false;
        }
        String name = new TPQtpFileUtility(context, planId).getQtpFileName();
        if (name == null) {
            return false;
        }
        File file = new File(name);
        return file.exists() && file.length() > 0;
    }

    public static boolean isPlanDownloaded(Context context, int planId) {
        return hasPlanFile(context, planId);
    }

    public static boolean hasDownloaded(Context context, int planId) {
        return hasPlanFile(context, planId);
    }

    public static boolean hasOfflineData(Context context, int planId) {
        return hasPlanFile(context, planId);
    }

    public static boolean isOffLinePlan(Context context, int planId) {
        return hasPlanFile(context, planId);
    }

    public static boolean isOffLineTravelPlan(Context context, int planId) {
        return hasPlanFile(context, planId);
    }

    public static boolean isBookExisting(Context context, int book) {
        return hasPlanFile(context, book);
    }

    /**
     * A trip book is local when its elements are stored in the database.
     */
    public static boolean hasLocalBook(Context context, int bookId) {
        TrBookElementDao elementDao = new TrBookElementDao(context);
        try {
            return elementDao.findByBook(bookId).size() > 0;
        } finally {
            elementDao.close();
        }
    }

    /**
     * The plan folder has room for cached images.
     */
    public static boolean hasEnoughStorage(Context context, int planId) {
        String dir = NetworkUtil.getPlanDirectory(context, planId);
        return dir != null && new File(dir).getUsableSpace() > MIN_FREE_SPACE;
    }

    /**
     * Favoring a plan's POIs is open unless the plan belongs to the logged-in user.
     */
    public static boolean isFavorEnabled(Context context, String ownerId) {
        return StringUtil.isEmpty(ownerId) || !StringUtil.equals(ownerId, UserManager.getUserId(context));
    }

    public static boolean isFavorite(Context context, String ownerId) {
        return isFavorEnabled(context, ownerId);
    }

    /**
     * Shows the page's "no data" hint (yNoneDataHintTextView) with the text and, when not 0, the
     * image above it.
     */
    public static void showHint(View root, int imageRes, int textRes) {
        if (root == null) {
            return;
        }
        TextView hint = (TextView) root.findViewById(R.id.yNoneDataHintTextView);
        if (hint != null) {
            hint.setText(textRes);
            hint.setCompoundDrawablesWithIntrinsicBounds(0, imageRes, 0, 0);
            hint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the error page: the title in the navigation bar and the reason as the hint.
     */
    public static void showErrorView(View root, int titleRes, int reasonRes) {
        if (root == null) {
            return;
        }
        root.setVisibility(View.VISIBLE);
        TextView title = (TextView) root.findViewById(R.id.yNaviTitleTextView);
        if (title != null) {
            title.setText(titleRes);
        }
        showHint(root, 0, reasonRes);
    }
}
