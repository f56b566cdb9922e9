package com.vallalia.travelplan.presenter;

import android.app.Activity;

import com.vallalia.travelplan.model.OctopusDataModel;
import com.vallalia.travelplan.mvp.IOctopusUIContext;
import com.vallalia.travelplan.mvp.OctopusUIPresenter;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.travelplan.control.activity.BkTravelDaysActivity;

import java.util.List;

/**
 * Picker that starts a new note: the picked photos go to the travel days screen, which groups
 * them by day and creates the note.
 */
public class OctopusIssueUIPresenter extends OctopusUIPresenter {

    public OctopusIssueUIPresenter(IOctopusUIContext uiContext, OctopusDataModel dataModel) {
        super(uiContext, dataModel);
    }

    @Override
    protected void onDone(List<PoiImage> images) {
        Activity activity = uiContext.octopusUIContextGetActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        BkTravelDaysActivity.from(activity, images);
        activity.finish();
    }
}
