/*
 * Receives a batch of parameter maps from an Rx stream and passes each non-null map, in list
 * order, to the subclass parser. Completion and error signals are ignored here.
 */
package com.vallalia.travelplan.network.subscriber;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscriber;

public abstract class BaseBatchSubscriber extends Subscriber<ArrayList<HashMap<String, Object>>> {


    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(ArrayList<HashMap<String, Object>> paramMaps) {
        // A null batch counts as size 0, so nothing is parsed.
        int size = paramMaps == null ? 0 : paramMaps.size();
        for (int i = 0; i < size; i++) {
            HashMap<String, Object> paramMap = paramMaps.get(i);
            if (paramMap != null) {
                // If one map fails, the exception is printed and the loop continues, so later maps
                // in the batch are still parsed.
                try { bOnParseMethods(paramMap); } catch (Exception e) { e.printStackTrace(); }
            }
        }
    }

    protected abstract void bOnParseMethods(HashMap<String, Object> paramMap);

}
