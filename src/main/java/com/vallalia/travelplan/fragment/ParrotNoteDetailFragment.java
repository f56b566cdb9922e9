/*
 * Shows one travel note's detail screen for the CtData passed under the "parent" argument.
 * newInstance stores that note; parrotBindUIPresenter builds a ParrotNoteDetailPresenter from it
 * once, and onActivityCreated reads the note again to set up the title bar, then prepares the
 * presenter and starts its first load. When the logged-in user's id matches the note's userId, the
 * title bar gets a delete item whose clicks go to the presenter's deleteNote. When a screen
 * started with request code 21 returns, a pending result held by the presenter is applied through
 * updateNote.
 */
package com.vallalia.travelplan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.presenter.CtDataCallback;
import com.vallalia.travelplan.presenter.ParrotNoteDetailParam;
import com.vallalia.travelplan.presenter.ParrotNoteDetailPresenter;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.CtData;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.view.SwipeContainer;

/**
 * 游记详情
 */
public class ParrotNoteDetailFragment extends IParrotBaseFragment {

    /**
     * Swipe container given to the presenter as the area where loaded content is shown.
     */
    @ViewInject(id = R.id.parrotDataContainer)
    protected SwipeContainer parrotDataContainer;

    /**
     * Note read back from the arguments in onActivityCreated; the delete click passes it to the
     * presenter, and the delete item only exists when it is non-null.
     */
    protected CtData parent;
    protected ParrotNoteDetailPresenter parrotNoteDetailUIPresenter;

    /**
     * @param parent 游记
     */
    public static ParrotNoteDetailFragment newInstance(CtData parent){
        // Stores the note under the "parent" key, which both parrotBindUIPresenter and
        // onActivityCreated read back with pGetSerializableExtra.
        Bundle args = new Bundle();
        args.putSerializable("parent", parent);
        ParrotNoteDetailFragment fragment = new ParrotNoteDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int parrotBindContentViewLayoutRes() {
        return R.layout.atom_parrot_note_detail;
    }

    @Override
    public CtDataCallback parrotBindUIPresenter() {
        // Creates the presenter only once, so later binds return the same instance along with any
        // result it holds as pending.
        if(parrotNoteDetailUIPresenter == null){
            CtData parent = pGetSerializableExtra("parent", CtData.class);
            parrotNoteDetailUIPresenter = new ParrotNoteDetailPresenter(this, parent);
        }
        return parrotNoteDetailUIPresenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        parent = pGetSerializableExtra("parent", CtData.class);
        if (parent != null) {
            // TextUtils.equals returns true when both values are null and false when only one is
            // null, so the delete item appears only when the two ids compare equal.
            if (TextUtils.equals(UserInfoManager.getInstance()
                    .getUserId(TravelApplication.getAppContext()), parent.userId)) {
                // onClick switches on the id atom_gl_Delete, and this fragment is the item's
                // listener.
                TitleBarItem deleteItem = new TitleBarItem(TravelApplication.getAppContext());
                deleteItem.setId(R.id.atom_gl_Delete);
                deleteItem.setTextTypeItem(R.string.atom_gl_Delete);
                deleteItem.setOnClickListener(this);

                pSetTitleBar(TravelApplication.getAppString(R.string.atom_gl_ctDetail), false, deleteItem);
            } else {
                pSetTitleBar(TravelApplication.getAppString(R.string.atom_gl_ctDetail), false);
            }

            // Hands the presenter the note, the root view and the list container before
            // load(true). The presenter is used without a null check, so parrotBindUIPresenter
            // must already have created it.
            parrotNoteDetailUIPresenter
                    .prepare()
                    .setParam(new ParrotNoteDetailParam(parent))
                    .setRoot(mRoot)
                    .setContainer(parrotDataContainer);
            parrotNoteDetailUIPresenter.load(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 21:
                switch (resultCode){
                    case 211:
                    case 212:
                    case 213:
                    {
                        // For result codes 211, 212 and 213 the returned intent is ignored. The
                        // update comes from the pair the presenter holds as pending, and nothing
                        // happens when that pair is null.
                        Pair<CtData, String> result = parrotNoteDetailUIPresenter.getPendingResult();
                        if(result != null){
                            parrotNoteDetailUIPresenter.updateNote(result.first, result.second, true);
                        }
                        break;
                    }
                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.atom_gl_Delete:
                parrotNoteDetailUIPresenter.deleteNote(parent);
                break;
            // Any other id falls through to the base fragment's click handling.
            default:
                super.onClick(v);
                break;
        }
    }
}
