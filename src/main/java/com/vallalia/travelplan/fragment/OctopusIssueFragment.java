/*
 * Builds an issue screen on the Octopus base. The "max" argument set by newInstance becomes
 * selectedLimit. An OctopusIssueUIPresenter over a new data model is bound to the root, then set
 * up, prepared and loaded in that order. After a single 100 ms delay, IssueNextAction runs, or
 * IssueErrorAction if the timer fails. Back presses are answered by the presenter.
 */
package com.vallalia.travelplan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.OctopusDataModel;
import com.vallalia.travelplan.presenter.OctopusIssueUIPresenter;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class OctopusIssueFragment extends IOctopusBaseFragment {

    public OctopusIssueFragment() {
    }

    public static IOctopusBaseFragment newInstance(int max) {
        Bundle bundle = new Bundle();
        // The limit travels as a boxed Serializable in the arguments, so it is still there when
        // the fragment is recreated.
        bundle.putSerializable("max", max);
        IOctopusBaseFragment fragment = new OctopusIssueFragment();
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

        // Falls back to 0 when the "max" argument is absent.
        selectedLimit = pGetIntExtra("max", 0);
        octopusUIPresenter = new OctopusIssueUIPresenter(this, new OctopusDataModel());
        octopusUIPresenter.bindRoot((ViewGroup) mRoot);
        octopusUIPresenter.setup(0, TravelApplication.appState, false);
        octopusUIPresenter.prepare(getApplicationContext());
        octopusUIPresenter.load(getApplicationContext());

        // This fires once, 100 ms after the presenter has started loading.
        Observable
                .timer(100L, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new IssueNextAction(this), new IssueErrorAction(this));
    }

    @Override
    public boolean onBackPressed() {
        // Returns false when the presenter intercepts back, and true otherwise.
        return !octopusUIPresenter.interceptBack();
    }
}
