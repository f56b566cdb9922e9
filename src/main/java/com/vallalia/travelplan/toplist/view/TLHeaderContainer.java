/*
 * LinearLayout that inflates tl_album_detail_header into itself;
 * TLAlbumElementContainer.fillHeader fills its views, and initView adds it as the list header.
 */
package com.vallalia.travelplan.toplist.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.vallalia.travelplan.R;

public class TLHeaderContainer extends LinearLayout {
	
	public TLHeaderContainer(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.tl_album_detail_header , this);
	}
		
}
