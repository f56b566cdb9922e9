package com.vallalia.travelplan.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.fragment.ParrotNoteDetailFragment;
import com.vallalia.travelplan.fragment.ParrotNoteExperienceFragment;
import com.vallalia.travelplan.model.CtData;

/**
 * Hosts one note fragment chosen by the "type" extra. Missing or invalid input closes the screen
 * instead of showing an empty page.
 */
public class IParrotDispatcherActivity extends CmBaseActivity {

    protected IParrotDispatcherActivity$Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_parrot_dispatcher);

        // Builder.build writes both "build" and "type". Either extra may still be absent when this
        // activity is started some other way.
        builder = pGetSerializableExtra("build", IParrotDispatcherActivity$Builder.class);
        int entry = pGetIntExtra("type", 0);
        if (entry == 0) {
            finish();
        } else {
            CtData parent = pGetSerializableExtra("parent", CtData.class);
            switch (entry) {
                case 6: {
                    // Type 6 needs a CtData under the "parent" extra.
                    if (parent == null) {
                        finish();
                    } else {
                        pAddFragment(ParrotNoteDetailFragment.newInstance(parent));
                    }
                    break;
                }
                case 8: {
                    // Type 8 needs a builder with a nonzero poiId and poiType.
                    if (builder == null || builder.poiId == 0 || builder.poiType == 0) {
                        finish();
                    } else {
                        pAddFragment(ParrotNoteExperienceFragment.newInstance(builder));
                    }
                    break;
                }
            }
        }
    }

    protected void pAddFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.parrotDispatcherContainer, fragment, fragment.getClass().getName());
        fragmentTransaction.commitAllowingStateLoss();
    }

}
