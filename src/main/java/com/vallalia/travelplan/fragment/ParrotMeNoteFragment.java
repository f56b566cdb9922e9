/*
 * Shows a swipeable note list driven by a ParrotMeNoteUIPresenter. The presenter is created on the
 * first call to parrotBindUIPresenter and is configured in onActivityCreated with an adapter
 * builder, the root view and the data container. The first refresh waits until the fragment is
 * first shown, which is tracked by the inherited isFirstVisible flag.
 */
package com.vallalia.travelplan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.presenter.CtDataCallback;
import com.vallalia.travelplan.presenter.ParrotMeNoteAdapterBuilder;
import com.vallalia.travelplan.presenter.ParrotMeNoteUIPresenter;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.view.SwipeContainer;

public class ParrotMeNoteFragment extends IParrotBaseFragment {

    @ViewInject(value = R.id.parrotDataContainer)
    protected SwipeContainer parrotDataContainer;

    protected ParrotMeNoteUIPresenter parrotMeNoteUIPresenter;

    @Override
    public int parrotBindContentViewLayoutRes() {
        return R.layout.atom_parrot_me_note;
    }

    @Override
    public CtDataCallback parrotBindUIPresenter() {
        // Later calls return the same presenter, which onActivityCreated dereferences directly.
        if (parrotMeNoteUIPresenter == null) {
            parrotMeNoteUIPresenter = new ParrotMeNoteUIPresenter(this);
        }
        return parrotMeNoteUIPresenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        parrotMeNoteUIPresenter
                .builder()

                .withAdapterBuilder(new ParrotMeNoteAdapterBuilder())
                .withRoot(mRoot)
                .withDataContainer(parrotDataContainer);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Loads only on the first show. Clearing the flag stops later shows from refreshing again,
        // and a hide does nothing.
        if (!hidden && isFirstVisible) {
            parrotMeNoteUIPresenter.refresh(true);
            isFirstVisible = false;
        }
    }
}
