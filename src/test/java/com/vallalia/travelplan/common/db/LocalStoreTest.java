/*
 * Checks the app's local persistence on Robolectric's application context: book overviews through
 * one DAO, note elements and image-library rows through two DAOs over one table, kept plans and
 * favourites through singletons, and the logged-in user through UserInfoManager. setUp must run
 * before each test, since every DAO and manager call takes the context it stores.
 */
package com.vallalia.travelplan.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vallalia.travelplan.common.db.impl.BkOverviewDao;
import com.vallalia.travelplan.common.db.impl.ImageLibDao;
import com.vallalia.travelplan.common.db.impl.NoteElementDao;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.model.NoteElement;
import com.vallalia.travelplan.model.NtImageLib;
import com.vallalia.travelplan.myinfo.model.FavoriteManager;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.myplan.dao.PlanItemDao;
import com.vallalia.travelplan.travelplan.model.BkOverview;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The local store: books and their elements and image library (SQLite), the kept plans and
 * favourites, the logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void booksAreStoredFoundAndListedPerUser() {
        BkOverviewDao dao = new BkOverviewDao(context);
        BkOverview note = new BkOverview();
        note.setBkId(501);
        note.title = "Spring in Hangzhou";
        note.ownerId = "1001";
        note.bookType = 2;
        // The first save inserts and returns a positive row id; saving the same object again at
        // the later call returns that id, so it updates rather than adds a row.
        int id = dao.save(note);
        assertTrue(id > 0);
        assertEquals("Spring in Hangzhou", dao.getById(id).title);
        // findByBkId looks up by the book id 501, not by the row id save returned.
        assertEquals(id, dao.findByBkId(501).getId());

        note.title = "Spring in Hangzhou, day 2";
        assertEquals(id, dao.save(note));
        assertEquals("Spring in Hangzhou, day 2", dao.findById(String.valueOf(id)).title);
        // queryList filters by owner and book type: the note has type 2, so type 1 finds nothing.
        assertEquals(1, dao.queryList("1001", 2, "-1").size());
        assertEquals(0, dao.queryList("1001", 1, "-1").size());

        // updateModifyTime stores the given time as localUTime, which get(id) reads back.
        dao.updateModifyTime(note, 1234L);
        assertEquals(1234L, dao.get(id).localUTime);
        dao.delete(note);
        assertNull(dao.getById(id));
    }

    @Test
    public void elementsAndImageLibraryShareTheTableButNotTheirRows() {
        NoteElementDao elements = new NoteElementDao(context);
        ImageLibDao library = new ImageLibDao(context);
        NoteElement memo = new NoteElement(7, "Lunch by the lake");
        memo.sort = 2;
        NoteElement first = new NoteElement(7, "Arrival");
        first.sort = 1;
        elements.saveAll(Arrays.asList(memo, first), 7);
        library.insert(Arrays.asList(new NtImageLib(), new NtImageLib()), 7);

        // Elements come back ordered by sort, so "Arrival" (sort 1) is first although it was saved
        // second.
        List<NoteElement> list = elements.queryByBook(7);
        assertEquals(2, list.size());
        assertEquals("Arrival", list.get(0).memo);
        assertEquals(2, library.getByBookId(7).size());
        // The raw count sees all four rows of book 7, two elements and two library rows, which is
        // why queryByBook and getByBookId each see only two.
        assertEquals(4, elements.count("bookId = 7"));

        // the screens' own SQL runs on the table
        elements.execSql("UPDATE note_element_tbl SET process = 3 WHERE bookId = 7 AND imageLib = 0");
        assertEquals(2, elements.queryByStatus(7, 3).size());

        // queryByBook gave two rows before this call and is expected to give four after it.
        elements.addBookElements(7);
        assertEquals(4, elements.queryByBook(7).size());
        assertEquals(4, elements.deleteBook(7));
    }

    @Test
    public void keptPlansAndFavourites() {
        PlanItemBean plan = new PlanItemBean();
        plan.setId(88);
        plan.setTitle("Three days in Xi'an");
        PlanItemDao.getInstance(context).update(plan);
        assertEquals("Three days in Xi'an", PlanItemDao.getInstance(context).findById(88).getTitle());
        // The plan was saved without an item order, and findById reports -1 for it.
        assertEquals(-1, PlanItemDao.getInstance(context).findById(88).getItemOrder());

        FavoriteManager.getInstance().add(plan);
        assertTrue(FavoriteManager.getInstance().isFavorite(88));
        FavoriteManager.getInstance().remove(88);
        assertTrue(!FavoriteManager.getInstance().isFavorite(88));
    }

    @Test
    public void loggedInUserIsKeptAndForgotten() {
        UserInfo user = new UserInfo();
        user.userId = "1001";
        user.userName = "lina";
        user.sessionKey = "abc";
        UserInfoManager.getInstance().saveUserInfo(context, user, false);
        assertEquals("abc", UserInfoManager.getInstance().getSessionKey(context));
        assertEquals("abc", UserInfoManager.getUserToken(context));
        // appendLoginParams takes no context yet adds the saved session key as the session_key
        // query parameter.
        assertEquals("http://x/a?session_key=abc", UserInfoManager.appendLoginParams("http://x/a"));
        // An expired session drops the saved user, while the manager instance itself stays
        // available.
        UserInfoManager.getInstance().onSessionExpired(context);
        assertNull(UserInfoManager.getInstance().getUserInfo(context));
        assertNotNull(UserInfoManager.getInstance());
    }
}
