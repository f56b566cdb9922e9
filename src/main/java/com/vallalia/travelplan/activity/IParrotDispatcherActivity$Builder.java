package com.vallalia.travelplan.activity;

import android.app.Activity;
import android.content.Intent;

import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.model.CtData;

import java.io.Serializable;

/**
 * Passed whole as the "build" extra, so it must stay Serializable. A non-null parent must be
 * serializable too, or writing the intent fails.
 */
public class IParrotDispatcherActivity$Builder implements Serializable {

    /**
     * Fixed so serialized instances stay readable after fields change. Changing it breaks reading
     * older serialized forms.
     */
    private static final long serialVersionUID = -5994938328608495364L;

    public int entry;
    public CtData parent;
    public int poiId;
    public int poiType;
    public int book;
    public String name;
    public String parrotApiFrom;
    public String secondApiFrom;

    /**
     * entry becomes the "type" extra. The dispatcher handles 6 and 8, and 0 makes it close
     * immediately.
     */
    public IParrotDispatcherActivity$Builder(int entry) {
        this.entry = entry;
    }

    public IParrotDispatcherActivity$Builder setParent(CtData parent) {
        this.parent = parent;
        return this;
    }

    public IParrotDispatcherActivity$Builder setPoiId(int poiId) {
        this.poiId = poiId;
        return this;
    }

    public IParrotDispatcherActivity$Builder setPoiType(int poiType) {
        this.poiType = poiType;
        return this;
    }

    public IParrotDispatcherActivity$Builder setBook(int book) {
        this.book = book;
        return this;
    }

    public IParrotDispatcherActivity$Builder setName(String name) {
        this.name = name;
        return this;
    }

    public IParrotDispatcherActivity$Builder setParrotApiFrom(String parrotApiFrom) {
        this.parrotApiFrom = parrotApiFrom;
        return this;
    }

    public IParrotDispatcherActivity$Builder setSecondApiFrom(String secondApiFrom) {
        this.secondApiFrom = secondApiFrom;
        return this;
    }

    /**
     * Always uses request code 20. The result comes back to the fragment.
     */
    public void build(CmBaseFragment fragment) {
        Intent intent = new Intent(fragment.pGetActivity(), IParrotDispatcherActivity.class);
        intent.putExtra("type", entry);
        intent.putExtra("build", this);
        fragment.startActivityForResult(intent, 20);
    }

    public void build(Activity activity) {
        Intent intent = new Intent(activity, IParrotDispatcherActivity.class);
        intent.putExtra("type", entry);
        intent.putExtra("build", this);
        activity.startActivityForResult(intent, 20);
    }
}
