package com.vallalia.travelplan.callback;

import com.vallalia.travelplan.model.MiFavResult;

/**
 * A tap on a favourite row.
 */
public interface FavItemClickListener {

    void onItemClickListener(MiFavResult favResult);
}
