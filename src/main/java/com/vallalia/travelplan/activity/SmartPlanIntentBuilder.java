/*
 * Collects a plan, a source and two flags through chained setters and turns them into one Intent
 * for TLAlbumMainActivity only when a start method runs, so the setters may be called in any order
 * and the last value given to each field wins.
 */
package com.vallalia.travelplan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.toplist.control.activity.TLAlbumMainActivity;

/**
 * Opens a smart plan's detail page (TLAlbumMainActivity) for the plan it is given. The setters have
 * several names, as the screens call them; each returns the builder. The plan goes in as "planitem"
 * and its id as "EXTRA_BOOK_ID", the source as "EXTRA_FROM", with the abroad and show-smart flags the
 * page reads. The page has no edit, preview, map, menu or tab options: the index and mode setters
 * the list screens call are accepted and change nothing.
 */
public class SmartPlanIntentBuilder {

    private PlanItemBean plan;
    private String from;
    private boolean abroad;
    /**
     * showSmart starts true, so the page gets EXTRA_IS_SHOW_SMART true unless a caller turns it
     * off; abroad starts false.
     */
    private boolean showSmart = true;

    public SmartPlanIntentBuilder setPlanItem(PlanItemBean plan) {
        this.plan = plan;
        return this;
    }

    /**
     * setPlan, setBean, setItem, planItem and withItem all forward to setPlanItem, so they
     * overwrite one and the same field.
     */
    public SmartPlanIntentBuilder setPlan(PlanItemBean plan) {
        return setPlanItem(plan);
    }

    public SmartPlanIntentBuilder setBean(PlanItemBean plan) {
        return setPlanItem(plan);
    }

    public SmartPlanIntentBuilder setItem(PlanItemBean plan) {
        return setPlanItem(plan);
    }

    public SmartPlanIntentBuilder planItem(PlanItemBean plan) {
        return setPlanItem(plan);
    }

    public SmartPlanIntentBuilder withItem(PlanItemBean plan) {
        return setPlanItem(plan);
    }

    public SmartPlanIntentBuilder setFrom(String from) {
        this.from = from;
        return this;
    }

    /**
     * Each source alias forwards to setFrom; a null source means no EXTRA_FROM extra at all.
     */
    public SmartPlanIntentBuilder setApiFrom(String from) {
        return setFrom(from);
    }

    public SmartPlanIntentBuilder setSource(String from) {
        return setFrom(from);
    }

    public SmartPlanIntentBuilder from(String from) {
        return setFrom(from);
    }

    public SmartPlanIntentBuilder setAbroad(boolean abroad) {
        this.abroad = abroad;
        return this;
    }

    public SmartPlanIntentBuilder setShowSmart(boolean showSmart) {
        this.showSmart = showSmart;
        return this;
    }

    /**
     * From here to setAutoClose every setter ignores its argument and only returns the builder, so
     * a chain through them yields the same Intent as one without them.
     */
    public SmartPlanIntentBuilder setTargetIndex(int index) {
        return this;
    }

    public SmartPlanIntentBuilder setTabIndex(int index) {
        return this;
    }

    public SmartPlanIntentBuilder setTypeIndex(int index) {
        return this;
    }

    public SmartPlanIntentBuilder setIndex(int index) {
        return this;
    }

    public SmartPlanIntentBuilder setPosition(int position) {
        return this;
    }

    public SmartPlanIntentBuilder position(int position) {
        return this;
    }

    public SmartPlanIntentBuilder setEditable(boolean editable) {
        return this;
    }

    public SmartPlanIntentBuilder editable(boolean editable) {
        return this;
    }

    public SmartPlanIntentBuilder setEditMode(boolean editMode) {
        return this;
    }

    public SmartPlanIntentBuilder setAddMode(boolean addMode) {
        return this;
    }

    public SmartPlanIntentBuilder online(boolean online) {
        return this;
    }

    public SmartPlanIntentBuilder setPreview(boolean preview) {
        return this;
    }

    public SmartPlanIntentBuilder setCollapsible(boolean collapsible) {
        return this;
    }

    public SmartPlanIntentBuilder setShowMap(boolean showMap) {
        return this;
    }

    public SmartPlanIntentBuilder setShowMenu(boolean showMenu) {
        return this;
    }

    public SmartPlanIntentBuilder setShowTitle(boolean showTitle) {
        return this;
    }

    public SmartPlanIntentBuilder setAutoClose(boolean autoClose) {
        return this;
    }

    /**
     * build changes nothing; the Intent is made only inside the start methods.
     */
    public SmartPlanIntentBuilder build() {
        return this;
    }

    private Intent intent(Context context) {
        Intent intent = new Intent(context, TLAlbumMainActivity.class);
        // Without a plan neither planitem nor EXTRA_BOOK_ID is put, so the page opens with no plan
        // extras.
        if (plan != null) {
            intent.putExtra("planitem", plan);
            intent.putExtra("EXTRA_BOOK_ID", plan.getId());
        }
        if (from != null) {
            intent.putExtra("EXTRA_FROM", from);
        }
        // Both flags are always put, so the page reads explicit values even when no setter was
        // called.
        intent.putExtra("EXTRA_IS_ABROAD", abroad);
        intent.putExtra("EXTRA_IS_SHOW_SMART", showSmart);
        // Starting an activity from a non-Activity context such as the application context needs
        // FLAG_ACTIVITY_NEW_TASK; an Activity context keeps the page in the current task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * open and launch forward here; each call builds a fresh Intent from the current fields, so
     * the builder can be started again after changing them.
     */
    public void start(Context context) {
        context.startActivity(intent(context));
    }

    public void open(Context context) {
        start(context);
    }

    public void launch(Context context) {
        start(context);
    }

    public void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(intent(activity), requestCode);
    }

    public void startForResult(Fragment fragment, int requestCode) {
        // The fragment must be attached, since its activity supplies the context for the Intent.
        fragment.startActivityForResult(intent(fragment.getActivity()), requestCode);
    }
}
