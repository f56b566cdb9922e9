/*
 * Lets the user enter a title, a start date and a city for a book, then either creates the book on
 * the server or updates the stored record. When yPlanID is 0, Done runs TrBookCreateDelegateDC,
 * and the LoadListener callbacks store the returned book with TrBookDao; otherwise Done edits the
 * row found by findById(yPlanID) and finishes. A date wheel and a city wheel share the screen and
 * are opened from the date and city fields. They are closed by back or by the date wheel's own
 * buttons, and the city wheel reports its pick through onSelected. The chosen date is kept as a
 * yyyy-MM-dd string and the chosen city as a name, and both save paths read them.
 */
package com.vallalia.travelplan.trip.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.LoadListener;
import com.vallalia.travelplan.common.LoadTask;
import com.vallalia.travelplan.common.db.imp.trip.TrBookDao;
import com.vallalia.travelplan.common.db.imp.trip.TrBookModel;
import com.vallalia.travelplan.myinfo.control.activity.LoginActivity;
import com.vallalia.travelplan.scenicarea.view.CityWheelView;
import com.vallalia.travelplan.scenicarea.view.WheelInterface;
import com.vallalia.travelplan.travelplan.control.activity.TPBaseActivity;
import com.vallalia.travelplan.travelplan.delegate.dc.TPWheelResourceDateDC;
import com.vallalia.travelplan.travelplan.util.DateUtils;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.StringUtil;
import com.vallalia.travelplan.travelplan.view.TPSyncWheelDateContainer;
import com.vallalia.travelplan.trip.helper.TrBookStatisticsHelper;
import com.vallalia.travelplan.trip.delegate.dc.TrBookCreateDelegateDC;
import com.vallalia.travelplan.trip.model.TrBookListModel;

import java.util.Calendar;

public class TrBookCreateActicity extends TPBaseActivity implements View.OnClickListener, LoadListener, WheelInterface {
    private static final String EXTRA_ELEMENT_PLAN_ID = "EXTRA_ELEMENT_PLAN_ID";
    /**
     * Holds the create request while it runs; while it is non-null, the back key does not close
     * the screen.
     */
    private TrBookCreateDelegateDC yBookCreateDelegateDC;
    EditText yCreateBookTitle;
    private TextView yCreateBookCity;
    /**
     * Start date as a yyyy-MM-dd string, set from the stored book in onCreate or by the date
     * wheel's OK button; both save paths read it.
     */
    private String yCreateBookFormatDate;
    /**
     * City picked on the wheel; it stays null until onSelected runs, even when the city field was
     * prefilled from a stored book.
     */
    private String yCreateBookCityName;
    private CityWheelView yCreateBookCityContainer;
    private TextView yCreateBookDate;
    private TPSyncWheelDateContainer yCreateBookDateContainer;

    public static void from(Context context, int planID) {
        Intent intent = new Intent(context, TrBookCreateActicity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context, such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_ELEMENT_PLAN_ID, planID);
        context.startActivity(intent);
    }

    /**
     * Hides the soft keyboard for whichever view has focus and hides the title cursor; the title's
     * own click listener turns the cursor back on.
     */
    protected void clearCreateBookTitleFocus() {
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (yCreateBookTitle != null) {
            yCreateBookTitle.setCursorVisible(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes whichever wheel is open, and only then leaves the screen; it does
        // nothing at all while a create request is pending.
        boolean kill = true;
        if ((yCreateBookCityContainer != null) && (yCreateBookCityContainer.getVisibility() == View.VISIBLE)) {
            setWheelVisible(true, false);
            kill = false;

        } else if ((yCreateBookDateContainer != null) && (yCreateBookDateContainer.getVisibility() == View.VISIBLE)) {
            setWheelVisible(false, false);
            kill = false;
        }

        if (kill && (yBookCreateDelegateDC == null)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yCreateBookCity: {
                clearCreateBookTitleFocus();
                // Opening one wheel closes the other, so at most one is shown at a time.
                setWheelVisible(false, false);  //隐藏日期选择
                setWheelVisible(true, true);   //显示城市选择
                break;
            }
            case R.id.yCreateBookDate: {
                clearCreateBookTitleFocus();  //去掉光标
                setWheelVisible(false, true);  //显示日期选择
                setWheelVisible(true, false);   //隐藏城市选择
                break;
            }
            // No break: after the picked date is stored, control falls into the cancel case, which
            // closes the date wheel.
            case R.id.ySyncWheelDateOK: {
                setCreateBookDate();
            }
            case R.id.ySyncWheelDateCancel: {
                setWheelVisible(false, false);   //隐藏日期选择
                break;
            }
            case R.id.yCreateBookDone: {
                // Fields are checked in the order title, date, city, and only the first empty one
                // is reported.
                if ((yCreateBookTitle == null) || (yCreateBookTitle.getText().length() == 0)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.bk_hint_create_lack, getString(R.string.bk_hint_create_name)), Toast.LENGTH_SHORT).show();
                } else if((yCreateBookDate == null) || (yCreateBookDate.getText().length() == 0) ) {
                    Toast.makeText(getApplicationContext(), getString(R.string.bk_hint_create_lack, getString(R.string.bk_hint_create_date)), Toast.LENGTH_SHORT).show();
                } else if ((yCreateBookCity == null) || (yCreateBookCity.getText().length() == 0)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.bk_hint_create_lack, getString(R.string.bk_hint_create_city)), Toast.LENGTH_SHORT).show();
                } else {
                    // Removing the listener stops a second tap from sending the request twice;
                    // onLoadFailed puts it back unless the session has expired.
                    v.setOnClickListener(null);
                    setLoadingMaskViewVisible(true);

                    if (yPlanID == 0) {
                        // Any earlier delegate is released before a new one starts, so equalsTask
                        // in the callbacks matches only the newest task.
                        ReleaseUtil.release(yBookCreateDelegateDC);
                        yBookCreateDelegateDC = null;

                        yBookCreateDelegateDC = new TrBookCreateDelegateDC(getApplicationContext());
                        yBookCreateDelegateDC.setNetworkDelegateInterface(this);
                        yBookCreateDelegateDC.execute(String.valueOf(yCreateBookTitle.getText()), yCreateBookFormatDate, yCreateBookCityName);
                    } else {
                        TrBookDao trBookDao = new TrBookDao(getApplicationContext());
                        TrBookModel yTrBookModel = trBookDao.findById(yPlanID);
                        yTrBookModel.setTitle(String.valueOf(yCreateBookTitle.getText()));
                        // yCreateBookCityName is null unless the user picked a city on the wheel,
                        // so an untouched city keeps the stored value.
                        if (!StringUtil.isEmpty(yCreateBookCityName)) {
                            yTrBookModel.setCityName(yCreateBookCityName);
                        }
                        // A nonzero local update time marks this local edit; rows built from a
                        // server reply get 0 in onLoadFinish.
                        yTrBookModel.setLocalUTime(System.currentTimeMillis());
                        // The date check above requires text in the date field, and this class
                        // writes that text only together with yCreateBookFormatDate, so the string
                        // is set here.
                        yTrBookModel.setsTime(DateUtils.parse(yCreateBookFormatDate).getTime());

                        trBookDao.insertOrUpdate(yTrBookModel);
                        // The edit path saves synchronously and finishes without clearing the
                        // loading mask.
                        finish();
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_book_create);

        setOnClickListener(R.id.yCreateBookDate, this);
        setOnClickListener(R.id.yCreateBookCity, this);
        setOnClickListener(R.id.yCreateBookDone, this);

        TrBookDao trBookDao = new TrBookDao(getApplicationContext());
        // When no stored book matches yPlanID, every prefill below is skipped and no edit
        // statistic is recorded.
        TrBookModel yTrBookModel = trBookDao.findById(yPlanID);
        if (yTrBookModel != null) {
            TrBookStatisticsHelper.onBookEdit(getApplicationContext(), yPlanID);
        }

        TextView yNaviTitleTextView = (TextView) findViewById(R.id.yNaviTitleTextView);
        if(yNaviTitleTextView!=null) {
            yNaviTitleTextView.setText(yPlanID == 0 ? R.string.bk_hint_create : R.string.bk_hint_edit);
        }

        yCreateBookTitle = (EditText) findViewById(R.id.yCreateBookTitle);
        if (yCreateBookTitle != null) {
            if (yTrBookModel != null) {
                yCreateBookTitle.setText((yTrBookModel.getTitle()));
                // Puts the caret after the prefilled title.
                yCreateBookTitle.setSelection(yCreateBookTitle.length());
            }
            // Undoes clearCreateBookTitleFocus, which hides the cursor whenever a wheel opens.
            yCreateBookTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 恢复光标
                    yCreateBookTitle.setCursorVisible(true);
                }
            });
        }

        yCreateBookDate = (TextView) findViewById(R.id.yCreateBookDate);
        if ((yCreateBookDate != null) && (yTrBookModel != null)) {
            yCreateBookFormatDate = DateUtils.format(yTrBookModel.getsTime(), "yyyy-MM-dd");
            yCreateBookDate.setText(yCreateBookFormatDate);
        }

        yCreateBookCity = (TextView) findViewById(R.id.yCreateBookCity);
        if ((yCreateBookCity != null) && (yTrBookModel != null)) {
            yCreateBookCity.setText(yTrBookModel.getCityName());
        }

        yCreateBookDateContainer = (TPSyncWheelDateContainer) findViewById(R.id.yCreateBookDateContainer);
        if (yCreateBookDateContainer != null) {
            yCreateBookDateContainer.onCreate(this);
            if (yCreateBookFormatDate != null) {
                Calendar yCurrentDate = Calendar.getInstance();
                yCurrentDate.setTime(DateUtils.parse(yCreateBookFormatDate));

                // Wheel indices are zero-based: the year counts from
                // TPWheelResourceDateDC.DEFAULT_YEAR, Calendar.MONTH is already zero-based, and
                // the day is reduced by one. For example, the third of March in DEFAULT_YEAR + 2
                // gives indices 2, 2, 2.
                yCreateBookDateContainer.setCurrentItem(yCurrentDate.get(Calendar.YEAR) - TPWheelResourceDateDC.DEFAULT_YEAR, yCurrentDate.get(Calendar.MONTH),
                        yCurrentDate.get(Calendar.DAY_OF_MONTH) - 1);
            }
        }

        yCreateBookCityContainer = (CityWheelView) findViewById(R.id.yCreateBookCityContainer);
        if (yCreateBookCityContainer != null) {
            // Picks on the city wheel arrive in onSelected; when editing, the wheel starts on the
            // stored city.
            yCreateBookCityContainer.setWheelInterface(this);
            if (yTrBookModel != null) {
                yCreateBookCityContainer.setCurrentCity(yTrBookModel.getCityName());
            }
        }

    }

    @Override
    public void onLoadCancel(Context applicationContext, LoadTask loadTask) {
    }

    @Override
    public void onLoadFailed(Context applicationContext, LoadTask loadTask) {
        // Only callbacks for the current request are handled; an expired session opens login and
        // leaves the mask and the detached Done button as they are.
        if ((yBookCreateDelegateDC != null) && yBookCreateDelegateDC.equalsTask(loadTask)) {
            if (yBookCreateDelegateDC.isSessionExpired()) {
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            } else {
                // A prohibited word gets its own message; any other failure shows the generic
                // create error.
                Toast.makeText(getApplicationContext(), yBookCreateDelegateDC.isProhibitWord()?R.string.bk_hint_prohibit_create:R.string.bk_hint_create_error, Toast.LENGTH_SHORT).show();
                setLoadingMaskViewVisible(false);
                setOnClickListener(R.id.yCreateBookDone, this);
            }
        }
        // This runs on every failure call, matched or not; clearing the delegate also lets back
        // leave the screen again.
        ReleaseUtil.release(yBookCreateDelegateDC);
        yBookCreateDelegateDC = null;
    }

    @Override
    public boolean onLoadFileExisting(Context applicationContext, LoadTask loadTask) {
        return false;
    }

    @Override
    public void onLoadFinish(Context applicationContext, LoadTask loadTask) {
        if ((yBookCreateDelegateDC != null) && yBookCreateDelegateDC.equalsTask(loadTask)) {
            // A null result counts as a failure and goes through onLoadFailed, which restores the
            // mask and the Done listener.
            TrBookListModel yTrBookListModel = yBookCreateDelegateDC.get();
            if (yTrBookListModel != null) {
                TrBookDao trBookDao = new TrBookDao(getApplicationContext());

                // The local row copies id, times, title and owner from the server reply, takes
                // route days from the delegate and the city from the wheel pick, and starts with
                // no collect flag and a local update time of 0.
                TrBookModel yTrBookModel = new TrBookModel();
                yTrBookModel.setBookId(yTrBookListModel.getId());
                yTrBookModel.setRouteDays(yBookCreateDelegateDC.getRouteDays());
                yTrBookModel.setsTime(yTrBookListModel.getsTime());
                yTrBookModel.setuTime(yTrBookListModel.getuTime());
                yTrBookModel.setTitle(yTrBookListModel.getTitle());
                yTrBookModel.setHasCollect(false);
                yTrBookModel.setLocalUTime(0L);
                yTrBookModel.setCityName(yCreateBookCityName);
                yTrBookModel.setOwnerId(yTrBookListModel.getOwnerId());

                trBookDao.insertOrUpdate(yTrBookModel);
                TripActivity.setBook(0);
                finish();
            } else {
                onLoadFailed(applicationContext, loadTask);
            }
        }
    }

    @Override
    public void onSelected(boolean isCity, String anyWord) {
        // isCity is ignored; an empty pick leaves both the stored name and the field unchanged.
        if ((yCreateBookCity != null) && !StringUtil.isEmpty(anyWord)) {
            yCreateBookCityName = anyWord;
            yCreateBookCity.setText(anyWord);
        }
    }

    @Override
    public void release() {
        // Detaches every listener this activity set and releases the date wheel and any pending
        // request, so none of them calls back into the activity; super.release() runs last.
        setOnClickListener(R.id.yCreateBookDate, null);
        setOnClickListener(R.id.yCreateBookCity, null);
        setOnClickListener(R.id.yCreateBookDone, null);
        if (yCreateBookTitle != null) {
            yCreateBookTitle.setOnClickListener(null);
        }

        if (yCreateBookCityContainer != null) {
            yCreateBookCityContainer.setWheelInterface(null);
        }

        ReleaseUtil.release(yCreateBookDateContainer);
        ReleaseUtil.release(yBookCreateDelegateDC);
        yCreateBookDateContainer = null;
        yBookCreateDelegateDC = null;

        super.release();
    }


    protected void setCreateBookDate() {
        if ((yCreateBookDate != null) && (yCreateBookDateContainer != null)) {
            // The wheel is dumped in yyyy-MM-dd, the same pattern onCreate uses when it formats a
            // stored start time.
            yCreateBookFormatDate = yCreateBookDateContainer.dump("yyyy-MM-dd");
            yCreateBookDate.setText(yCreateBookFormatDate);
        }
    }

    protected void setCreateBookDoneEnable() {
        TextView yCreateBookDoneButton = (TextView) findViewById(R.id.yCreateBookDone);
        if (yCreateBookDoneButton != null) {
            // The button is enabled only when title, date and city all hold text, the same
            // conditions the Done click checks one by one.
            boolean enable = (yCreateBookTitle != null) && (yCreateBookTitle.getText().length() > 0);
            enable = enable && (yCreateBookDate != null) && (yCreateBookDate.getText().length() > 0);
            enable = enable && (yCreateBookCity != null) && (yCreateBookCity.getText().length() > 0);
            yCreateBookDoneButton.setEnabled(enable);
        }
    }

    @Override
    public void setLoadingMaskViewVisible(boolean isVisible) {
        // The mask is looked up on each call, so a layout without yLoadingMaskView makes this do
        // nothing.
        View yLoadingMaskView = findViewById(R.id.yLoadingMaskView);
        if (yLoadingMaskView != null) {
            yLoadingMaskView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * isCity picks the wheel: the city wheel switches between VISIBLE and GONE, and the date
     * container uses its own visible() and invisible().
     */
    protected void setWheelVisible(boolean isCity, boolean isVisible) {
        if (isCity) {
            if (yCreateBookCityContainer != null) {
                yCreateBookCityContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        } else {
            if (yCreateBookDateContainer != null) {
                if(isVisible) {
                    yCreateBookDateContainer.visible();
                }
                else {
                    yCreateBookDateContainer.invisible();
                }
            }
        }
    }
}
