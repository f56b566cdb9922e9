/*
 * Ties the shared my-comments list to the "note" folder and a ParrotMeNoteAdapterBuilder through a
 * chain of with... calls. Call withAdapterBuilder before withDataContainer: binding the container
 * builds the adapter through adapterBuilder, which throws NullPointerException while it is still
 * null. withRoot only stores the view.
 */
package com.vallalia.travelplan.presenter;

import android.content.Context;
import android.view.View;

import com.vallalia.travelplan.adapter.CtAdapter;
import com.vallalia.travelplan.mvp.IParrotUIContext;
import com.vallalia.travelplan.view.SwipeContainer;

/**
 * The list of my comments on notes and plans (comment/list, folder "note").
 */
public class ParrotMeNoteUIPresenter extends ParrotMeListPresenter {

    protected ParrotMeNoteAdapterBuilder adapterBuilder;

    public ParrotMeNoteUIPresenter(IParrotUIContext uiContext) {
        super(uiContext, "note");
    }

    /**
     * Returns this so the setup chain can start from it.
     */
    public ParrotMeNoteUIPresenter builder() {
        return this;
    }

    public ParrotMeNoteUIPresenter withAdapterBuilder(ParrotMeNoteAdapterBuilder adapterBuilder) {
        this.adapterBuilder = adapterBuilder;
        return this;
    }

    public ParrotMeNoteUIPresenter withRoot(View root) {
        this.root = root;
        return this;
    }

    public ParrotMeNoteUIPresenter withDataContainer(SwipeContainer dataContainer) {
        bindContainer(dataContainer);
        return this;
    }

    @Override
    protected CtAdapter buildAdapter(Context context) {
        return adapterBuilder.build(context);
    }
}
