/*
 * Ties the shared my-comments list to the "poi" folder and a ParrotMeDestAdapterBuilder through a
 * chain of with... calls. withAdapterBuilder has to run before withDataContainer. Binding the
 * container calls buildAdapter, which calls build on adapterBuilder and throws
 * NullPointerException while it is still null.
 */
package com.vallalia.travelplan.presenter;

import android.content.Context;
import android.view.View;

import com.vallalia.travelplan.adapter.CtAdapter;
import com.vallalia.travelplan.mvp.IParrotUIContext;
import com.vallalia.travelplan.view.SwipeContainer;

/**
 * The list of my comments on places (comment/list, folder "poi").
 */
public class ParrotMeDestUIPresenter extends ParrotMeListPresenter {

    protected ParrotMeDestAdapterBuilder adapterBuilder;

    public ParrotMeDestUIPresenter(IParrotUIContext uiContext) {
        super(uiContext, "poi");
    }

    /**
     * Returns this so the setup chain can start from it.
     */
    public ParrotMeDestUIPresenter builder() {
        return this;
    }

    public ParrotMeDestUIPresenter withAdapterBuilder(ParrotMeDestAdapterBuilder adapterBuilder) {
        this.adapterBuilder = adapterBuilder;
        return this;
    }

    public ParrotMeDestUIPresenter withRoot(View root) {
        this.root = root;
        return this;
    }

    public ParrotMeDestUIPresenter withDataContainer(SwipeContainer dataContainer) {
        bindContainer(dataContainer);
        return this;
    }

    @Override
    protected CtAdapter buildAdapter(Context context) {
        return adapterBuilder.build(context);
    }
}
