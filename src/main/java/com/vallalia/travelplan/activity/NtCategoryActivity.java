/*
 * Edits a travel book's basic settings: start date, route length in days, average price, one
 * single-choice actor category and any number of multi-choice trip-type categories. The stored
 * overview row is loaded once in onCreate. The date picker and category taps then change that
 * in-memory object, and only the Done button validates it and writes it back through
 * BkOverviewDao. Categories come from a network call. nOnReloadData wraps the grid adapter with
 * two section headers, and onItemClick maps grid positions past those headers back to categoryList
 * indices.
 */
package com.vallalia.travelplan.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.CategoryAdapter;
import com.vallalia.travelplan.adapter.SectionAdapter;
import com.vallalia.travelplan.adapter.SectionItem;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.db.impl.BkOverviewDao;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.dest.util.DateUtils;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.NtCategoryResult;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NtCategoryActivity extends CmBaseActivity implements ItemClickListener {

    /**
     * Starts this screen for a result with request code 19; resultCode is the value handed back
     * through setResult after a successful save.
     */
    public static void from(final NoteMainActivity activity, int bookId, int dbId, int resultCode) {
        Intent intent = new Intent(activity, NtCategoryActivity.class);
        intent.putExtra("EXTRA_BOOK_ID", bookId);
        intent.putExtra("EXTRA_ID", dbId);
        intent.putExtra("result", resultCode);
        activity.startActivityForResult(intent, 19);
    }

    @ViewInject(id = R.id.tagAvgInput)
    protected EditText tagAvgInput;
    @ViewInject(id = R.id.baseStartTime)
    protected TextView baseStartTime;
    @ViewInject(id = R.id.basicRouteDays)
    protected EditText basicRouteDays;
    @ViewInject(id = R.id.categoryContainer)
    protected RecyclerView categoryContainer;
    protected CategoryAdapter categoryAdapter;
    protected BkOverview bkOverview;
    /**
     * Categories in grid order without headers; the first actorTypeListSize entries form the actor
     * section and the rest the trip-type section, matching the index mapping in onItemClick.
     */
    protected List<NtCategoryResult.Category> categoryList;
    /**
     * Item count of the first section; nOnReloadData and onItemClick both rely on it to place the
     * second header.
     */
    protected int actorTypeListSize;
    protected int resultCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_gl_nt_category);
        pShowStateMasker(5);
        // Falls back to 193 when the launcher passed no result code.
        resultCode = pGetIntExtra("result", 193);
        bkOverview = new BkOverviewDao(getApplicationContext()).getById(this.dbId);
        // Without a stored overview there is nothing to edit, so the screen closes at once.
        if (bkOverview == null) {
            finish();
        } else {
            TitleBarItem titleBarItem = new TitleBarItem(this);
            titleBarItem.setOnClickListener(this);
            titleBarItem.setTextTypeItem(R.string.atom_gl_Done);
            titleBarItem.setId(R.id.atom_gl_Done);
            pSetTitleBar(getString(R.string.atom_gl_ntBasic), false, titleBarItem);
            // The category lists are created empty here so that onItemClick can add and remove
            // entries without null checks.
            if(bkOverview.tripTypeNames == null) {
                bkOverview.tripTypeNames = new ArrayList<>();
            }
            if(bkOverview.tripTypes == null) {
                bkOverview.tripTypes = new ArrayList<>();
            }
            baseStartTime.setOnClickListener(this);
            // A start time of zero or less means no date yet, so the field keeps its layout text.
            if (bkOverview.sTime > 0) {
                baseStartTime.setText(DateUtils.format(DateUtils.toCalendar(bkOverview.sTime),
                        "yyyy.MM.dd"));
            }
            tagAvgInput.setText(String.valueOf(bkOverview.avgPrice));
            basicRouteDays.setText(String.valueOf(bkOverview.routeDays));
            // The plain adapter is shown first; nOnReloadData later wraps this same instance in a
            // SectionAdapter, which is why it is kept in a field.
            categoryContainer.setAdapter(categoryAdapter = new CategoryAdapter());
            categoryContainer.setLayoutManager(new GridLayoutManager(this, 4));
            categoryContainer.addOnItemTouchListener(new RecyclerItemTouchListener(this, this));
            HttpMethods.NT().postBookEditCategory().subscribe(new BookEditCategorySubscriber(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.atom_gl_Done:
                // Blank or non-numeric input parses to 0, which this check rejects and keeps the
                // screen open.
                int basicRouteDaysNum = StringUtil.toIntOrDefault(basicRouteDays.getText().toString(), 0);
                if (basicRouteDaysNum == 0) {
                    showToast(R.string.atom_gl_ntBasicRouteDaysInput);
                    break;
                } else if (bkOverview.sTime <= 0) {
                    showToast(R.string.atom_gl_ntBasicDateInput);
                    break;
                }
                // Category choices were already written into bkOverview by onItemClick; in this
                // class they reach storage only through this update, together with the typed
                // fields.
                bkOverview.routeDays = basicRouteDaysNum;
                // A blank or non-numeric average price is stored as 0 instead of blocking the
                // save.
                bkOverview.avgPrice = StringUtil.toIntOrDefault(tagAvgInput.getText().toString(), 0);
                bkOverview.localUTime = System.currentTimeMillis();
                new BkOverviewDao(getApplicationContext()).update(bkOverview);
                setResult(resultCode);
                finish();
                break;
            case R.id.baseStartTime:
                // The picker opens on the saved start date, or on today when none is set.
                Calendar calendar;
                if (bkOverview.sTime > 0) {
                    calendar = DateUtils.toCalendar(bkOverview.sTime);
                } else {
                    calendar = DateUtils.now();
                }
                if (calendar != null) {
                    DatePickerDialog dialog =
                            new DatePickerDialog(
                                    this,
                                    new BookStartDateListener(this),
                                    calendar.get(Calendar.YEAR),
                                    calendar.get(Calendar.MONTH),
                                    calendar.get(Calendar.DAY_OF_MONTH));
                    // selectable range: start of the year nine years ago up to the end of next year
                    calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    // clear() drops the time of day so the fields below describe midnight; with
                    // current year Y, setting Y+1 gives January 1 of Y+1, and rolling DAY_OF_YEAR
                    // back one wraps within that year to December 31 of Y+1 instead of stepping
                    // back into Y.
                    calendar.clear();
                    calendar.set(Calendar.YEAR, year + 1);
                    calendar.roll(Calendar.DAY_OF_YEAR, -1);
                    dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                    calendar.clear();
                    // After another clear only the year is set, so the minimum is January 1 of Y-9
                    // at midnight.
                    calendar.set(Calendar.YEAR, year - 9);
                    dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                    dialog.show();
                }
                break;
        }
    }

    /**
     * Converts a grid position into a categoryList index, with -1 for a header. Example with
     * actorTypeListSize 3: position 0 is the first header, positions 1 to 3 map to indices 0 to 2,
     * position 4 is the second header, and position 5 maps to index 3.
     */
    @Override
    public void onItemClick(View view, int index) {
        // skip the section header rows in front of the clicked item
        if(index>actorTypeListSize+1) {
            index-=2;
        } else if(index==actorTypeListSize+1) {
            index=-1;
        } else {
            index-=1;
        }

        // Position 0 also ends up as -1 through the last branch, so taps on either header do
        // nothing.
        if(index>=0) {
            NtCategoryResult.Category category = categoryList.get(index);
            // Multi-choice categories toggle on their own, adding or removing the name and the
            // type in the two overview lists.
            if(category.canMultiSelected) {
                if(category.selected) {
                    category.selected=false;
                    bkOverview.tripTypeNames.remove(category.name);
                    // The type is removed at the position found with indexOf, so only its first
                    // occurrence leaves the list.
                    int typeIndex=bkOverview.tripTypes.indexOf(category.type);
                    if(typeIndex>=0) {
                        bkOverview.tripTypes.remove(typeIndex);
                    }
                } else {
                    category.selected = true;
                    bkOverview.tripTypeNames.add(category.name);
                    bkOverview.tripTypes.add(category.type);
                }
                categoryAdapter.notifyDataSetChanged();
            } else {
                if(category.selected) {//取消选择
                    category.selected = false;
                    bkOverview.actorType = null;
                    bkOverview.actorTypeId=0;
                    selectedActor = null;
                } else {//选择
                    category.selected = true;
                    bkOverview.actorType = category.name;
                    bkOverview.actorTypeId=category.type;
                    if (selectedActor == null) {//首次
                        selectedActor = category;
                    } else {
                        // Only one actor can be selected: the earlier choice is unmarked before
                        // the new one replaces it in selectedActor.
                        selectedActor.selected = false;
                        selectedActor = category;
                    }
                }
                categoryAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemLongPress(View view, int i) {

    }
    /**
     * The actor category now marked selected, or null; onItemClick uses it to unmark the old
     * choice when another one is picked.
     */
    protected NtCategoryResult.Category selectedActor;

    /**
     * Builds the sectioned grid: the headers are given positions 0 and actorTypeListSize, and
     * onItemClick expects the second header to appear at grid position actorTypeListSize + 1.
     */
    protected void nOnReloadData() {
        SectionItem[] sectionList=new SectionItem[2];
        sectionList[0] = new SectionItem(0, getString(R.string.bkPreferenceActor));
        sectionList[1] = new SectionItem(actorTypeListSize, getString(R.string.bkPreferenceForm));
        SectionAdapter sectionAdapter = new SectionAdapter(getApplicationContext(), categoryContainer, categoryAdapter);
        sectionAdapter.setSections(sectionList);
        categoryContainer.setAdapter(sectionAdapter);
    }
}
