/*
 * Hosts a DtAudioListFragment for an audio list identified by an id and a type passed through
 * start(). onCreate checks that pair and closes the screen for combinations it does not accept. It
 * then sets the title from the "title" extra or a default, and on a fresh start adds the fragment
 * with type, id and name arguments under its class-name tag. After recreation it reuses the
 * fragment found by that tag and restores the fields from the saved state.
 */
package com.vallalia.travelplan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.fragment.DtAudioListFragment;
import com.vallalia.travelplan.home.control.TravelApplication;

public class DtAudioListActivity extends DtBaseActivity {

    protected String audioId;
    protected int audioType;
    protected String audioName;

    protected DtAudioListFragment audioListFragment;

    public static void start(Activity activity, String title, String id, String name, int type) {
        Intent intent = new Intent(activity, DtAudioListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * Only id and type are written here, so the name restored in onCreate stays the intent extra
     * unless the bundle already holds a "name" key.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("id", audioId);
        outState.putInt("type", audioType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dt_audio_list_activity);

        // A missing type reads as -1, which fails both checks below and finishes the screen.
        audioType = pGetIntExtra("type", -1);
        audioId = pGetStringExtra("id", null);
        audioName = pGetStringExtra("name", null);

        // With an id only types 1 and 2 are valid, without one only type 11
        if (!TextUtils.isEmpty(audioId)) {
            switch (audioType) {
                case 1:
                case 2:
                    break;
                default:
                    finish();
                    return;
            }
        } else {
            if (11 != audioType) {
                finish();
                return;
            }
        }

        pSetTitleBar(pGetStringExtra("title", TravelApplication.getAppString(R.string.dest_audio_list_activity_title)), false, new TitleBarItem[0]);

        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up by tag; adding a new one would put a second copy in the container.
        if (savedInstanceState != null) {
            audioListFragment = (DtAudioListFragment) getSupportFragmentManager().findFragmentByTag(DtAudioListFragment.class.getSimpleName());
            if (savedInstanceState.containsKey("id")) {
                audioId = savedInstanceState.getString("id");
            }
            if (savedInstanceState.containsKey("name")) {
                audioName = savedInstanceState.getString("name");
            }
            if (savedInstanceState.containsKey("type")) {
                audioType = savedInstanceState.getInt("type");
            }
        } else {
            audioListFragment = new DtAudioListFragment();
            Bundle args = new Bundle();
            args.putInt("type", audioType);
            args.putString("id", audioId);
            args.putString("name", audioName);
            audioListFragment.setArguments(args);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.audioListContainer, audioListFragment, DtAudioListFragment.class.getSimpleName());
            // Allows the commit even if state has already been saved, instead of throwing.
            transaction.commitAllowingStateLoss();
        }
    }
}
