/*
 * Edits the title of a book overview stored in the local database. from starts the screen for
 * result with a database row id and a book id. onCreate loads the BkOverview row for dbId into the
 * text field, and Done writes the new title and a local update time back through BkOverviewDao,
 * then returns result code 198.
 */
package com.vallalia.travelplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.db.impl.dao.BkOverviewDao;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import rx.Observable;

public class NtTitleActivity extends CmBaseActivity {

    @ViewInject(value = R.id.basicTitle)
    protected EditText basicTitle;

    /**
     * Starts the screen with request code 19; the caller can match that code together with result
     * code 198, which is set after a save.
     */
    public static void from(NoteMainActivity from, int dbId, int book) {
        Intent i = new Intent(from, NtTitleActivity.class);
        i.putExtra("EXTRA_ID", dbId);
        i.putExtra("EXTRA_BOOK_ID", book);
        from.startActivityForResult(i, 19);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The row is checked before setContentView, so a missing row closes the screen without
        // inflating the layout.
        BkOverview bkSimplifiedInfo = new BkOverviewDao(getApplicationContext()).get(dbId);
        if (bkSimplifiedInfo == null) {
            onBackPressed();
            return;
        }
        setContentView(R.layout.atom_gl_nt_title);

        TitleBarItem titleBarItem = new TitleBarItem(this);
        titleBarItem.setOnClickListener(this);
        titleBarItem.setTextTypeItem(R.string.atom_gl_Done);
        titleBarItem.setId(R.id.atom_gl_Done);
        pSetTitleBar(getString(R.string.atom_gl_ntBasicTitle), false, titleBarItem);

        basicTitle.setText(bkSimplifiedInfo.title);

        // Emits the initial title length once, scheduled through ioToMain and handled by
        // TitleSuccessAction or TitleErrorAction.
        final Observable<Integer> integerObservable = Observable.just(basicTitle.length());
        integerObservable
                .compose(RxSchedulers.<Integer>ioToMain())
                .subscribe(new TitleSuccessAction(this), new TitleErrorAction(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.atom_gl_Done: {
                String title = basicTitle.getText().toString();
                // An empty title shows a toast and keeps the screen open, so nothing is written.
                if (StringUtil.isEmpty(title)) {
                    showToast(R.string.note_travel_need_title);
                    return;
                }

                // update db
                BkOverviewDao dao = new BkOverviewDao(getApplicationContext());
                // The row is read again here instead of reusing the object from onCreate, and
                // localUTime is set to the current time in milliseconds.
                BkOverview simplifiedInfo = dao.get(dbId);
                simplifiedInfo.title = title;
                simplifiedInfo.localUTime = System.currentTimeMillis();
                dao.update(simplifiedInfo);

                // Result code 198 tells the caller that the title was saved.
                NtTitleActivity.this.setResult(198);
                onBackPressed();
            }
            break;
            default:
                break;
        }
    }
}
