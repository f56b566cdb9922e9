package com.vallalia.travelplan.callback;

import com.vallalia.travelplan.model.MiFavResult;

/**
 * The "edit tags" action of a favourite row.
 */
public interface EditTagListener {

    void onEditTagListener(MiFavResult favResult);
}
