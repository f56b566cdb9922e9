/*
 * Lets the user edit the description text of the image attached to one stored note element. The
 * element id arrives as the "id" extra set by from. onCreate loads the element through
 * NoteElementDao and fills a counted edit box. Tapping the Done title bar item loads the element
 * again, writes the edited text back and reports result code 192 to the caller before the screen
 * closes.
 */
package com.vallalia.travelplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.db.impl.NoteElementDao;
import com.vallalia.travelplan.common.view.CmCounterEditView;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.model.NoteElement;
import com.vallalia.travelplan.utils.inject.ViewInject;

@SuppressWarnings({"deprecation"})
public class NtImageDescActivity extends CmBaseActivity {

    // Starts this screen for the note element with the given id, using request code 19 so the
    // caller can match the reply in its onActivityResult.
    public static void from(final NoteMainActivity activity, final int noteId) {
        final Intent i = new Intent(activity, NtImageDescActivity.class);
        i.putExtra("id",noteId);
        activity.startActivityForResult(i, 19);
    }

    @ViewInject(value = R.id.noteImageDesc)
    protected CmCounterEditView noteImageDesc;
    @ViewInject(value = R.id.noteImageDescCounter)
    protected TextView noteImageDescCounter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.atom_gl_note_image_desc);
        // A missing "id" extra yields 0. The inherited dbId is kept so that onClick can look up
        // the same element again.
        this.dbId = pGetIntExtra("id", 0);
        final NoteElement element = new NoteElementDao(this.getApplicationContext()).findById(this.dbId);
        // With no element, or an element without an image, there is nothing to edit, so the screen
        // backs out at once and the rest of setup is skipped.
        if(element == null || element.poiImage == null) {
            this.onBackPressed();
            return;
        } else{
            this.noteImageDesc.setText(element.poiImage.desc);
            this.noteImageDesc.setMaxLength(2000);
            // The counter TextView is linked to the edit box so it tracks the typed length against
            // the 2000-character limit set just above.
            this.noteImageDesc.setUpdateMemoInputTextCounter(this.noteImageDescCounter);
            final TitleBarItem titleBarItem = new TitleBarItem(this);
            titleBarItem.setOnClickListener(this);
            titleBarItem.setTextTypeItem(R.string.atom_gl_Done);
            titleBarItem.setId(R.id.atom_gl_Done);
            this.pSetTitleBar(this.getString(R.string.atom_gl_noteAddImageDesc), false, titleBarItem);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.atom_gl_Done:
                final NoteElementDao noteElementDao = new NoteElementDao(this.getApplicationContext());
                // The element is read from the DAO again instead of being reused from onCreate,
                // and only desc is changed before update. If the element has vanished or lost its
                // image, nothing is saved and no result is set, but the screen still closes.
                final NoteElement element = noteElementDao.findById(this.dbId);
                if(element != null
                        && element.poiImage != null) {
                    element.poiImage.desc = this.noteImageDesc.getText().toString();
                    noteElementDao.update(element);
                    this.setResult(192);
                }
                this.onBackPressed();
                break;
        }
    }

}
