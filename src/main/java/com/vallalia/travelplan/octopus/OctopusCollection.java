package com.vallalia.travelplan.octopus;

import android.util.SparseArray;

import com.vallalia.travelplan.model.Octopus;

/**
 * Photos of the picker grouped by id (0 is every photo), each group keyed by its position.
 */
public interface OctopusCollection {

    SparseArray<Octopus> getOctopuses(int dtId);
}
