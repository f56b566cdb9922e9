/*
 * Lets the user write or edit a text memo attached to a note element, capped so that all memos
 * linked to one element stay within MAX_MEMO_LENGTH characters. A caller fills a Builder and calls
 * build(activity, elementDBId). That method sums the other memos linked to the element and picks a
 * title, then either refuses with a tip or starts this screen for a result through
 * build(activity). onCreate reads the Builder back from the "build" extra, loads the element,
 * prefills the text and shrinks the input limit by the summed length. Done either saves the text
 * into the loaded element or inserts a new memo element after it and renumbers the elements that
 * follow.
 */
package com.vallalia.travelplan.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.db.impl.NoteElementDao;
import com.vallalia.travelplan.common.view.CmCounterEditView;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.NoteElement;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.io.Serializable;
import java.util.List;

/**
 * Screen for writing a free-text experience for a note element. With builder.current it edits that
 * element's memo (on a place row the place's own memo, which the row shows and NtSync sends);
 * otherwise, with builder.target, it inserts a new memo element directly after the target.
 */
public class NtPoiExperienceActivity extends CmBaseActivity {
    /**
     * Total character budget shared by the memos counted in Builder.poiMemoTextCount and the one
     * being typed; for example, 19,500 characters already used leaves 500 for this screen.
     */
    static final int MAX_MEMO_LENGTH = 20000;

    @ViewInject(id = R.id.poiExperience)
    protected CmCounterEditView poiExperience;
    @ViewInject(id = R.id.poiExperienceCounter)
    protected TextView poiExperienceCounter;

    /**
     * In edit mode (builder.current set) this is the element being edited; otherwise it is the
     * target the new memo goes after. It stays null only when onCreate returned early.
     */
    protected NoteElement currentElement;
    protected Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Builder arrives as the serialized "build" extra put there by
        // Builder.build(NoteMainActivity); without it there is nothing to edit, so the screen
        // closes.
        builder = (Builder) pGetSerializableExtra("build");
        if (builder == null) {
            onBackPressed();
            return;
        }

        setContentView(R.layout.atom_gl_nt_poi_experience);

        // 加载数据
        NoteElementDao elementDao = new NoteElementDao(getApplicationContext());
        // current takes precedence over target. If neither id is positive, or the row no longer
        // exists, the screen closes before the input limit and title bar are set.
        if (builder.current > 0) {
            currentElement = elementDao.findById(builder.current);
            if (currentElement == null) {
                onBackPressed();
                return;
            }
            // Reads from the same place onClick writes to: the place's memo when the element
            // carries a place, otherwise the element's own memo.
            poiExperience.setText(currentElement.poi != null ? currentElement.poi.memo : currentElement.memo);
        } else if (builder.target > 0) {
            currentElement = elementDao.findById(builder.target);
            if (currentElement == null) {
                onBackPressed();
                return;
            }
        } else {
            onBackPressed();
            return;
        }
        // Math.max keeps the limit at zero rather than negative when other memos already exceed
        // the budget; for example, 20,300 counted characters give a limit of 0, not -300.
        poiExperience.setMaxLength(Math.max(0, MAX_MEMO_LENGTH - builder.poiMemoTextCount));
        poiExperience.setUpdateMemoInputTextCounter(poiExperienceCounter);

        // 初始化标题栏
        TitleBarItem done = new TitleBarItem(this);
        done.setOnClickListener(this);
        done.setTextTypeItem(R.string.atom_gl_Done);
        done.setId(R.id.atom_gl_Done);
        // Delete is offered only when editing an existing memo, because in insert mode there is
        // nothing to remove yet.
        if (builder.current > 0) {
            TitleBarItem delete = new TitleBarItem(this);
            delete.setOnClickListener(this);
            delete.setTextTypeItem(R.string.atom_gl_Delete);
            delete.setId(R.id.atom_gl_Delete);
            pSetTitleBar(builder.poiTitle, false, new TitleBarItem[]{delete, done});
        } else {
            pSetTitleBar(builder.poiTitle, false, new TitleBarItem[]{done});
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.atom_gl_Done: {
                // Empty text is rejected with a tip instead of being saved.
                if (poiExperience.length() == 0) {
                    showToast(R.string.atom_gl_ntTipMemoEmpty);
                    return;
                }
                // Detaching the listener keeps a second tap from saving or inserting twice while
                // the screen closes.
                view.setOnClickListener(null);
                NoteElementDao noteElementDao = new NoteElementDao(getApplicationContext());
                if (builder.current > 0) {
                    if (currentElement.poi != null) {
                        currentElement.poi.memo = poiExperience.getText().toString();
                    } else {
                        currentElement.memo = poiExperience.getText().toString();
                    }
                    noteElementDao.update(currentElement);
                } else {
                    // 在当前元素后插入新描述，并顺延其后元素的排序
                    List<NoteElement> elements = noteElementDao.queryByBook(book);
                    // The scan skips rows from earlier days. On reaching the target row, the new
                    // memo takes the target's sort plus one, and every later non-skipped row gets
                    // one more. For example, a target at sort 4 followed by rows at 5 and 6 yields
                    // the memo at 5 and those rows at 6 and 7. Renumbering follows the order
                    // queryByBook returns.
                    int size = elements == null ? 0 : elements.size();
                    int sort = 0;
                    boolean marked = false;
                    for (int idx = 0; idx < size; idx++) {
                        NoteElement e = elements.get(idx);
                        if (e == null || e.dayOrder < currentElement.dayOrder) {
                            continue;
                        }
                        if (e.getId() == currentElement.getId()) {
                            sort = e.sort;
                            final NoteElement experience = new NoteElement(e.book, poiExperience
                                    .getText().toString());
                            experience.dayOrder = e.dayOrder;
                            experience.sort = ++sort;
                            // A plain row's memo copies the target's link fields. A place row's
                            // memo links to the place's id and type and to the target's own
                            // database id, which is the elementDbId that Builder.build later sums
                            // over.
                            if (e.poi == null) {
                                experience.elementId = e.elementId;
                                experience.elementType = e.elementType;
                                experience.elementDbId = e.elementDbId;
                            } else {
                                experience.elementId = e.poi.id;
                                experience.elementType = e.poi.type;
                                experience.elementId = e.poi.getPoiId();
                                experience.elementType = e.poi.getPoiType();
                                experience.elementDbId = e.getId();
                            }
                            // marked becomes true only when the insert returns a positive id, so a
                            // failed insert leaves the following rows' sort values untouched.
                            marked = noteElementDao.insert(experience) > 0;
                        } else if (marked) {
                            e.sort = ++sort;
                            noteElementDao.update(e);
                        }
                    }
                }
                // The caller started this screen with request code 19 and receives result code 191
                // after a save from either branch.
                setResult(191);
                onBackPressed();
                break;
            }
            case R.id.atom_gl_Delete: {
                // Removal is handed to DeleteMemoClickListener behind a confirmation dialog; the
                // negative button only dismisses it.
                if (currentElement != null) {
                    new AlertDialog.Builder(NtPoiExperienceActivity.this)
                            .setTitle(R.string.atom_gl_Operate)
                            .setMessage(R.string.atom_gl_ntTipRemoveMemo)
                            .setPositiveButton(R.string.atom_gl_OK, new DeleteMemoClickListener(this))
                            .setNegativeButton(R.string.atom_gl_No, null).show();
                } else {
                    onBackPressed();
                }
                break;
            }
        }
    }

    /**
     * Carries the launch parameters inside the Intent, so every field must stay Serializable.
     * book, current and target are ids; build fills poiMemoTextCount and poiTitle.
     */
    public static class Builder implements Serializable {
        private static final long serialVersionUID = -3145681495877733036L;
        protected int book;
        protected int current;
        protected int target;
        protected int poiMemoTextCount;
        protected String poiTitle;

        public Builder setBook(int book) {
            this.book = book;
            return this;
        }

        public Builder setCurrent(int current) {
            this.current = current;
            return this;
        }

        public Builder setTarget(int target) {
            this.target = target;
            return this;
        }

        /**
         * elementDBId is the element whose memos share the length budget. Every non-empty memo
         * linked to it is summed except the one whose id is current, so an edited memo does not
         * count against itself. For example, memos of 300 and 700 characters plus the edited one
         * give 1,000. The title comes from that element's place, or a default string when the
         * place is absent or its title is empty.
         */
        public void build(NoteMainActivity activity, int elementDBId) {
            NoteElementDao noteElementDao = new NoteElementDao(activity);

            // 加载该POI下的描述
            final List<NoteElement> poiElements = noteElementDao.query(String.format("bookId = %d AND imageLib = 0 AND elementDbId = %d AND memo <> \"\"", book, elementDBId), "imageSort");

            // 遍历描述内容计算长度
            poiMemoTextCount = 0;
            if (!ArrayUtils.isEmpty(poiElements)) {
                final int len = poiElements.size();
                for (int idx = 0; idx < len; idx++) {
                    final NoteElement elem = poiElements.get(idx);
                    if (elem == null || TextUtils.isEmpty(elem.memo) || elem.getId() == current) {
                        continue;
                    }
                    poiMemoTextCount += elem.memo.length();
                }
            }

            final NoteElement parent = noteElementDao.findById(elementDBId);
            if (parent != null && parent.poi != null) {
                poiTitle = parent.poi.title(TravelApplication.getAppResources());
            }

            if (TextUtils.isEmpty(poiTitle)) {
                poiTitle = TravelApplication.getAppString(R.string.peNameEssay);
            }

            // When target is set and the budget is already used up, the launch is refused with a
            // tip. Otherwise the screen opens, and onCreate clamps the limit to zero.
            if (poiMemoTextCount >= MAX_MEMO_LENGTH && target > 0) {
                activity.showToast(R.string.atom_gl_ntTipMemoOutOfBound);
            } else {
                build(activity);
            }
        }

        /**
         * Second step of the launch: puts target and book as separate extras and the Builder
         * itself as "build", then starts the screen for a result with request code 19.
         */
        void build(NoteMainActivity activity) {
            final Intent intent = new Intent(activity, NtPoiExperienceActivity.class);
            intent.putExtra("EXTRA_ID", target);
            intent.putExtra("EXTRA_BOOK_ID", book);
            intent.putExtra("build", this);
            activity.startActivityForResult(intent, 19);
        }
    }
}
