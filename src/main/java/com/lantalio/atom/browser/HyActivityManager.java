/*
 * Tracks the hybrid web activities that are alive and hands out activity classes from a fixed pool
 * of twenty. A pool class is marked busy when an ActivityItem for one of its instances is added,
 * and free when that item is removed. startActivity launches the first free class, or the last
 * pool class when none is free. ActivityItems are kept newest first, each holding the pages shown
 * in that activity, so name lookups and getTopActivity find the most recent match.
 * backToWebViewByName uses that list to return to a page either inside the current activity or by
 * bringing an older activity forward.
 */
package com.lantalio.atom.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lantalio.atom.browser.activity.HyWebActivity01;
import com.lantalio.atom.browser.activity.HyWebActivity02;
import com.lantalio.atom.browser.activity.HyWebActivity03;
import com.lantalio.atom.browser.activity.HyWebActivity04;
import com.lantalio.atom.browser.activity.HyWebActivity05;
import com.lantalio.atom.browser.activity.HyWebActivity06;
import com.lantalio.atom.browser.activity.HyWebActivity07;
import com.lantalio.atom.browser.activity.HyWebActivity08;
import com.lantalio.atom.browser.activity.HyWebActivity09;
import com.lantalio.atom.browser.activity.HyWebActivity10;
import com.lantalio.atom.browser.activity.HyWebActivity11;
import com.lantalio.atom.browser.activity.HyWebActivity12;
import com.lantalio.atom.browser.activity.HyWebActivity13;
import com.lantalio.atom.browser.activity.HyWebActivity14;
import com.lantalio.atom.browser.activity.HyWebActivity15;
import com.lantalio.atom.browser.activity.HyWebActivity16;
import com.lantalio.atom.browser.activity.HyWebActivity17;
import com.lantalio.atom.browser.activity.HyWebActivity18;
import com.lantalio.atom.browser.activity.HyWebActivity19;
import com.lantalio.atom.browser.activity.HyWebActivity20;
import com.lantalio.atom.browser.util.AnimationTool;
import com.lantalio.hy.hywebview.HyWebViewInfo;
import com.lantalio.hy.util.WebViewAttributeParseUtil;
import com.lantalio.hy.util.animation.HyAnimationUtil;

import java.util.LinkedList;
import java.util.UUID;

public class HyActivityManager {
    /**
     * Created when the class loads; getInstance always returns this one object.
     */
    private static final HyActivityManager manager = new HyActivityManager();
    /**
     * Newest first, because addActivityItem inserts at index 0.
     */
    private LinkedList<ActivityItem>      activityItems;

    /**
     * Fixed pool of activity classes in the order 01 to 20. This order decides which free class
     * getFreeHyWebBaseActivity picks first.
     */
    private LinkedList<ActivityClazzItem> activityClassItems;

    private HyActivityManager() {
        activityItems = new LinkedList<ActivityItem>();
        activityClassItems = new LinkedList<ActivityClazzItem>();
        activityClassItems.add(new ActivityClazzItem(this, HyWebActivity01.class));
        activityClassItems.add(new ActivityClazzItem(this, HyWebActivity02.class));
        activityClassItems.add(new ActivityClazzItem(this, HyWebActivity03.class));
        activityClassItems.add(new ActivityClazzItem(this, HyWebActivity04.class));
        activityClassItems.add(new ActivityClazzItem(this, HyWebActivity05.class));
        activityClassItems.add(new ActivityClazzItem(this, HyWebActivity06.class));
        activityClassItems.add(new ActivityClazzItem(this, HyWebActivity07.class));
        activityClassItems.add(new ActivityClazzItem(this, HyWebActivity08.class));
        activityClassItems.add(new ActivityClazzItem(this, HyWebActivity09.class));
        activityClassItems.add(new ActivityClazzItem(this, HyWebActivity10.class));
        activityClassItems.add(new ActivityClazzItem(this, HyWebActivity11.class));
        activityClassItems.add(new ActivityClazzItem(this, HyWebActivity12.class));
        activityClassItems.add(new ActivityClazzItem(this, HyWebActivity13.class));
        activityClassItems.add(new ActivityClazzItem(this, HyWebActivity14.class));
        activityClassItems.add(new ActivityClazzItem(this, HyWebActivity15.class));
        activityClassItems.add(new ActivityClazzItem(this, HyWebActivity16.class));
        activityClassItems.add(new ActivityClazzItem(this, HyWebActivity17.class));
        activityClassItems.add(new ActivityClazzItem(this, HyWebActivity18.class));
        activityClassItems.add(new ActivityClazzItem(this, HyWebActivity19.class));
        activityClassItems.add(new ActivityClazzItem(this, HyWebActivity20.class));
    }

    public static HyActivityManager getInstance() {
        return manager;
    }

    /**
     * Compares Class objects by identity and returns null for any class outside the pool.
     */
    private ActivityClazzItem getActivityClazzItem(Class clazz) {

        for (ActivityClazzItem item : activityClassItems) {
            if (clazz == item.clazz) {
                return item;
            }
        }
        return null;
    }

    public LinkedList<ActivityItem> getActivityItems() {
        return activityItems;
    }

    /**
     * The activity must be an instance of one of the pool classes, because the lookup result is
     * dereferenced directly. Its class is recorded so that removal can still free the slot after
     * the activity reference has been dropped.
     */
    public void addActivityItem(ActivityItem item) {
        item.clazz = item.activity.getClass();
        activityItems.add(0, item);
        getActivityClazzItem(item.activity.getClass()).state = 1;
    }

    /**
     * Ids are compared ignoring case. The first match, which is the newest, wins; null if there is
     * none.
     */
    public ActivityItem getActivityItem(String id) {
        for (ActivityItem item : activityItems) {
            if (item.id.equalsIgnoreCase(id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the newest ActivityItem whose pages include the given name, ignoring case, or null
     * when no activity holds it.
     */
    public ActivityItem hasWebView(String name) {
        for (ActivityItem item : activityItems) {
            if (item.hasPageInfo(name)) {
                return item;
            }
        }
        return null;
    }

    public int getActivitySize() {
        return activityItems.size();
    }

    /**
     * Null is ignored. A paused item stays in the list with only its activity reference dropped,
     * so its class stays busy and name lookups still find its pages. Only a non-paused item is
     * removed and its pool class set back to free.
     */
    public void removeActivityItem(ActivityItem item) {
        if (item != null) {
            if (item.isPause) {
                item.activity = null;
            } else {
                activityItems.remove(item);
                getActivityClazzItem(item.clazz).state = 0;
            }
        }
    }

    /**
     * Scans the pool in order for state 0. For example, with classes 01 and 02 busy it returns 03.
     * When all twenty are busy it reuses the last class, 20.
     */
    private Class getFreeHyWebBaseActivity() {
        Class clazz = null;
        for (ActivityClazzItem item : activityClassItems) {
            if (item.state == 0) {
                clazz = item.clazz;
                break;
            }
        }
        if (clazz == null) {
            clazz = activityClassItems.peekLast().clazz;
        }
        return clazz;
    }

    /**
     * Launches for a result with HyWebBaseActivity.REQUEST_CODE and sets open_type to
     * OPEN_TYPE_DEFAULT only when the caller left it out. The entering screen uses the animation
     * derived from the bundle's params, while the current screen stays under fadeStay.
     */
    public void startActivity(Activity activity, Bundle bundle) {
        Class clazz = getFreeHyWebBaseActivity();
        if (clazz != null) {
            Intent intent = new Intent();
            intent.setClass(activity, clazz);
            if (bundle == null) bundle = new Bundle();
            if (!bundle.containsKey("open_type")) bundle.putInt("open_type", HyWebBaseActivity.OPEN_TYPE_DEFAULT);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, HyWebBaseActivity.REQUEST_CODE);
            activity.overridePendingTransition(getAnimate(bundle), HyAnimationUtil.getInstance().fadeStay());
        }
    }

    /**
     * Parses the params string with the hy scheme parser into a new HyWebViewInfo, then takes
     * element 0 of the array that AnimationTool returns for its animate value.
     */
    private int getAnimate(Bundle bundle) {
        String params = bundle.getString("params");
        HyWebViewInfo hyWebViewInfo = new HyWebViewInfo();
        WebViewAttributeParseUtil.parseHyScheme(hyWebViewInfo, params);
        return AnimationTool.getAnimate(hyWebViewInfo.getAnimate())[0];
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP brings the existing instance of clazz forward and
     * finishes the activities above it, instead of creating a new instance. open_type defaults to
     * OPEN_TYPE_BACK here.
     */
    private void backToActivity(Activity activity, Class clazz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(activity, clazz);
        if (bundle == null) bundle = new Bundle();
        if (!bundle.containsKey("open_type")) bundle.putInt("open_type", HyWebBaseActivity.OPEN_TYPE_BACK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Does nothing when no activity holds the page. When the page belongs to a different activity,
     * the name is passed as the name extra and the data, only if non-empty, as the hydata extra to
     * that activity's class.
     */
    public void backToWebViewByName(HyWebBaseActivity activity, String name, String data) {
        ActivityItem item = hasWebView(name);
        if (item != null) {
            if (item.activity == activity) {
                // 同一个 Activity 则直接回到对应页面，无需跳转
                item.activity.backTo(name, data);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("name", name);
                if (!TextUtils.isEmpty(data)) {
                    bundle.putString("hydata", data);
                }
                backToActivity(activity, item.clazz, bundle);
            }
        }
    }

    /**
     * Finishes every item that still has an activity, then empties the list, dropping paused items
     * as well.
     */
    public void destroyAllActivity() {
        for (ActivityItem activityItem : activityItems) {
            if (activityItem.activity != null) {
                activityItem.activity.finish();
            }
        }
        activityItems.clear();
    }

    /**
     * Items are newest first, so this returns the most recently added item that still has an
     * activity. Paused items whose activity was dropped are skipped.
     */
    public HyWebBaseActivity getTopActivity() {
        for (ActivityItem activityItem : activityItems) {
            if (activityItem.activity != null) {
                return activityItem.activity;
            }
        }
        return null;
    }

    /**
     * Pool slot for one activity class. After construction, only state is changed, by the manager.
     */
    static class ActivityClazzItem {
        private final HyActivityManager manager;

        public ActivityClazzItem(HyActivityManager manager, Class clazz) {
            this.manager = manager;
            this.clazz = clazz;
            this.state = 0;
        }

        public Class clazz;
        public int   state;      // 0 空闲 1繁忙
    }

    /**
     * One live or paused web activity and the pages it shows. id is a random UUID set on
     * construction, and clazz is filled in by addActivityItem.
     */
    public static class ActivityItem {
        public String                      id;
        public HyWebBaseActivity           activity;
        public Class                       clazz;
        public boolean                     isPause;
        public LinkedList<HyWebViewInfo> hyWebViews;

        public ActivityItem() {
            id = UUID.randomUUID().toString();
            hyWebViews = new LinkedList<HyWebViewInfo>();
        }

        public LinkedList<HyWebViewInfo> getHyWebViews() {
            return hyWebViews;
        }

        public void addHyWebViewInfo(HyWebViewInfo hyWebViewInfo) {
            hyWebViews.add(hyWebViewInfo);
        }

        public void removeHyWebViewInfo(HyWebViewInfo hyWebViewInfo) {
            hyWebViews.remove(hyWebViewInfo);
        }

        /**
         * Pages without a name never match, and names are compared ignoring case.
         */
        public boolean hasPageInfo(String pageName) {
            for (HyWebViewInfo hyWebViewInfo : hyWebViews) {
                String name = hyWebViewInfo.getName();
                if (!TextUtils.isEmpty(name) && name.equalsIgnoreCase(pageName)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Matches the same way as hasPageInfo and returns the first matching page in the order the
         * pages were added.
         */
        public HyWebViewInfo getHyWebView(String pageName) {
            for (HyWebViewInfo hyWebViewInfo : hyWebViews) {
                String name = hyWebViewInfo.getName();
                if (!TextUtils.isEmpty(name) && name.equalsIgnoreCase(pageName)) {
                    return hyWebViewInfo;
                }
            }
            return null;
        }

    }
}
