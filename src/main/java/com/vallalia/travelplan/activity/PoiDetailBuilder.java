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
public class PoiDetailBuilder {

    private PlanItemBean plan;
    private String from;
    private boolean abroad;
    private boolean showSmart = true;

    public PoiDetailBuilder setPlanItem(PlanItemBean plan) {
        this.plan = plan;
        return this;
    }

    public PoiDetailBuilder setPlan(PlanItemBean plan) {
        return setPlanItem(plan);
    }

    public PoiDetailBuilder setBean(PlanItemBean plan) {
        return setPlanItem(plan);
    }

    public PoiDetailBuilder setItem(PlanItemBean plan) {
        return setPlanItem(plan);
    }

    public PoiDetailBuilder planItem(PlanItemBean plan) {
        return setPlanItem(plan);
    }

    public PoiDetailBuilder withItem(PlanItemBean plan) {
        return setPlanItem(plan);
    }

    public PoiDetailBuilder setFrom(String from) {
        this.from = from;
        return this;
    }

    public PoiDetailBuilder setApiFrom(String from) {
        return setFrom(from);
    }

    public PoiDetailBuilder setSource(String from) {
        return setFrom(from);
    }

    public PoiDetailBuilder from(String from) {
        return setFrom(from);
    }

    public PoiDetailBuilder setAbroad(boolean abroad) {
        this.abroad = abroad;
        return this;
    }

    public PoiDetailBuilder setShowSmart(boolean showSmart) {
        this.showSmart = showSmart;
        return this;
    }

    public PoiDetailBuilder setTargetIndex(int index) {
        return this;
    }

    public PoiDetailBuilder setTabIndex(int index) {
        return this;
    }

    public PoiDetailBuilder setTypeIndex(int index) {
        return this;
    }

    public PoiDetailBuilder setIndex(int index) {
        return this;
    }

    public PoiDetailBuilder setPosition(int position) {
        return this;
    }

    public PoiDetailBuilder position(int position) {
        return this;
    }

    public PoiDetailBuilder setEditable(boolean editable) {
        return this;
    }

    public PoiDetailBuilder editable(boolean editable) {
        return this;
    }

    public PoiDetailBuilder setEditMode(boolean editMode) {
        return this;
    }

    public PoiDetailBuilder setAddMode(boolean addMode) {
        return this;
    }

    public PoiDetailBuilder online(boolean online) {
        return this;
    }

    public PoiDetailBuilder setPreview(boolean preview) {
        return this;
    }

    public PoiDetailBuilder setCollapsible(boolean collapsible) {
        return this;
    }

    public PoiDetailBuilder setShowMap(boolean showMap) {
        return this;
    }

    public PoiDetailBuilder setShowMenu(boolean showMenu) {
        return this;
    }

    public PoiDetailBuilder setShowTitle(boolean showTitle) {
        return this;
    }

    public PoiDetailBuilder setAutoClose(boolean autoClose) {
        return this;
    }

    public PoiDetailBuilder build() {
        return this;
    }

    private Intent intent(Context context) {
        Intent intent = new Intent(context, TLAlbumMainActivity.class);
        if (plan != null) {
            intent.putExtra("planitem", plan);
            intent.putExtra("EXTRA_BOOK_ID", plan.getId());
        }
        if (from != null) {
            intent.putExtra("EXTRA_FROM", from);
        }
        intent.putExtra("EXTRA_IS_ABROAD", abroad);
        intent.putExtra("EXTRA_IS_SHOW_SMART", showSmart);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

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
        fragment.startActivityForResult(intent(fragment.getActivity()), requestCode);
    }
}
