/*
 * Lets the user choose the cities a trip passes through, up to MAX, and a start city, before
 * moving on with the Next button. The cities from the passed NtNewSyncResult all start out checked
 * and selected. Cities added from the city picker (request code 1922) are checked as well; picking
 * with code 1921 replaces the start city. State is held in three places: avenues backs the grid,
 * selectedAvenues holds the checked subset that Next sends through an Rx chain, and avenueNames is
 * a comma-joined string of every name ever added, used to reject duplicates.
 */
package com.vallalia.travelplan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.NtAvenueAdapter;
import com.vallalia.travelplan.callback.AvenueClickListener;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.model.NtAvenue;
import com.vallalia.travelplan.network.api.result.NtNewSyncResult;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.travelplan.control.activity.TrEnSelectCityActivity;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 选择途径城市的Activity。
 *
 */
public class NtAvenueActivity extends CmBaseActivity implements AvenueClickListener {

    /**
     * 途径城市最大值。
     */
    static final int MAX = 20;

    /**
     * 启动Activity的方法。
     *
     * @param context 发起启动的Activity。
     * @param book    int，以EXTRA_ID传入。
     * @param type    int，以EXTRA_BOOK_ID传入。
     * @param result  NtNewSyncResult，同步结果。
     */
    public static void from(final CmBaseActivity context, final int book, final int type, final NtNewSyncResult result) {
        // Request code 19 matches the case in onActivityResult, so a screen launched this way can
        // pass result 1917 back up a chain of these activities.
        final Intent intent = new Intent(context, NtAvenueActivity.class);
        intent.putExtra("EXTRA_ID", book);
        intent.putExtra("EXTRA_BOOK_ID", type);
        // Without this result extra, onCreate finishes straight away.
        intent.putExtra("result", result);
        context.startActivityForResult(intent, 19);
    }

    @ViewInject(id = R.id.avenueContainer)
    protected RecyclerView avenueContainer;

    protected NtNewSyncResult newSyncResult;

    protected StringBuilder avenueNames;
    protected List<NtAvenue> avenues;
    protected List<NtAvenue> selectedAvenues;
    protected NtAvenueAdapter avenueAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        newSyncResult = pGetSerializableExtra("result", NtNewSyncResult.class);

        if (newSyncResult == null) {
            finish();
            // Returning here means the layout is never inflated and none of the fields below are
            // set.
            return;
        }

        setContentView(R.layout.atom_gl_nt_avenue);
        final TitleBarItem item = new TitleBarItem(getApplicationContext());
        // This id is what onClick switches on to start the Next step.
        item.setId(R.id.atom_gl_Next);
        item.setTextTypeItem(R.string.atom_gl_Next);
        item.setOnClickListener(this);
        pSetTitleBar(getString(R.string.atom_gl_ntAvenueTitle), false, item);

        avenueNames = new StringBuilder();

        selectedAvenues = new ArrayList<>();

        avenues = newSyncResult.cityList;
        if (avenues == null) {
            avenues = new ArrayList<>();
        } else {
            NtAvenue avenue;
            final int size = avenues.size();
            for (int i = 0; i < size; ++i) {
                avenue = avenues.get(i);
                if (avenue != null) {
                    avenue.checked = true;
                    // Each name gets a trailing comma, so for example two cities give
                    // "Rome,Milan,", the form addAvenue searches. Null entries stay in avenues but
                    // are neither checked nor selected.
                    avenueNames.append(avenue.name).append(",");
                    selectedAvenues.add(avenue);
                }
            }
        }

        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new AvenueSpanSizeLookup(this));
        avenueAdapter = new NtAvenueAdapter().setAvenues(avenues).setListener(this);

        // A start city is shown only when its id is positive and its name is non-empty.
        if (newSyncResult.startCityId > 0 && !TextUtils.isEmpty(newSyncResult.startCityName)) {
            avenueAdapter.setSelectedAvenue(new NtAvenue(newSyncResult.startCityName, newSyncResult.startCityId));
        }

        avenueContainer.setLayoutManager(layoutManager);
        avenueContainer.setAdapter(avenueAdapter);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 19:
                if (resultCode == 1917) {
                    // Result 1917 from the next screen is passed further back, and this screen
                    // finishes too.
                    setResult(1917);

                    finish();
                }

                break;
            case 1921:
                if (resultCode == RESULT_OK && data != null) {
                    final SAHotCityBean selectCity = (SAHotCityBean) data.getSerializableExtra("intent_serializable_extra");
                    if (selectCity != null && avenueAdapter != null) {
                        NtAvenue avenue = new NtAvenue(selectCity);
                        // Only adapter position 0 is refreshed after the start city changes.
                        avenueAdapter.setSelectedAvenue(avenue).notifyItemChanged(0);
                    }
                }
                break;
            case 1922:
                if (resultCode == RESULT_OK && data != null) {
                    final SAHotCityBean selectCity = (SAHotCityBean) data.getSerializableExtra("intent_serializable_extra");
                    if (selectCity != null) {
                        addAvenue(selectCity);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.atom_gl_Next:
                pShowStateMasker(5);
                // The current selection goes through the Rx chain as one list, and errors go to
                // the separate handler. The state masker is shown before the chain starts.
                Observable.just(selectedAvenues).flatMap(new AvenueSelectFlatMap(this))
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new AvenueSubscriber(this), new AvenueErrorHandler(this));
                break;
            default:
                break;
        }
    }

    @Override
    public void noteOnAvenueStartCityClick() {
        final Context context = getApplicationContext();
        final int book = this.book;
        if (context != null) {
            // For example, book 7 is logged as "7-0".
            StatisticsLogger.log(13, String.format("%d-%d", book, 0), 53);
        }
        final Intent intent = new Intent(this, TrEnSelectCityActivity.class);
        intent.putExtra("isAbroad", false);
        intent.putExtra("title", getString(R.string.atom_gl_select_city));
        intent.putExtra("showSearch", true);
        intent.putExtra("city", "not_care_city");
        startActivityForResult(intent, 1921);
    }

    @Override
    public boolean noteOnAvenueCitySelectClick(NtAvenue avenue) {
        final Context context = getApplicationContext();
        final int book = this.book;
        if (context != null) {
            StatisticsLogger.log(13, String.format("%d-%d", book, 4), 36);
        }
        // Checking a city past the limit is refused, shows a toast and returns false with nothing
        // changed; every other tap toggles the city and returns true. Unchecking does not remove
        // the name from avenueNames, so adding the same name again through the picker is still
        // reported as a repeat.
        if (avenue.checked) {
            avenue.checked = false;
            selectedAvenues.remove(avenue);
        } else {
            if (selectedAvenues.size() < MAX) {
                avenue.checked = true;
                selectedAvenues.add(avenue);
            } else {
                showToast(getString(R.string.atom_gl_ntAvenueMax, MAX));
                return false;
            }
        }
        return true;
    }

    @Override
    public void noteOnAvenueAddCityClick() {
        final Context context = getApplicationContext();
        final int book = this.book;
        if (context != null) {
            StatisticsLogger.log(13, String.format("%d-%d", book, 4), 37);
        }
        // The limit is checked before the picker opens, so a full list never launches it.
        if (selectedAvenues.size() < MAX) {
            final Intent intent = new Intent(this, TrEnSelectCityActivity.class);
            intent.putExtra("isAbroad", false);
            intent.putExtra("title", getString(R.string.atom_gl_select_city));
            intent.putExtra("showSearch", true);
            intent.putExtra("city", "not_care_city");
            startActivityForResult(intent, 1922);
        } else {
            showToast(getString(R.string.atom_gl_ntAvenueMax, MAX));
        }
    }

    /**
     * 增加途径城市。
     *
     * @param city city。
     */
    protected void addAvenue(final SAHotCityBean city) {
        // Adding a leading comma bounds the first name too. For example, ",Rome,Milan," contains
        // ",Milan," but not ",Mila,". Matching is by name, not by id.
        if (("," + avenueNames).indexOf("," + city.getName() + ",") < 0) {
            final NtAvenue avenue = new NtAvenue();
            avenue.name = city.getName();
            avenue.destId = city.getId();
            avenue.destType = city.getType();
            avenue.checked = true;
            avenueNames.append(avenue.name).append(",");
            selectedAvenues.add(avenue);
            // A new city goes into both the selection and the grid's list, already checked, and
            // the whole grid is refreshed.
            avenues.add(avenue);
            avenueAdapter.notifyDataSetChanged();
        } else {
            showToast(R.string.atom_gl_ntAvenueRepeat);
        }
    }
}
