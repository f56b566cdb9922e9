/*
 * Shows a POI detail screen for the CtData passed under the "parent" argument.
 * parrotBindUIPresenter creates a ParrotPoiDetailPresenter once. onActivityCreated reads the
 * argument again, wraps it in a ParrotPoiDetailParam with a flag derived from its poiType, then
 * prepares and loads the presenter.
 */
package com.vallalia.travelplan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.presenter.CtDataCallback;
import com.vallalia.travelplan.presenter.ParrotPoiDetailParam;
import com.vallalia.travelplan.presenter.ParrotPoiDetailPresenter;
import com.vallalia.travelplan.model.CtData;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.view.SwipeContainer;

public class ParrotPoiDetailFragment extends IParrotBaseFragment {

    @ViewInject(id = R.id.parrotDataContainer) protected SwipeContainer parrotDataContainer;

    protected ParrotPoiDetailPresenter parrotPoiDetailUIPresenter;

    /**
     * Stores the POI under the "parent" key, which onActivityCreated reads back.
     */
    public static ParrotPoiDetailFragment newInstance(CtData parent) {
        Bundle args = new Bundle();
        args.putSerializable("parent", parent);
        ParrotPoiDetailFragment fragment = new ParrotPoiDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int parrotBindContentViewLayoutRes() {
        return R.layout.atom_parrot_poi_detail;
    }

    @Override
    public CtDataCallback parrotBindUIPresenter() {
        // Created only once, so later binds reuse the same presenter.
        if (parrotPoiDetailUIPresenter == null) {
            pGetSerializableExtra("parent", CtData.class);
            parrotPoiDetailUIPresenter = new ParrotPoiDetailPresenter(this);
        }
        return parrotPoiDetailUIPresenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CtData parent = pGetSerializableExtra("parent", CtData.class);
        // With no argument nothing is loaded. Otherwise the presenter must already exist, because
        // it is used without a null check.
        if (parent != null) {
            // The second constructor argument is true only when poiType equals 2; for example,
            // poiType 5 gives false.
            parrotPoiDetailUIPresenter.prepare().setParam(new ParrotPoiDetailParam(parent, parent.poiType == 2)).setRoot(mRoot).setContainer(parrotDataContainer);
            parrotPoiDetailUIPresenter.load(true);
        }
    }

}
