/*
 * Shows a swipeable destination list driven by a ParrotMeDestUIPresenter. parrotBindUIPresenter
 * creates the presenter on its first call and returns the same instance afterward.
 * onActivityCreated configures the presenter with an adapter builder, the root view and the data
 * container. It then refreshes at once, so data loads as soon as the fragment is created.
 */
package com.vallalia.travelplan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.presenter.CtDataCallback;
import com.vallalia.travelplan.presenter.ParrotMeDestAdapterBuilder;
import com.vallalia.travelplan.presenter.ParrotMeDestUIPresenter;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.view.SwipeContainer;

public class ParrotMeDestFragment extends IParrotBaseFragment {

    @ViewInject(value = R.id.parrotDataContainer)
    protected SwipeContainer parrotDataContainer;

    protected ParrotMeDestUIPresenter parrotMeDestUIPresenter;

    @Override
    public int parrotBindContentViewLayoutRes() {
        return R.layout.atom_parrot_me_dest;
    }

    @Override
    public CtDataCallback parrotBindUIPresenter() {
        // onActivityCreated uses this field without a null check, so this method must have run
        // before it.
        if (parrotMeDestUIPresenter == null) {
            parrotMeDestUIPresenter = new ParrotMeDestUIPresenter(this);
        }
        return parrotMeDestUIPresenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        parrotMeDestUIPresenter
                .builder()

                .withAdapterBuilder(new ParrotMeDestAdapterBuilder())
                .withRoot(mRoot)
                .withDataContainer(parrotDataContainer);

        // The first load is not deferred until the screen is visible, unlike ParrotMeNoteFragment.
        parrotMeDestUIPresenter.refresh(true);
    }
}
