package com.vallalia.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.poi.model.PoiPurchase;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

import java.util.List;

public class PePurchaseContainer extends LinearLayout {

	@ViewInject(id = R.id.purchaseListContainer)
	protected LinearLayout purchaseList;
	
	@ViewInject(id = R.id.purchaseMore)
	protected TextView purchaseMore;

	public PePurchaseContainer(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.atom_gl_pe_purchase, this);
		ViewInjector.inject(this);
	}

	public final void bindPurchases(List<PoiPurchase> purchases, String poiId, int purchaseCount, OnClickListener onClickListener) {
		int purchaseSize = purchases == null ? 0 : purchases.size();
		if (purchaseSize == 0) {
			return;
		}
		setVisibility(VISIBLE);
		if (purchaseCount > purchaseSize) {
			purchaseMore.setText(getResources().getString(R.string.atom_gl_pePurchaseMore, purchaseCount - purchaseSize));
			purchaseMore.setTag(poiId);
			purchaseMore.setOnClickListener(onClickListener);
			purchaseMore.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < purchaseSize; i++) {
			PoiPurchase purchase = purchases.get(i);
			if (purchase != null) {
				PurchaseItemView view = new PurchaseItemView(this, getContext());
				view.bind(purchase);
				view.setTag(purchase);
				view.setOnClickListener(onClickListener);
				purchaseList.addView(view);
			}
		}
	}

}
