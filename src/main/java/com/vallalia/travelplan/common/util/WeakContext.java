/*
 * Holds a Context only through a WeakReference, so this holder does not keep it alive. reset
 * installs a new Context only once the old one has been collected or was null, and isEmptyRef
 * reports exactly that state.
 */
package com.vallalia.travelplan.common.util;

import android.content.Context;

import java.lang.ref.WeakReference;

public class WeakContext<C extends Context> implements Releasable {
	private WeakReference<C> yWeakContext;

    public WeakContext(C context) {
    	put(context);
    }
    
    /**
     * Nulls the reference holder, so no other method of this object may be called afterwards.
     */
    @Override
    public void release() {
    	yWeakContext.clear();
    	yWeakContext = null;
    }

    public C getContext(){
        return yWeakContext.get();
    }
    
    private void put(C context) {
    	yWeakContext = new WeakReference<C>(context);
    }
    
    public void reset(C context){
    	if(isEmptyRef()) {
    		put(context);
    	}
    }
    
    public boolean isEmptyRef() {
    	return getContext() == null;
    }
}
