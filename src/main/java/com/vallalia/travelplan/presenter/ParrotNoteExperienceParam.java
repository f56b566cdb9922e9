package com.vallalia.travelplan.presenter;

import com.vallalia.travelplan.activity.IParrotDispatcherActivity;

/**
 * What the note experience page shows: the place of the note the builder names.
 */
public class ParrotNoteExperienceParam {

    public final IParrotDispatcherActivity.Builder builder;

    public ParrotNoteExperienceParam(IParrotDispatcherActivity.Builder builder) {
        this.builder = builder;
    }
}
