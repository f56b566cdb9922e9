/*
 * Lets the user name a day divider in a note book and choose its display style, either by editing
 * an existing day element or by inserting a new day after a chosen element. A serialized Builder
 * carries the ids in, and onCreate chooses the mode from them or finishes at once. The adapter
 * holds the title and the style being edited. The Done button writes the result through
 * NoteElementDao, renumbering later elements on insert, and returns result 197.
 */
package com.vallalia.travelplan.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.ItemViewClickListener;
import com.vallalia.travelplan.adapter.NtDayIssueAdapter;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.db.impl.NoteElementDao;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.NoteDay;
import com.vallalia.travelplan.model.NoteElement;
import com.vallalia.travelplan.model.NtDayStyle;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.List;
import android.content.Intent;
import java.io.Serializable;

public class NtDayIssueActivity extends CmBaseActivity implements ItemViewClickListener {
    /**
     * Launch parameters: a positive current selects edit mode, and it takes precedence over target
     * when both are positive.
     */
    protected Builder builder;
    /**
     * In edit mode this is the day element being edited; in insert mode it is the element the new
     * day goes after.
     */
    protected NoteElement element;
    protected GridLayoutManager gridLayoutManager;
    protected NtDayIssueAdapter dayIssueAdapter;
    /**
     * Style that will be saved; while it is null, Done neither saves nor closes the screen.
     */
    protected NtDayStyle dayStyle;
    @ViewInject(id = R.id.dayIssueContainer)
    protected RecyclerView dayIssueContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        builder = (Builder) pGetSerializableExtra("build");

        // Without a Builder there is nothing to edit or insert, so the screen closes at once.
        if (builder == null) {
            finish();
        } else {
            setContentView(R.layout.atom_gl_nt_day_issue);
            TitleBarItem editBug = new TitleBarItem(getApplicationContext());
            editBug.setId(R.id.atom_gl_Done);
            editBug.setTextTypeItem(R.string.atom_gl_Done);
            editBug.setOnClickListener(this);
            pSetTitleBar(getString(R.string.atom_gl_ntDayIssueCreate), false, editBug);

            if (builder.current > 0) {
                element = new NoteElementDao(getApplicationContext()).findById(builder.current);
                if (element == null || element.day == null) {
                    finish();
                    return;
                }
                dayIssueAdapter = new NtDayIssueAdapter(element);
                // The stored style number is used as an index into NtDayStyle.values(), so it must
                // be a valid ordinal of that enum.
                dayStyle = NtDayStyle.values()[element.day.dayStyle];
                dayIssueAdapter.setStyle(dayStyle);
            } else if (builder.target > 0) {
                element = new NoteElementDao(getApplicationContext()).findById(builder.target);
                if (element == null) {
                    finish();
                    return;
                }
                // Insert mode starts from an empty adapter with the Classic style preselected.
                dayIssueAdapter = new NtDayIssueAdapter(null);
                dayStyle = NtDayStyle.Classic;
                dayIssueAdapter.setStyle(dayStyle);
            } else {
                finish();
                return;
            }

            // Two-column grid in which DayIssueSpanSizeLookup decides how many columns each row
            // takes.
            gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
            gridLayoutManager.setSpanSizeLookup(new DayIssueSpanSizeLookup(this));

            dayIssueAdapter.setListener(this);
            dayIssueContainer.setAdapter(dayIssueAdapter);
            dayIssueContainer.setLayoutManager(gridLayoutManager);
        }
    }

    @Override
    public void onBackPressed() {
        if (this.getApplicationContext() != null) {
            StatisticsLogger.log(13, String.format("%d-%d", book, 0), 43);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.atom_gl_Done: {
                if (this.getApplicationContext() != null) {
                    StatisticsLogger.log(13, String.format("%d-%d", book, 0), 44);
                }
                String title = dayIssueAdapter.getTitle();
                // An empty title keeps the screen open and shows a hint.
                if (TextUtils.isEmpty(title)) {
                    showToast(R.string.atom_gl_ntDayIssueHintNoTitle);
                    break;
                }

                if (dayStyle != null) {
                    // Detach the Done listener so that a second tap cannot save twice while the
                    // screen finishes.
                    view.setOnClickListener(null);

                    NoteElementDao dao = new NoteElementDao(getApplicationContext());

                    if (builder.current > 0) {
                        element.day.title = title;
                        element.day.dayStyle = dayStyle.styleId;


                        dao.update(element);
                    } else {
                        // Insert the new day right after the target element and shift the following elements down
                        boolean isDown = false;
                        List<NoteElement> elements = dao.findByBook(book);
                        int size = elements == null ? 0 : elements.size();

                        // These locals shadow the field: this.element is the target element, while
                        // element is the row currently being scanned.
                        NoteElement element, clone;
                        int sort = 0;
                        for (int i = 0; i < size; i++) {
                            element = elements.get(i);
                            if (element == null) {
                                continue;
                            }

                            // Only rows from the target's day onward are touched. Reaching the
                            // target inserts a day one step later; for example, a target with sort
                            // 4 and dayOrder 2 gives a new day with sort 5 and dayOrder 3. Each
                            // later row then gets the next sort (6, 7, and so on) and has its
                            // dayOrder raised by one.
                            if (element.dayOrder >= this.element.dayOrder) {
                                if (element.getId() == this.element.getId()) {
                                    sort = element.sort;
                                    NoteDay day = new NoteDay();
                                    day.dayOrder = element.dayOrder + 1;
                                    day.title = title;
                                    day.dayStyle = dayStyle.styleId;
                                    clone = new NoteElement(element.book, day);
                                    clone.sort = ++sort;
                                    // Shifting starts only if insert returned a positive value; if
                                    // it did not, every later row keeps its values.
                                    isDown = dao.insert(clone) > 0;
                                } else if (isDown) {
                                    ++sort;

                                    element.sort = sort;
                                    ++element.dayOrder;
                                    // Day rows also have the dayOrder of their NoteDay raised, so
                                    // it stays equal to the element's own dayOrder.
                                    if (element.day != null) {
                                        ++element.day.dayOrder;
                                    }
                                    dao.update(element);
                                }
                            }
                        }
                    }

                    // Result 197 is set only after a save; leaving with the back button keeps the
                    // default result.
                    setResult(197);
                    finish();
                }
                break;
            }
        }
    }

    @Override
    public void onItemClick(View view) {
        if (TravelApplication.getInstance() != null) {
            StatisticsLogger.log(13, String.format("%d-%d", book, 0), 51);
        }
        // Take whatever style the adapter holds after the tap.
        dayStyle = dayIssueAdapter.getStyle();
    }

    /**
     * Serializable so the whole object can be passed in the intent under "build"; target and book
     * are also sent as separate extras.
     */
    public static class Builder implements Serializable {
        private static final long serialVersionUID = 6370023019102248530L;
        protected int book;
        protected int target;
        protected int current;
        protected boolean append;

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

        public Builder setAppend(boolean append) {
            this.append = append;

            return this;
        }

        /**
         * Starts the screen for a result with request code 19.
         */
        public void build(NoteMainActivity current) {
            Intent piki = new Intent(current, NtDayIssueActivity.class);

            piki.putExtra("EXTRA_ID", target);
            piki.putExtra("EXTRA_BOOK_ID", book);
            piki.putExtra("build", this);
            current.startActivityForResult(piki, 19);
        }
    }
}
