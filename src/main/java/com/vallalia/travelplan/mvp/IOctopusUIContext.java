package com.vallalia.travelplan.mvp;

import android.app.Activity;
import android.content.Context;

/**
 * What an octopus (photo picker) presenter needs from its screen.
 */
public interface IOctopusUIContext {

    Activity octopusUIContextGetActivity();

    Context octopusUIContextGetContext();

    boolean octopusUIContextIsAvailable();

    void octopusUIContextLoadingProgress(boolean refresh, boolean show);

    void octopusUIContextShowMessage(int resId);

    void octopusUIContextShowMessage(String msg);

    /** How many photos may be picked; 0 or less means no limit. */
    int octopusUIContextCanSelectedCount();
}
