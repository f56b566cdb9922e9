/*
 * A ViewPager that keeps two pages cached on each side of the current one and can jump back to its
 * first page.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.vallalia.travelplan.travelplan.util.Releasable;

public class TPGlobalPagerContainer extends ViewPager
    implements Releasable {



    public TPGlobalPagerContainer(Context context,
                                  AttributeSet attrs) {
        super(context, attrs);
        setOffscreenPageLimit(2);
    }

    /**
     * Returns -1 for any view passed in.
     */
    public static int getCurrentItem(View view){

        return -1;
    }

    public boolean backToFirst(){
        final boolean isHandled;
        // Returns true only when it actually moved, animating back to page 0.
        if (getCurrentItem() > 0){
            setCurrentItem(0,true);

            isHandled = true;
        }
        else {
            isHandled = false;
        }
        return isHandled;
    }


    @Override
    public void release() {
        setOnPageChangeListener(null);
    }


}
