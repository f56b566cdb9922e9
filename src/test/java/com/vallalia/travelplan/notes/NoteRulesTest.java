package com.vallalia.travelplan.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.NoteMainActivity;
import com.vallalia.travelplan.login.activity.LoginActivity;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the writing of notes rests on: a new note needs a signed-in user, an issued note with
 * no local change is not sent again, and a sync the server refuses shows its reason and opens no
 * success page.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteRulesTest extends TestBackend {
    @Test
    public void createNoteLinkAsksForLoginFirst() throws Exception {
        UserInfoManager.saveUserInfo(RuntimeEnvironment.getApplication(), null);
        Activity home = TestBackend.openLink("com.vallalia.gonglue://createNote");
        assertEquals(LoginActivity.class.getName(), TestBackend.nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void issuedNoteWithoutChangeIsNotSentAgain() throws Exception {
        TestBackend.loginAs("1001");
        RecyclerView rows = PublishNoteTest.myNotes();
        // the second note (900102) is issued; its row's edit button opens the editor
        NoteMainActivity editor = PublishNoteTest.openEditor(rows, ((ViewGroup) rows.getChildAt(1)).getChildAt(1));
        editor.findViewById(R.id.noteIssue).performClick();
        assertEquals(editor.getString(R.string.atom_gl_ntIssueNoChange), ShadowToast.getTextOfLatestToast());
        assertEquals(0, TestBackend.store().find("books", "id", 900102).get("status"));
    }

    @Test
    public void refusedSyncShowsTheReason() throws Exception {
        TestBackend.loginAs("1001");
        RecyclerView rows = PublishNoteTest.myNotes();
        NoteMainActivity editor = PublishNoteTest.openEditor(rows, rows.getChildAt(0));
        // meanwhile the note has passed to another user
        Map<String, Object> book = TestBackend.store().find("books", "id", 900101);
        book.put("ownerId", "1002");
        editor.findViewById(R.id.noteIssue).performClick();
        assertTrue(TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        book.put("ownerId", "1001");
        assertEquals("not the owner of book 900101", ShadowToast.getTextOfLatestToast());
        assertEquals(72, book.get("status"));
        assertNull(TestBackend.nextStarted(editor));
    }
}
