/*
 * Shows a single POI full-screen as an overlay with its title, avatar and note. The fragment hides
 * itself on attach, and a tap on the root or on the memo hides it again. from() writes into the
 * injected views, so it needs the view already created.
 */
package com.vallalia.travelplan.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.utils.inject.ViewInject;

public class NtPoiFragment  extends CmBaseFragment {

    @ViewInject(value = R.id.bodyTitle)
    protected TextView bodyTitle;
    @ViewInject(value = R.id.bodyAvatar)
    protected TextView bodyAvatar;
    @ViewInject(value = R.id.bodyMemo)
    protected TextView bodyMemo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.atom_gl_nt_advance_galaxy_poi_full_screen, container, false);
        mRoot.setOnClickListener(this);
        return mRoot;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The overlay starts hidden until the host shows it.
        pHideFragment(this, 0, 0);
    }

    @Override
    public void onClick(View v) {
        pHideFragment(this, 0, 0);
    }

    public void from(APoi poi, String note) {
        String title = poi.title(TravelApplication.getAppResources());
        // When the POI has no title, the peNameEssay string is shown instead.
        bodyTitle.setText(TextUtils.isEmpty(title) ? TravelApplication.getResString(R.string.peNameEssay) : title);
        // A drawable resource is set as the background first, and then iconAvatar is applied to
        // the same view.
        bodyAvatar.setBackgroundResource(poi.iconAvatarDrawable());
        poi.iconAvatar().applyTo(bodyAvatar);
        bodyMemo.setText(note);
        // Routing memo taps to onClick means a tap on the memo also closes the overlay.
        bodyMemo.setOnClickListener(this);
    }
}
