package com.vallalia.travelplan.adapter;

import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.holder.ViewHolderLayout;
import com.vallalia.travelplan.rely.com.edmodo.rangebar.RangeBar;
import com.vallalia.travelplan.utils.inject.ViewInject;

@ViewHolderLayout(value = R.layout.atom_gl_dt_hotel_menu_rank_header)
public class DtHotelListMenuRankAdapter$HotelListMenuRankHeaderHolder extends BaseHeaderHolder {
    @ViewInject(value = R.id.dtPriceLabel)
    protected TextView mPriceLabel;
    @ViewInject(value = R.id.dtPriceRangeBar)
    protected RangeBar mPriceRangeBar;

    public DtHotelListMenuRankAdapter$HotelListMenuRankHeaderHolder(View itemView) {
        super(itemView);
    }

    /**
     * The tick count comes from capTexts.length so every tick has a label. Each call installs a
     * new touch listener on the label.
     */
    public void onBind(String[] capTexts, int leftIndex, int rightIndex,
            com.vallalia.travelplan.rely.com.edmodo.rangebar.d valueChangeListener) {
        mPriceLabel.setOnTouchListener(new PriceLabelTouchListener(this));
        mPriceRangeBar.setTickCount(capTexts.length);
        mPriceRangeBar.setCapTexts(capTexts);
        mPriceRangeBar.setThumbIndices(leftIndex, rightIndex);
        mPriceRangeBar.setOnRangeBarChangeListener(valueChangeListener);
    }

    /**
     * Read by the adapter as an index into priceRangeSet.
     */
    public int getRangeBarLeftIndex() {
        return mPriceRangeBar.a();
    }

    /**
     * Read by the adapter as the right thumb's index into priceRangeSet.
     */
    public int getRangeBarRightIndex() {
        return mPriceRangeBar.b();
    }
}
