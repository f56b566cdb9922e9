package com.vallalia.travelplan.presenter;

import android.app.Activity;
import android.content.Intent;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.model.OctopusDataModel;
import com.vallalia.travelplan.mvp.IOctopusUIContext;
import com.vallalia.travelplan.mvp.OctopusUIPresenter;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.List;

/**
 * Picker for adding photos to a note's image library: the picked photos go back to the note as
 * a JSON array under "images" with result 1914.
 */
public class OctopusAppendUIPresenter extends OctopusUIPresenter {

    public static final int RESULT_APPEND = 1914;

    public OctopusAppendUIPresenter(IOctopusUIContext uiContext, OctopusDataModel dataModel) {
        super(uiContext, dataModel);
    }

    @Override
    protected void onDone(List<PoiImage> images) {
        Activity activity = uiContext.octopusUIContextGetActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("images", JsonUtil.toJson((Object) images));
        activity.setResult(RESULT_APPEND, data);
        activity.finish();
    }
}
