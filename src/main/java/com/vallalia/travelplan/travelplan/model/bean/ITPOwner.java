/*
 * Indexable, growable container contract with an explicit create step, releasable through
 * Releasable.
 */
package com.vallalia.travelplan.travelplan.model.bean;

import com.vallalia.travelplan.common.util.Releasable;

public interface ITPOwner extends Releasable {
    int size();

    ITPOwner get( int position );

    boolean add( ITPOwner bkPlan );

    void create();
}
