/*
 * Collects the extras for opening NtAdvanceActivity through chained setters, and builds the Intent
 * only when a start method is called. Each alias setter delegates to setPlan, setFrom,
 * setItemOrder or setListFilter, so any alias has the same effect. intent() adds an extra only
 * when its field holds a set value, so unset values are left out of the Intent rather than sent as
 * defaults. A launcher can be started more than once, and each call builds a fresh Intent from the
 * current fields.
 */
package com.vallalia.travelplan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;

/**
 * Opens the note reader (NtAdvanceActivity) for the plan it is given. The setters have several
 * names, as the screens call them; each returns the launcher. The plan goes in as "planitem" and
 * its id as "EXTRA_BOOK_ID", the source as "EXTRA_FROM", with the list filter and order of the
 * list it was picked from.
 */
public class NoteReaderLauncher {

    private PlanItemBean plan;
    private String from;
    /**
     * 0 means unset, and only a non-zero id is sent as EXTRA_ID.
     */
    private int dbId;
    /**
     * -1 means unset. Only 0 or above is sent, so the first row, position 0, still goes through.
     */
    private int position = -1;
    /**
     * Also unset at -1, and sent only when it is 0 or more.
     */
    private int itemOrder = -1;
    private String listFilter;
    /**
     * 0 means unset, and only positive ids are sent. The same holds for countryId.
     */
    private int cityId;
    private int countryId;

    public NoteReaderLauncher setPlan(PlanItemBean plan) {
        this.plan = plan;
        return this;
    }

    public NoteReaderLauncher setPlanItem(PlanItemBean plan) {
        return setPlan(plan);
    }

    public NoteReaderLauncher setBean(PlanItemBean plan) {
        return setPlan(plan);
    }

    public NoteReaderLauncher plan(PlanItemBean plan) {
        return setPlan(plan);
    }

    public NoteReaderLauncher withPlan(PlanItemBean plan) {
        return setPlan(plan);
    }

    public NoteReaderLauncher withPlanItem(PlanItemBean plan) {
        return setPlan(plan);
    }

    public NoteReaderLauncher withItem(PlanItemBean plan) {
        return setPlan(plan);
    }

    public NoteReaderLauncher withBean(PlanItemBean plan) {
        return setPlan(plan);
    }

    public NoteReaderLauncher setFrom(String from) {
        this.from = from;
        return this;
    }

    public NoteReaderLauncher from(String from) {
        return setFrom(from);
    }

    public NoteReaderLauncher withFrom(String from) {
        return setFrom(from);
    }

    public NoteReaderLauncher fromSource(String from) {
        return setFrom(from);
    }

    public NoteReaderLauncher setSource(String from) {
        return setFrom(from);
    }

    public NoteReaderLauncher withSource(String from) {
        return setFrom(from);
    }

    public NoteReaderLauncher setApiFrom(String from) {
        return setFrom(from);
    }

    /** Opens the note's local (database) copy with this id. */
    public NoteReaderLauncher withDbId(int dbId) {
        this.dbId = dbId;
        return this;
    }

    public NoteReaderLauncher setPosition(int position) {
        this.position = position;
        return this;
    }

    public NoteReaderLauncher setItemOrder(int itemOrder) {
        this.itemOrder = itemOrder;
        return this;
    }

    public NoteReaderLauncher itemOrder(int itemOrder) {
        return setItemOrder(itemOrder);
    }

    public NoteReaderLauncher setListFilter(String listFilter) {
        this.listFilter = listFilter;
        return this;
    }

    public NoteReaderLauncher listFilter(String listFilter) {
        return setListFilter(listFilter);
    }

    /** The city or country the plan was picked in. */
    public NoteReaderLauncher setCityId(int cityId) {
        this.cityId = cityId;
        return this;
    }

    public NoteReaderLauncher setCountryId(int countryId) {
        this.countryId = countryId;
        return this;
    }

    /**
     * Returns the same launcher unchanged. The Intent is built only inside the start methods.
     */
    public NoteReaderLauncher build() {
        return this;
    }

    private Intent intent(Context context) {
        Intent intent = new Intent(context, NtAdvanceActivity.class);
        // Without a plan, neither planitem nor EXTRA_BOOK_ID is sent, and the reader gets only the
        // other extras, such as EXTRA_ID from withDbId.
        if (plan != null) {
            intent.putExtra("planitem", plan);
            intent.putExtra("EXTRA_BOOK_ID", plan.getId());
        }
        if (dbId != 0) {
            intent.putExtra("EXTRA_ID", dbId);
        }
        if (from != null) {
            intent.putExtra("EXTRA_FROM", from);
        }
        if (listFilter != null) {
            intent.putExtra("listFilter", listFilter);
        }
        if (itemOrder >= 0) {
            intent.putExtra("itemOrder", itemOrder);
        }
        if (cityId > 0) {
            intent.putExtra("cityId", cityId);
        }
        if (countryId > 0) {
            intent.putExtra("countryId", countryId);
        }
        if (position >= 0) {
            intent.putExtra("position", position);
        }
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK. An Activity context starts it in its own task without the flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public void start(Context context) {
        context.startActivity(intent(context));
    }

    public void launch(Context context) {
        start(context);
    }

    /**
     * The Intent is built with the fragment's host activity as its context, so the fragment must
     * be attached for getActivity() to return one.
     */
    public void start(Fragment fragment) {
        fragment.startActivity(intent(fragment.getActivity()));
    }

    /**
     * The result comes back to this activity's onActivityResult with requestCode.
     */
    public void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(intent(activity), requestCode);
    }

    /**
     * Started through the fragment, so the result is delivered to the fragment's onActivityResult
     * with this request code. The fragment must be attached.
     */
    public void startForResult(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(intent(fragment.getActivity()), requestCode);
    }
}
