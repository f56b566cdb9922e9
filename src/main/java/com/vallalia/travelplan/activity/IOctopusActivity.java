/*
 * Hosts one of two fragments chosen by the "type" extra: 1 builds OctopusIssueFragment and 2
 * builds OctopusAppendFragment. Each receives the "max" count. Every launcher starts the activity
 * for result with request code 19. A missing type finishes the activity at once. The hosted
 * fragment decides whether a back press may close the activity.
 */
package com.vallalia.travelplan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.fragment.IOctopusBaseFragment;
import com.vallalia.travelplan.fragment.OctopusAppendFragment;
import com.vallalia.travelplan.fragment.OctopusIssueFragment;

public class IOctopusActivity extends CmBaseActivity {

    /**
     * A negative maxCount becomes 1000, so -1 turns into 1000, while 0 is kept as 0.
     */
    public static void newOctopusIssueInstance(Activity activity, int maxCount) {
        Intent intent = new Intent(activity, IOctopusActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("max", (maxCount < 0) ? 1000 : maxCount);
        activity.startActivityForResult(intent, 19);
    }

    /**
     * Started from the fragment so the result is delivered to that fragment's onActivityResult.
     * Only the issue type has this fragment overload.
     */
    public static void newOctopusIssueInstance(CmBaseFragment fragment, int maxCount) {
        Intent intent = new Intent(fragment.pGetActivity(), IOctopusActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("max", (maxCount < 0) ? 1000 : maxCount);
        fragment.startActivityForResult(intent, 19);
    }

    public static void newOctopusAppendInstance(Activity activity, int maxCount) {
        Intent intent = new Intent(activity, IOctopusActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("max", (maxCount < 0) ? 1000 : maxCount);
        activity.startActivityForResult(intent, 19);
    }

    protected IOctopusBaseFragment octopusBaseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_gl_octopus);
        // Defaults to 0 when the extra is absent, and 0 ends the activity immediately.
        int entry = pGetIntExtra("type", 0);
        if (entry == 0) {
            finish();
        } else {
            // After recreation the fragment manager has already restored the fragment. Reusing it
            // avoids adding a second copy on top.
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.octopusDispatcherContainer);
            if (restored instanceof IOctopusBaseFragment) {
                octopusBaseFragment = (IOctopusBaseFragment) restored;
                return;
            }
            // Defaults to 0 when absent. A type other than 1 or 2 adds no fragment, which leaves
            // octopusBaseFragment null and the container empty.
            int maxCount = pGetIntExtra("max", 0);
            switch (entry) {
                case 1:
                    octopusBaseFragment = OctopusIssueFragment.newInstance(maxCount);
                    pAddFragment(octopusBaseFragment);
                    break;
                case 2:
                    octopusBaseFragment = OctopusAppendFragment.newInstance(maxCount);
                    pAddFragment(octopusBaseFragment);
                    break;
            }
        }
    }

    /**
     * With no fragment, the normal back behaviour applies. Otherwise the activity handles back
     * only when the fragment's onBackPressed returns true; false means the fragment consumed it.
     */
    @Override
    public void onBackPressed() {
        if (octopusBaseFragment == null) {
            super.onBackPressed();
        } else {
            if (octopusBaseFragment.onBackPressed()) {
                super.onBackPressed();
            }
        }
    }

    /**
     * The fragment is tagged with its class name. commitAllowingStateLoss avoids an exception when
     * state is already saved, but such a commit can be lost on restore.
     */
    protected void pAddFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.octopusDispatcherContainer, fragment, fragment.getClass().getName());
        fragmentTransaction.commitAllowingStateLoss();
    }

}
