/*
 * Shows a live travel-note feed with a single reply box, driven by an
 * IParrotDispatcherActivity.Builder passed under the "build" argument. newInstance serializes the
 * builder; onActivityCreated reads it back, wires the reply views and gives the builder to a
 * ParrotNoteExperiencePresenter, which parrotBindUIPresenter creates once, then starts its first
 * load. Tapping the input text sets the reply's post id to the builder's poiId and focuses the
 * reply editor.
 */
package com.vallalia.travelplan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.IParrotDispatcherActivity;
import com.vallalia.travelplan.presenter.CtDataCallback;
import com.vallalia.travelplan.presenter.ParrotNoteExperienceParam;
import com.vallalia.travelplan.presenter.ParrotNoteExperiencePresenter;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.view.CtSingleReplyContainer;
import com.vallalia.travelplan.view.SwipeContainer;

/**
 * 游记 Live
 */
public class ParrotNoteExperienceFragment extends IParrotBaseFragment {

    @ViewInject(id = R.id.bodyReply)
    protected TextView bodyReply;//输入框

    @ViewInject(id = R.id.ctReplyContainer)
    protected CtSingleReplyContainer ctReplyContainer;//评论框

    @ViewInject(id = R.id.parrotDataContainer)
    protected SwipeContainer parrotDataContainer;

    /**
     * Builder read back in onActivityCreated. onClick reads its poiId, so the click listener is
     * only set when the builder is non-null.
     */
    protected IParrotDispatcherActivity.Builder builder;
    protected ParrotNoteExperiencePresenter parrotNoteExperienceUIPresenter;

    /**
     * @param builder 游记
     */
    public static ParrotNoteExperienceFragment newInstance(IParrotDispatcherActivity.Builder builder){
        Bundle args = new Bundle();
        args.putSerializable("build", builder);
        ParrotNoteExperienceFragment fragment = new ParrotNoteExperienceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int parrotBindContentViewLayoutRes() {
        return R.layout.atom_parrot_note_experience;
    }

    @Override
    public CtDataCallback parrotBindUIPresenter() {
        // Creates the presenter once and returns the same instance on later binds.
        if(parrotNoteExperienceUIPresenter == null){
            parrotNoteExperienceUIPresenter = new ParrotNoteExperiencePresenter(this);
        }
        return parrotNoteExperienceUIPresenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        builder = pGetSerializableExtra("build", IParrotDispatcherActivity.Builder.class);
        // Without a builder, the listener, the reply setup and the load are all skipped.
        if(builder != null){
            bodyReply.setOnClickListener(this);
            // The reply container only takes replies: sharing and voting are turned off, and its
            // clicks go to an ExperienceReplyClickListener bound to this fragment.
            ctReplyContainer.setCanShare(false);
            ctReplyContainer.setCanVote(false);
            ctReplyContainer.setOnCtClickListener(new ExperienceReplyClickListener(this));
            // setBuilder runs before prepare, and the chain gives the presenter its param, the
            // root view and the list container before load(true).
            parrotNoteExperienceUIPresenter
                    .setBuilder(builder)
                    .prepare()
                    .setParam(new ParrotNoteExperienceParam(builder))
                    .setRoot(mRoot)
                    .setContainer(parrotDataContainer);
            parrotNoteExperienceUIPresenter.load(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bodyReply:
                // The post id is set before the editor gets focus. Only bodyReply is handled here;
                // other clicks are not passed on to the base fragment.
                ctReplyContainer.setPostId(builder.poiId);
                ctReplyContainer.requestEditorFocus();
                break;
        }
    }
}
