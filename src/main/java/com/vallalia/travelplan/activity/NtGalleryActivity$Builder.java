package com.vallalia.travelplan.activity;

import android.content.Context;
import android.content.Intent;

import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable so it can travel as the "build" intent extra. The activity updates checked and
 * imageId while it is open.
 */
public class NtGalleryActivity$Builder implements Serializable {
    private static final long serialVersionUID = -2552570377170543534L;

    protected List<PoiImage> images;
    protected NtGalleryActivity$Builder$FACE face = NtGalleryActivity$Builder$FACE.NORMAL;
    protected int dbId;
    protected int book;
    protected int poiId;
    protected int poiType;
    protected int checked;
    protected int checkMax;
    protected int position;
    protected String actions;
    protected int imageId;
    protected int apiParamId;
    protected int apiParamType;
    protected boolean showResource;

    public NtGalleryActivity$Builder setImages(List<PoiImage> images) {
        this.images = images;
        return this;
    }

    public NtGalleryActivity$Builder setFace(NtGalleryActivity$Builder$FACE face) {
        this.face = face;
        return this;
    }

    public NtGalleryActivity$Builder setDbId(int dbId) {
        this.dbId = dbId;
        return this;
    }

    public NtGalleryActivity$Builder setBook(int book) {
        this.book = book;
        return this;
    }

    public NtGalleryActivity$Builder setPoiId(int poiId) {
        this.poiId = poiId;
        return this;
    }

    public NtGalleryActivity$Builder setPoiType(int poiType) {
        this.poiType = poiType;
        return this;
    }

    public NtGalleryActivity$Builder setChecked(int checked) {
        this.checked = checked;
        return this;
    }

    public NtGalleryActivity$Builder setCheckMax(int checkMax) {
        this.checkMax = checkMax;
        return this;
    }

    public NtGalleryActivity$Builder setPosition(int position) {
        this.position = position;
        return this;
    }

    public NtGalleryActivity$Builder setActions(String actions) {
        this.actions = actions;
        return this;
    }

    public NtGalleryActivity$Builder setApiParamId(int apiParamId) {
        // Values <= 0 are ignored and the earlier value, 0 by default, is kept.
        if (apiParamId > 0) this.apiParamId = apiParamId;
        return this;
    }

    public NtGalleryActivity$Builder setApiParamType(int apiParamType) {
        if (apiParamType > 0) this.apiParamType = apiParamType;
        return this;
    }

    public NtGalleryActivity$Builder setShowResource(boolean showResource) {
        this.showResource = showResource;
        return this;
    }

    /**
     * Both build methods overwrite the static list, so only one gallery's images are held at a
     * time. This one uses request code 19 so the caller receives the 1916 result.
     */
    public void build(CmBaseActivity activity) {
        NtGalleryActivity.images = this.images;
        Intent intent = new Intent(activity, NtGalleryActivity.class);
        intent.putExtra("build", this);
        activity.startActivityForResult(intent, 19);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the gallery. No result comes back.
     */
    public void build(Context context) {
        NtGalleryActivity.images = this.images;
        Intent intent = new Intent(context, NtGalleryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("build", this);
        context.startActivity(intent);
    }
}
