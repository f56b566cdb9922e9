/*
 * Lets the user set a start date and a day count for images passed in as JSON, then creates a note
 * through two chained network requests and stores the result locally. onCreate reads and sorts the
 * images and fills the date and a suggested day count; the confirm item calls getClusterData,
 * which sends one cluster per image. onLoadFinish tells the two tasks apart: the cluster result
 * starts the create request, and the create result is inserted into the overview, element and
 * image tables before the note screen opens. While a request runs the lock-up container is shown
 * and the confirm listener removed; each failure path restores both and shows a toast.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.NoteMainActivity;
import com.vallalia.travelplan.common.ActionStatistics;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.OnLoadListener;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.db.impl.BkOverviewDao;
import com.vallalia.travelplan.common.db.impl.NoteElementDao;
import com.vallalia.travelplan.common.db.impl.NoteImageLibDao;
import com.vallalia.travelplan.delegate.NtClusterDelegate;
import com.vallalia.travelplan.dest.util.DateFormatUtility;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.model.NoteElement;
import com.vallalia.travelplan.model.NtImageLib;
import com.vallalia.travelplan.model.NtImageProcessStatus;
import com.vallalia.travelplan.myinfo.model.UserAccount;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.poi.model.PoiImageTimeComparator;
import com.vallalia.travelplan.travelplan.delegate.dc.NoteCreateDelegateDC;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.codehaus.jackson.node.ArrayNode;

public class BkTravelDaysActivity extends CmBaseActivity implements OnLoadListener {

    @ViewInject(value = R.id.travel_date)
    TextView mTravelDate;
    @ViewInject(value = R.id.travel_days)
    private EditText mTravelDays;

    private TitleBarItem rightItem;

    private NtClusterDelegate ntClusterDelegate;
    private NoteCreateDelegateDC bkCreateNewDelegateDC;

    private static final String EXTRA_POIIMAGE_LIST = "EXTRA_POIIMAGE_LIST";
    private List<PoiImage> poiImages = new ArrayList<PoiImage>();
    /**
     * One element per image in sorted order, with dayOrder derived from headerId;
     * insertNotMatchNoteImage later prunes it.
     */
    private List<NoteElement> mNoteElements = new ArrayList<NoteElement>();

    /**
     * One cluster per image, or a single empty cluster with dayOrder 0 when there are no images.
     */
    private NtClusterDelegate.Cluster[] clusterList;

    private List<NoteElement> noteElementsFromServer;
    /**
     * Filled by ntClusterDelegate.get; insertNotMatchNoteImage treats each value as a position in
     * mNoteElements.
     */
    private List<Integer> imageIds;

    /**
     * Holds the date shown in mTravelDate so the date picker opens on it; onCreate and the date
     * listener keep the two in step.
     */
    Calendar calendar;


    /**
     * Starts this activity with the given images passed as JSON.
     *
     * @param context 调用activity上下文
     */
    public static void from(final Context context, List<PoiImage> bkImages) {
        Intent intent = new Intent();
        intent.setClass(context, BkTravelDaysActivity.class);
        // The cast selects the Object overload of toJson, so the list is written as a JSON array
        // that getIntentData reads back.
        intent.putExtra(EXTRA_POIIMAGE_LIST, JsonUtil.toJson((Object) bkImages));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.atom_gl_bk_travel_days);

        // Registered so that gotoNoteMainActivity finishes this screen together with the picker
        // screens.
        BkImagePickerGridListActivity.sActivityList.add(this);
        setLockUpContainerVisible(false);

        rightItem = new TitleBarItem(this);
        rightItem.setTextTypeItem(R.string.bkConfirmDone);
        rightItem.setOnClickListener(this);

        pSetTitleBar(getString(R.string.bk_travel_days_title), false, new TitleBarItem[]{rightItem});

        calendar = Calendar.getInstance();

        mTravelDays.setOnFocusChangeListener(new TravelDaysFocusListener());

        if (this.getIntent() != null) {
            poiImages = getIntentData();
            if (poiImages != null && poiImages.size() != 0) {
                // After sorting, the first image gives the start date, and the first and last
                // images give the day span in setTravelDays.
                Collections.sort(poiImages, new PoiImageTimeComparator());
                String time = paserTimeToYM(poiImages.get(0).originalTime);
                mTravelDate.setText(time);
            } else {
                mTravelDate.setText(DateFormatUtility.format(
                        DateFormatUtility.now(), "yyyy-MM-dd"));
            }

            // Only the hint is set; the field stays empty, so getTravelDays uses the hint until
            // the user types a number.
            setTravelDays(poiImages);

            mTravelDate.setOnClickListener(this);

            ntClusterDelegate = new NtClusterDelegate(this);
            ntClusterDelegate.setNetworkDelegateInterface(this);

            bkCreateNewDelegateDC = new NoteCreateDelegateDC(this);
            bkCreateNewDelegateDC.setNetworkDelegateInterface(this);

            // Copies the displayed date into calendar; without this the picker would open on the
            // creation time rather than the first image's date.
            Calendar d = DateFormatUtility.parse(mTravelDate.getText().toString(), "yyyy-MM-dd");
            calendar.set(Calendar.YEAR, d.get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, d.get(Calendar.MONTH));
            calendar.set(Calendar.DAY_OF_MONTH, d.get(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * Returns an empty list, never null, when the extra is absent or does not parse as an array.
     */
    private List<PoiImage> getIntentData() {
        List<PoiImage> ret = new ArrayList<PoiImage>();
        final String jsonImageArrays = this.getIntent().getStringExtra(EXTRA_POIIMAGE_LIST);
        if (jsonImageArrays != null) {
            ArrayNode imageArray = JsonUtil.fromJson(jsonImageArrays, ArrayNode.class);
            final int imageCount = imageArray == null ? 0 : imageArray.size();
            for (int i = 0; i < imageCount; i++) {
                ret.add(JsonUtil.fromJson(imageArray.get(i), PoiImage.class));
            }
        }
        return ret;
    }

    private void getClusterData() {
        setLockUpContainerVisible(true);
        rightItem.setOnClickListener(null);

        mNoteElements.clear();
        if (poiImages != null && poiImages.size() > 0) {
            clusterList = new NtClusterDelegate.Cluster[poiImages.size()];
            // g is the day index, starting at -1 so that the first new headerId yields day 0. For
            // headerIds 5,5,7 the days are 0,0,1; for 0,0,3 the first two images match temp's
            // initial 0 and get -1, and the third gets 0.
            int g = -1;
            int temp = 0;

            for (int i = 0; i < poiImages.size(); i++) {
                PoiImage bi = poiImages.get(i);
                if (temp != bi.headerId) {
                    temp = bi.headerId;
                    g++;
                } else {
                    temp = bi.headerId;
                }

                NtClusterDelegate.Cluster cluster = new NtClusterDelegate.Cluster();
                cluster.image = bi;
                clusterList[i] = cluster;

                NoteElement ne = new NoteElement();
                ne.dayOrder = g;
                ne.poiImage = bi;
                mNoteElements.add(ne);
            }

        } else {
            // With no images a single empty cluster is still sent so the request can run;
            // mNoteElements stays empty.
            clusterList = new NtClusterDelegate.Cluster[1];
            NtClusterDelegate.Cluster cluster = new NtClusterDelegate.Cluster();
            cluster.dayOrder = 0;
            clusterList[0] = cluster;
        }

        // Day count and start date are set before execute so that the request carries them.
        ntClusterDelegate.days = getTravelDays();
        ntClusterDelegate.startTime = mTravelDate.getText().toString();

        ntClusterDelegate.execute(clusterList);
    }

    @Override
    public void onClick(View v) {
        if (v == rightItem) {
            // Only the exact texts "0" and "00" are rejected; an empty field passes, and
            // getTravelDays then falls back to the hint.
            if (!(mTravelDays.getText().toString().equals("0")) && !(mTravelDays.getText().toString().equals("00"))) {
                hideSoftInput(mTravelDays);
                getClusterData();
            } else {
                showToast(R.string.bk_travel_day_not_null_toast);
            }
        } else if (v == mTravelDate) {
            if (BkTravelDaysActivity.this.getApplicationContext() != null) {
                ActionStatistics.record(31, "5", 1);
            }

            new DatePickerDialog(this,
                    listener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
            ).show();
        }
    }

    @Override
    public boolean onLoadFileExisting(Context pContext, NetworkTask pTask) {
        return false;
    }

    @Override
    public void onLoadFinish(Context pContext, NetworkTask pTask) {
        // Both delegates report to this listener, so equalsTask decides which step finished.
        if (ntClusterDelegate != null && ntClusterDelegate.equalsTask(pTask)) {
            noteElementsFromServer = new ArrayList<NoteElement>();
            imageIds = new ArrayList<Integer>();
            BkOverview bkOverview = new BkOverview();
            // get fills the three objects passed in: the server's elements, the image positions
            // and the overview whose title names the new note.
            ntClusterDelegate.get(noteElementsFromServer, imageIds, bkOverview);
            if (ntClusterDelegate.errorCode == 0) {
                // Second step: the create request gets the clustered title, the chosen start date
                // and "new".
                bkCreateNewDelegateDC.execute(new String[]{bkOverview.title,
                        mTravelDate.getText().toString(), "new"});
            } else {
                setLockUpContainerVisible(false);
                rightItem.setOnClickListener(this);
                showToast(R.string.bk_create_fail_toast);
            }
        } else if (bkCreateNewDelegateDC != null && bkCreateNewDelegateDC.equalsTask(pTask)) {
            BkOverview bo = bkCreateNewDelegateDC.get();
            if (bo != null) {
                // The server id moves into bkId and id is cleared before insert; on success id
                // becomes the local row id.
                bo.setBkId(bo.getId());
                bo.setId(0);
                bo.routeDays = getTravelDays();
                bo.localUTime = System.currentTimeMillis();
                bo.bookType = 2;

                BkOverviewDao bkOverviewDao = new BkOverviewDao(this);
                int bkRowId = bkOverviewDao.insert(bo);
                if (bkRowId > 0) {
                    bo.setId(bkRowId);
                    // Elements and image-library rows are keyed by the server id bkId, not the
                    // local row id.
                    insertElementTable(noteElementsFromServer, bo.getBkId());
                    this.insertNotMatchNoteImage(bo);
                    gotoNoteMainActivity(bo);
                } else {
                    rightItem.setOnClickListener(this);
                    showToast(R.string.bk_create_fail_toast);
                }
                // The lock-up is hidden after both a successful insert and a failed one.
                setLockUpContainerVisible(false);
            } else {
                setLockUpContainerVisible(false);
                rightItem.setOnClickListener(this);
                showToast(R.string.bk_create_fail_toast);
            }
        }
    }

    @Override
    public void onLoadFailed(Context pContext, NetworkTask pTask) {
        // A failed or cancelled request of either step re-enables the confirm item and shows the
        // same failure toast.
        setLockUpContainerVisible(false);
        rightItem.setOnClickListener(this);
        showToast(R.string.bk_create_fail_toast);
    }

    @Override
    public void onLoadCancel(Context pContext, NetworkTask pTask) {
        setLockUpContainerVisible(false);
        rightItem.setOnClickListener(this);
        showToast(R.string.bk_create_fail_toast);
    }

    /**
     * Drops the elements at the indices in imageIds and puts the images of the remaining elements
     * into the NtImageLib table, so that the user can still see them.
     */
    private void insertNotMatchNoteImage(BkOverview bko) {
        // Ascending sort plus removal from the highest position down keeps earlier positions
        // valid. With positions [3,1] and elements a,b,c,d,e, d is removed, then b, leaving a,c,e;
        // positions past the end are skipped.
        Collections.sort(imageIds);
        for (int i = imageIds.size() - 1; i >= 0; i--) {
            int imageId = imageIds.get(i);
            if (mNoteElements.size() > imageId) {
                mNoteElements.remove(imageId);
            }
        }

        List<NtImageLib> ntImageLibList = new ArrayList<NtImageLib>();

        int size = mNoteElements == null ? 0 : mNoteElements.size();

        for (int i = 0; i < size; i++) {
            NoteElement element = mNoteElements.get(i);
            PoiImage image = element.poiImage;
            // Each remaining image is cleared of selection and stamped with the current user
            // before it is saved with TWINKLE status under bkId.
            image.isSelected = false;
            image.userName = UserAccount.getInstance().getUserName(this);
            image.userId = UserAccount.getInstance().getUserId(this);

            NtImageLib lib = new NtImageLib(bko.getBkId(), image);
            lib.process = NtImageProcessStatus.TWINKLE.weight();
            ntImageLibList.add(lib);
        }

        NoteImageLibDao dao = new NoteImageLibDao(getApplicationContext());
        dao.save(ntImageLibList);
    }

    private void insertElementTable(List<NoteElement> elements, int bkId) {
        NoteElementDao noteElementDao = new NoteElementDao(this);
        noteElementDao.saveElements(elements, bkId);
    }

    private void gotoNoteMainActivity(BkOverview bko) {
        NoteMainActivity.from(this, bko);
        // Finishes every registered screen, this one included, then clears the static list so that
        // it no longer holds finished activities.
        for (int i = 0, len = BkImagePickerGridListActivity.sActivityList.size(); i < len; i++) {
            BkImagePickerGridListActivity.sActivityList.get(i).finish();
        }
        BkImagePickerGridListActivity.sActivityList.clear();
    }

    private String paserTimeToYM(long date) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date);
        return DateFormatUtility.format(cal, "yyyy-MM-dd");
    }

    /**
     * The hint is the day span plus one, capped at 30: if daysBetween gives 2 the hint is "3", and
     * a span of 40 gives "30". With no images, or a sum of 0, the hint is "1".
     */
    private void setTravelDays(List<PoiImage> ris) {
        if (ris == null || ris.size() == 0) {
            mTravelDays.setHint("1");
            return;
        }
        PoiImage imageStart = ris.get(0);
        PoiImage imageEnd = ris.get(ris.size() - 1);
        int days = DateFormatUtility.daysBetween(imageStart.originalTime, imageEnd.originalTime) + 1;
        if (days == 0) {
            mTravelDays.setHint("1");
        } else {
            mTravelDays.setHint(days > 30 ? "30" : String.valueOf(days));
        }
    }

    /**
     * A typed value above 0 wins; an empty or non-positive entry falls back to the hint, which
     * setTravelDays always fills.
     */
    private int getTravelDays() {
        if (!(mTravelDays.getText().toString().equals(""))
                && Integer.valueOf(mTravelDays.getText().toString()) > 0) {
            return Integer.valueOf(mTravelDays.getText().toString());
        } else {
            return Integer.valueOf(mTravelDays.getHint().toString());
        }
    }

    DatePickerDialog.OnDateSetListener listener = new MyDateSetListener();

    private class MyDateSetListener implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            Calendar temp = Calendar.getInstance();
            // A future date is replaced by today's year, month and day, so the start date never
            // lies after today.
            if (calendar.after(temp)) {
                int currentYear = temp.get(Calendar.YEAR);
                int currentMonth = temp.get(Calendar.MONTH);
                int currentDay = temp.get(Calendar.DAY_OF_MONTH);
                calendar.set(Calendar.YEAR, currentYear);
                calendar.set(Calendar.MONTH, currentMonth);
                calendar.set(Calendar.DAY_OF_MONTH, currentDay);
            }
            mTravelDate.setText(DateFormatUtility.format(calendar, "yyyy-MM-dd"));
        }
    }

    private class TravelDaysFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On losing focus, a value over 30 becomes "30", the same cap the hint uses; an empty
            // field is left empty.
            if (!hasFocus) {
                String temp = mTravelDays.getText().toString();
                if (temp.equals("")) return;

                if (Integer.valueOf(temp) > 30) {
                    mTravelDays.setText("30");
                }
            }
        }
    }
}
