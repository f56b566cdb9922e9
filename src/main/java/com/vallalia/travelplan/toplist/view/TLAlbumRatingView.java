/*
 * Inflates a five-star rating row into this LinearLayout and marks stars as selected for a given
 * count, so the selected state of each star shows the rating.
 */
package com.vallalia.travelplan.toplist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.vallalia.travelplan.R;

public class TLAlbumRatingView extends LinearLayout
{
    /**
     * Star view ids in display order, so index i - 1 holds star i; the five entries match the
     * upper bound checked in setRates.
     */
    private int[] ratingIds = {R.id.rating_one, R.id.rating_two, R.id.rating_three, R.id.rating_four, R.id.rating_five};

    public TLAlbumRatingView(Context context)
    {
        super(context);
        initView(context);
    }

    public TLAlbumRatingView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        initView(context);
    }

    private void initView(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.tl_album_rating, this);
    }

    public void setRates(int count)
    {
        // A count of 3 selects stars one to three, while 0, negative counts and counts above 5
        // select none.
        if(count != 0 && count <= 5)
            for(int i = 1; i <= count; i++)
                findViewById(ratingIds[i - 1]).setSelected(true);
    }
}
