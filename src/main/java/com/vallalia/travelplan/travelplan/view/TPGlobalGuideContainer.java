/*
 * A one-time guide overlay: needToVisible shows it only when the TP_HORI_GUIDE preference file
 * lacks its key, visible records that key so later checks skip it, and lifting a finger removes
 * the view from its parent.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class TPGlobalGuideContainer extends TPProgressLoadingMaskView {

    public TPGlobalGuideContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void gone(){
        if (getParent() != null){
            ((ViewGroup)getParent()).removeView(this);
        }
    }

    public void needToVisible(){

        boolean isNeedVisible = false;

        //判断是否初次使用横版,如果是,则需要显示引导
        if ( getContext() != null ){

            SharedPreferences preferences = getContext().getSharedPreferences("TP_HORI_GUIDE",Context.MODE_PRIVATE);

            if (preferences != null){
                // Only the key's presence matters; the stored value is never read here.
                isNeedVisible = !preferences.contains("TP_HORI_GUIDE");
            }
            else {
                isNeedVisible = true;
            }
        }

        if (isNeedVisible){
            visible();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_UP:
                gone();
                break;
        }

        // The up event is still passed to the superclass after removal.
        return super.onTouchEvent(event);
    }

    public void visible(){
        if ( getContext() != null ){

            setVisibility(VISIBLE);

            SharedPreferences preferences = getContext().getSharedPreferences("TP_HORI_GUIDE",Context.MODE_PRIVATE);
            if (preferences != null){
                SharedPreferences.Editor  editor = preferences.edit();
                editor.putInt("TP_HORI_GUIDE",1);
                editor.commit();	//commit是同步方法,apply是异步方法
            }
        }
    }
}
