/*
 * Lists the current user's note books, fetched from the server ten at a time, and shows an
 * empty-state placeholder when the list is empty. onCreate wires the adapter and swipe container
 * and then calls onRefresh for the first page, while onLoadMore asks for the next page; the
 * results go to LoadListSubscriber or LoadMoreSubscriber, and errors go to the matching error
 * actions. A tap on a book either opens the editable note screen, after reconciling any local
 * copy, or opens it through NoteReaderLauncher. The pauseToIssueNote flag ties the start of the
 * issue screen to a full reload on the next onResume.
 */
package com.vallalia.travelplan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.EmptyStateAdapter;
import com.vallalia.travelplan.adapter.NtCreateListAdapter;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.db.impl.BkOverviewDao;
import com.vallalia.travelplan.common.db.impl.NoteElementDao;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.holder.NoteListCallback;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.login.delegate.LoginChecker;
import com.vallalia.travelplan.model.NoteElement;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.module.NoteModule;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.CtBodyActionListener;
import com.vallalia.travelplan.view.SwipeContainer;

import java.util.List;

public class NtCreateListActivity extends CmBaseActivity implements ItemClickListener, NoteListCallback, CtBodyActionListener {
    /**
     * Source tag read from the launching intent and sent as the last argument of every book-list
     * request; it is null when the caller gave none.
     */
    protected String from;
    @ViewInject(id = R.id.createNewNoteLayout)
    protected ViewGroup vCreateNewNoteLayout;
    @ViewInject(id = R.id.createNewNote)
    protected TextView vCreateNewNote;
    @ViewInject(id = R.id.bookCreatedContainer)
    protected SwipeContainer bookCreatedContainer;
    protected NtCreateListAdapter ntCreateListAdapter;
    /**
     * Zero-based page index: onRefresh resets it to 0 and onLoadMore increments it before
     * computing the request offset.
     */
    protected int pageNo;
    /**
     * Set just before the issue screen starts, so the next onResume reloads the list instead of
     * only redrawing it.
     */
    protected boolean pauseToIssueNote;

    /**
     * Number of books requested per page, and also the multiplier that turns pageNo into a request
     * offset.
     */
    static final int PAGE_SIZE = 10;

    public static void from(Activity current, String source) {
        Intent piki = new Intent(current, NtCreateListActivity.class);
        piki.putExtra("from", source);

        piki.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        current.startActivity(piki);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.atom_gl_nt_create_list);
        pSetTitleBar(getString(R.string.miNote), false);
        from = pGetStringExtra("from", null);
        vCreateNewNote.setOnClickListener(this);
        vCreateNewNoteLayout.setOnClickListener(this);
        ntCreateListAdapter = new NtCreateListAdapter(this);
        ntCreateListAdapter.setListener(this);
        bookCreatedContainer.setAdapter(ntCreateListAdapter);
        bookCreatedContainer.setTargetScrollWithLayout(true);
        bookCreatedContainer.setupHeader(getClass().getSimpleName());
        bookCreatedContainer.setOnSwipeListener(this);

        // The activity is passed in both argument positions, so taps and long presses on rows
        // reach onItemClick and onItemLongPress.
        bookCreatedContainer.addOnItemTouchListener(new RecyclerItemTouchListener(this, this));

        // The state masker is shown before the first request, and onRefresh follows at once to
        // fetch page 0.
        pShowStateMasker(5);
        onRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clear the flag first so that later resumes do not reload again, then show the loading
        // overlay and fetch page 0 again.
        if (pauseToIssueNote) {
            pauseToIssueNote = false;

            pShowAlphaLoading(true);
            onRefresh();
        } else {
            // Any other resume only rebinds the rows already loaded and sends no network request.
            ntCreateListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBodyEditClick(View view, int position) {
        // getItem may return null for a position; in that case the tap does nothing.
        final BkOverview bkOverview = ntCreateListAdapter.getItem(position);
        if (bkOverview == null) {
            return;
        }

        // Look up the local copy by its server book id; with no local copy, the note screen opens
        // with the list item unchanged.
        final BkOverview detail = new BkOverviewDao(getApplicationContext()).findByBkId(bkOverview.getBkId());
        if (detail == null) {
            NoteMainActivity.from(this, bkOverview);
        } else {
            // Adjust the locally stored elements of books saved by older app versions
            if (detail.appVersion < 60004300) {
                // A book with no stored elements gets them added, one that has some gets them
                // removed, and the record is then written back through update.
                NoteElementDao dao = new NoteElementDao(getApplicationContext());
                final List<NoteElement> elements = dao.findByBook(detail.getBkId());

                if (ArrayUtils.isEmpty(elements)) {
                    dao.addBookElements(detail.getBkId());
                } else {
                    dao.removeBookElements(detail.getBkId());
                }

                new BkOverviewDao(TravelApplication.getInstance()).update(detail);
            } else if (detail.appVersion < 60004800) {
                NoteElementDao dao = new NoteElementDao(getApplicationContext());
                dao.deleteBookElements(bkOverview.getBkId());
            }
            // Copy the local row id onto the list item, so the note screen gets the stored
            // record's id while bkId keeps the server id.
            bkOverview.setId(detail.getId());

            NoteMainActivity.from(this, bkOverview);
        }

    }

    @Override
    public void onBodyItemClick(View view, int position) {
        BkOverview bkOverview = ntCreateListAdapter.getItem(position);
        if (bkOverview == null) {
            return;
        }


        BkOverview exist = new BkOverviewDao(NtCreateListActivity.this).findByBkId(bkOverview.getBkId());

        // A local copy with a positive localUTime, or a status of 72, takes the edit path; every
        // other book opens through NoteReaderLauncher, keyed by its server book id.
        if (exist != null && exist.localUTime > 0) {
            onBodyEditClick(view, position);
            return;
        }
        if (bkOverview.status == 72) {
            onBodyEditClick(view, position);
        } else {
            PlanItemBean bean = new PlanItemBean();
            bean.setId(bkOverview.getBkId());
            new NoteReaderLauncher()
                    .setBean(bean)
                    .launch(NtCreateListActivity.this);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // This acts only while the empty-state placeholder is attached; a logged-in user's tap
        // then starts a new note, the same way the create buttons do.
        if (bookCreatedContainer.getRecyclerView().getAdapter() instanceof EmptyStateAdapter) {
            if (LoginChecker.isLoggedIn(this)) {
                pauseToIssueNote = true;

                IOctopusActivity.newOctopusIssueInstance(this, -1);
            }
        }
    }

    @Override
    public void onItemLongPress(View view, int position) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // Asks for confirmation before deleting; only the positive button acts, and it gives
        // DeleteNoteClickListener the pressed position.
        AlertDialog alert = dialog.setMessage(R.string.atom_gl_ntTipDeleteNote)
                .setTitle(R.string.atom_gl_Operate)
                .setNegativeButton(R.string.atom_gl_Cancel, null)
                .setPositiveButton(R.string.atom_gl_OK, new DeleteNoteClickListener(this, position))
                .create();
        alert.show();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The empty-state image and both create controls share one path; a tap from a
            // logged-out user does nothing here.
            case R.id.error_image:
            case R.id.createNewNote:
            case R.id.createNewNoteLayout: {
                if (LoginChecker.isLoggedIn(this)) {
                    pauseToIssueNote = true;

                    IOctopusActivity.newOctopusIssueInstance(this, -1);
                }

                break;
            }
        }
    }

    @Override
    public void onRefresh() {
        NoteModule module = HttpMethods.NT();
        // Reset paging so the request asks for offset 0 and PAGE_SIZE items.
        pageNo = 0;

        // Refresh the user info before reading the user id that goes with the request.
        UserInfoManager.refresh();

        // The request runs on an io thread and results come back on the main thread, where
        // LoadListSubscriber receives the list and LoadListErrorAction receives any failure.
        module.postBookList(2, 4, 0, PAGE_SIZE, null, null, UserInfoManager.getUserId(getApplicationContext()), from)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new LoadListSubscriber(this), new LoadListErrorAction(this));

    }

    /**
     * Appends the count in full-width parentheses; for example, base "Notes" with 3 gives
     * "Notes（3）".
     */
    final String effectListCountText(String base, int count) {
        return new StringBuilder(base).append("（").append(count).append("）").toString();
    }

    @Override
    public void onLoadMore() {
        NoteModule module = HttpMethods.NT();
        // Increment before computing the offset: from page 0, the first call sets pageNo to 1 and
        // requests 10 items starting at offset 10.
        pageNo++;

        UserInfoManager.refresh();

        module.postBookList(2, 4, pageNo * PAGE_SIZE, PAGE_SIZE, null, null, UserInfoManager.getUserId(getApplicationContext()), from)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new LoadMoreSubscriber(this), new LoadMoreErrorAction(this));

    }

    /**
     * Moves each server id into bkId and sets id to 0, leaving id for a local row id; null entries
     * are skipped and a null list changes nothing.
     */
    protected void convertPlanListFromServer(List<BkOverview> objects) {
        int size = objects == null ? 0 : objects.size();
        BkOverview bkOverview;
        for (int i = 0; i < size; i++) {
            bkOverview = objects.get(i);
            if (bkOverview == null) {
                continue;
            }
            bkOverview.setBkId(bkOverview.getId());
            bkOverview.setId(0);
        }
    }

    protected void noteOnLoadDataFinished(List<BkOverview> objects, boolean hasLoadMore) {
        // An empty result swaps in the placeholder adapter; a non-empty one reattaches the book
        // adapter if the placeholder was showing, and otherwise only notifies the book adapter.
        ntCreateListAdapter.setData(objects, hasLoadMore);

        if (ntCreateListAdapter.getItemCount() == 0) {
            bookCreatedContainer.setAdapter(new EmptyStateAdapter(Pair.create(R.drawable.atom_gl_error_image_no_note, getString(R.string.dest_my_book_note_nodata))));
        } else {
            if (bookCreatedContainer.getRecyclerView().getAdapter() instanceof EmptyStateAdapter) {
                bookCreatedContainer.setAdapter(ntCreateListAdapter);
            } else {
                ntCreateListAdapter.notifyDataSetChanged();
            }
        }
    }
}
