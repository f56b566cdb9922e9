package com.vallalia.travelplan.listener;

import android.widget.TextView;

import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.model.CtData;
import com.vallalia.travelplan.poi.model.PoiValue;

/**
 * The actions on the rows of a traveller's page: open a note, smart guide, place or comment, like a
 * note or comment, comment on a note, reply on a note comment, and switch tabs.
 */
public interface UserInfoActionListener {

    void onNoteClick(int noteId);

    void onSmartClick(int noteId);

    void onCommentClick(PoiValue bean);

    void onCommentContentClick(CtValue value, CtData data);

    void onCommentNoteRely(CtData data);

    void onNoteVoteClick(TextView tv_sub_like, PlanItemBean bean);

    void onNoteCommentClick(PlanItemBean bean);

    void onCommentVote(TextView likesCount, CtData data);

    void onClickTab(String tab);
}
