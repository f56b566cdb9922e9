/*
 * Builds an appending screen on the Octopus base. newInstance stores a "max" limit in the
 * arguments, and onActivityCreated reads it back into selectedLimit. onActivityCreated then
 * creates an OctopusAppendUIPresenter over a new data model and calls bindRoot, setup, prepare and
 * load in that order. A one-shot 100 ms timer later hands control to AppendNextAction, or to
 * AppendErrorAction on error, and both receive this fragment. Back presses are passed to the
 * presenter.
 */
package com.vallalia.travelplan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.OctopusDataModel;
import com.vallalia.travelplan.presenter.OctopusAppendUIPresenter;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class OctopusAppendFragment extends IOctopusBaseFragment {

    private static final long serialVersionUID = -2051544148966147696L;

    public OctopusAppendFragment() {
    }

    public static IOctopusBaseFragment newInstance(int max) {
        Bundle bundle = new Bundle();
        // The int is boxed and stored as a Serializable, and pGetIntExtra reads it back.
        bundle.putSerializable("max", max);
        IOctopusBaseFragment fragment = new OctopusAppendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int octopusBindContentViewLayoutRes() {
        return R.layout.atom_octopus_issue;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A missing argument gives a limit of 0.
        selectedLimit = pGetIntExtra("max", 0);
        octopusUIPresenter = new OctopusAppendUIPresenter(this, new OctopusDataModel());
        octopusUIPresenter.bindRoot((ViewGroup) mRoot);
        octopusUIPresenter.setup(0, TravelApplication.appState, false);
        octopusUIPresenter.prepare(getApplicationContext());
        octopusUIPresenter.load(getApplicationContext());

        // The timer emits once after 100 ms, and RxSchedulers decides the threads on which the
        // actions run.
        Observable
                .timer(100L, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new AppendNextAction(this), new AppendErrorAction(this));
    }

    @Override
    public boolean onBackPressed() {
        // The result is the inverse of interceptBack, so false means the presenter consumed the
        // back press.
        return !octopusUIPresenter.interceptBack();
    }
}
