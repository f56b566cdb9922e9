/*
 * Opens one of two note fragments chosen by the "type" extra. The serializable Builder carries
 * that type and its parameters in the intent under "type" and "build", and starts the activity for
 * result with request code 20. Type 6 needs a CtData parent and shows the note detail. Type 8
 * needs a nonzero poi id and poi type and shows the note experience. If a requirement is missing,
 * or the type is 0, the activity finishes.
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
import com.vallalia.travelplan.fragment.ParrotNoteDetailFragment;
import com.vallalia.travelplan.fragment.ParrotNoteExperienceFragment;
import com.vallalia.travelplan.model.CtData;

import java.io.Serializable;

public class IParrotDispatcherActivity extends CmBaseActivity {

    protected Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_parrot_dispatcher);

        // Null when the activity was started without a "build" extra.
        builder = pGetSerializableExtra("build", Builder.class);
        int entry = pGetIntExtra("type", 0);
        if (entry == 0) {
            finish();
        } else {
            // A "parent" extra takes precedence; builder.parent is used only when that extra is
            // absent.
            CtData parent = pGetSerializableExtra("parent", CtData.class);
            if (parent == null && builder != null) {
                parent = builder.parent;
            }
            // A nonzero type other than 6 or 8 adds nothing and does not finish, which leaves an
            // empty screen.
            switch (entry) {
                case 6: {
                    // Type 6 needs a CtData under the "parent" extra or in the builder.
                    if (parent == null) {
                        finish();
                    } else {
                        pAddFragment(ParrotNoteDetailFragment.newInstance(parent));
                    }
                    break;
                }
                case 8: {
                    // For example, a builder with poiId 123 but poiType 0 finishes without showing
                    // anything.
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

    /**
     * Same add as in the other dispatcher: the fragment is tagged with its class name and
     * committed even after state is saved.
     */
    protected void pAddFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.parrotDispatcherContainer, fragment, fragment.getClass().getName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * All fields are public, and each setter returns this so calls can be chained. build writes
     * entry under "type", so the type the activity reads always matches entry. The whole builder
     * is put into the intent, so every field, parent included, must be serializable.
     */
    public static class Builder implements Serializable {

        private static final long serialVersionUID = -5994938328608495364L;

        public int entry;
        public CtData parent;
        public int poiId;
        public int poiType;
        public int book;
        public String name;
        public String parrotApiFrom;
        public String secondApiFrom;

        /**
         * entry is the only constructor value. The others stay 0 or null until set, so type 8
         * needs both setPoiId and setPoiType with nonzero values.
         */
        public Builder(int entry) {
            this.entry = entry;
        }

        public Builder setParent(CtData parent) {
            this.parent = parent;
            return this;
        }

        public Builder setPoiId(int poiId) {
            this.poiId = poiId;
            return this;
        }

        public Builder setPoiType(int poiType) {
            this.poiType = poiType;
            return this;
        }

        public Builder setBook(int book) {
            this.book = book;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setParrotApiFrom(String parrotApiFrom) {
            this.parrotApiFrom = parrotApiFrom;
            return this;
        }

        public Builder setSecondApiFrom(String secondApiFrom) {
            this.secondApiFrom = secondApiFrom;
            return this;
        }

        /**
         * Started from the fragment so the code-20 result reaches that fragment's
         * onActivityResult.
         */
        public void build(CmBaseFragment fragment) {
            Intent intent = new Intent(fragment.pGetActivity(), IParrotDispatcherActivity.class);
            intent.putExtra("type", entry);
            intent.putExtra("build", this);
            fragment.startActivityForResult(intent, 20);
        }

        /**
         * Activity variant: the code-20 result reaches the activity's onActivityResult.
         */
        public void build(Activity activity) {
            Intent intent = new Intent(activity, IParrotDispatcherActivity.class);
            intent.putExtra("type", entry);
            intent.putExtra("build", this);
            activity.startActivityForResult(intent, 20);
        }
    }
}
