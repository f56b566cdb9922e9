/*
 * Runs a bottom menu of local hotel search history for the current hot city. A collapsed bar shows
 * the latest record's title. Its icon animates an expanded, checkable list of records into view
 * over a masker. Records come from HistoryDao, keyed by getLocationId(), so setHotCity must be
 * called first: with no hot city, refreshHistory leaves the text unchanged and clicks query with
 * -1. Opening a record starts PoiMainFragment under REQ_CODE_HOTEL_MAIN, and its result reloads
 * the list. Check boxes report through onCheckedChanged, which keeps the delete count and button
 * colour in step with the records' selected flags.
 */
package com.vallalia.travelplan.dest.control.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.db.impl.history.HistoryDao;
import com.vallalia.travelplan.common.db.impl.history.HistoryRecord;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.dest.view.adapter.LocalHistoryAdapter;
import com.vallalia.travelplan.fragment.BaseQFragment;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.ArrayList;

public class DtHotelLocalHistoryQFragment extends BaseQFragment implements CompoundButton.OnCheckedChangeListener, ItemClickListener {

  /**
   * Request code given to PoiMainFragment.from; onActivityResult reloads the history list only
   * when this code comes back.
   */
  private static final int REQ_CODE_HOTEL_MAIN = 1;
  @ViewInject(id = R.id.dtBottomMenuRecyclerView)
  private RecyclerView recyclerView;

  @ViewInject(id = R.id.dtBottomMenuCollapsed)
  private ViewGroup collapsedMenu;
  @ViewInject(id = R.id.dtBottomMenuDescCollapsed)
  private TextView collapsedDesc;
  @ViewInject(id = R.id.dtBottomMenuIconCollapsed)
  private ImageView collapsedIcon;

  @ViewInject(id = R.id.dtBottomMenuExpanded)
  ViewGroup expandedMenu;
  @ViewInject(id = R.id.dtBottomMenuDeleteBtn)
  private TextView deleteButton;
  @ViewInject(id = R.id.dtBottomMenuDeleteCount)
  private TextView deleteCount;
  @ViewInject(id = R.id.dtBottomMenuIcon)
  private ImageView icon;
  @ViewInject(id = R.id.dtBottomMenuMasker)
  ImageView masker;

  LocalHistoryAdapter historyAdapter;

  private SAHotCityBean hotCity;
  /**
   * Stays true unless the "isEnableAbroad" argument is present; it is forwarded as PoiValue.around
   * for every record opened.
   */
  private boolean enableAbroad = true;

  boolean editMode = false;

  /**
   * Set by selectAllForDelete and cleared by clearDeleteSelection; it decides which of the two a
   * delete press with nothing checked runs.
   */
  private boolean allSelected = false;

  public final boolean getEditMode() {
    return editMode;
  }

  /**
   * A null or empty title falls back to the default string resource; the null check on
   * collapsedDesc lets this run before views are injected.
   */
  private void showHistoryDesc(final String title) {
    if (collapsedDesc != null) {
      if (TextUtils.isEmpty(title)) {
        collapsedDesc.setText(R.string.dest_poi_list_menu_history_default);
      } else {
        collapsedDesc.setText(title);
      }
    }
  }

  public final void setHotCity(final SAHotCityBean city) {
    hotCity = city;
  }

  /**
   * Shows the latest record's title for the location, or the default text when there is no record
   * or its title is empty.
   */
  public final void refreshHistory() {
    getActivity();
    final HistoryDao dao = new HistoryDao();
    if (hotCity != null) {
      final HistoryRecord record = dao.queryLatest(getLocationId());
      if (record == null || TextUtils.isEmpty(record.title)) {
        showHistoryDesc(null);
      } else {
        showHistoryDesc(record.title);
      }
    }
  }

  @Override
  @Nullable
  public View onCreateView(final LayoutInflater inflater, final @Nullable ViewGroup container, final @Nullable Bundle savedInstanceState) {
    // Inflated with a null root, so layout params from the container are not applied to the menu's
    // root view.
    return inflater.inflate(R.layout.atom_gl_dt_hotel_bottom_menu, null, false);
  }

  @Override
  public void onActivityCreated(final
  @Nullable
  Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    if (getArguments() != null && getArguments().containsKey("isEnableAbroad")) {
      enableAbroad = getArguments().getBoolean("isEnableAbroad");
    }

    // Puts the expanded panel and masker at the same start values expandMenu animates from, before
    // any listener can trigger it.
    resetExpandedViews();

    historyAdapter = new LocalHistoryAdapter(getActivity());
    historyAdapter.setOnCheckedChangeListener(this);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(getActivity(), this));
    recyclerView.addItemDecoration(new com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getActivity()).color(TravelApplication.getAppResources().getColor(R.color.atom_gl_divider)).build());
    recyclerView.setAdapter(historyAdapter);

    deleteButton.setOnClickListener(this);
    collapsedIcon.setOnClickListener(this);
    icon.setOnClickListener(this);
    collapsedMenu.setOnClickListener(this);
    collapsedDesc.setOnClickListener(this);

    masker.setOnTouchListener(new HotelHistoryMaskTouchListener(this));
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    switch (requestCode) {
      // Reloads the whole list for the location; resultCode and data are not read, so any return
      // under this code refreshes.
      case REQ_CODE_HOTEL_MAIN:
        getActivity();
        final HistoryDao dao = new HistoryDao();
        historyAdapter.setData(dao.queryList(getLocationId()));
        historyAdapter.notifyDataSetChanged();
      default:
        break;
    }
  }

  final void resetExpandedViews() {
    // Shifting down by the panel's own height places it fully below its resting position;
    // expandMenu animates from this value to 0.
    expandedMenu.setTranslationY(TravelApplication.getAppResources().getDimensionPixelSize(R.dimen.atom_gl_dest_poi_list_local_history_expanded_height));
    expandedMenu.setAlpha(0f);
    masker.setAlpha(0);
    expandedMenu.setVisibility(View.GONE);
    masker.setVisibility(View.GONE);
  }

  @Override
  public void onClick(final View v) {
    switch (v.getId()) {
      case R.id.dtBottomMenuCollapsed:
      case R.id.dtBottomMenuDescCollapsed:
        getActivity();
        final HistoryDao dao = new HistoryDao();
        // Reopens the latest record; nothing happens when there is no record or its title is
        // empty.
        HistoryRecord record = dao.queryLatest(getLocationId());
        if (record != null && !TextUtils.isEmpty(record.title)) {
          openPoiMain(record.id, record.title, record.cityId, enableAbroad);
        }
        break;
      case R.id.dtBottomMenuIconCollapsed:
        getLocationId();
        expandMenu();
        break;
      case R.id.dtBottomMenuDeleteBtn:
        if (null != TravelApplication.getInstance()) {
          StatisticsLogger.logEvent(32, "1", 3);
        }
        // Example: records 0 and 2 checked in a list of three; i=2 removes record 2, i=1 is
        // skipped, i=0 removes record 0, leaving the old record 1 alone at index 0.
        final ArrayList<HistoryRecord> data = historyAdapter.getData();
        boolean hasCheck = false;
        // iterate backwards so removing entries keeps the remaining indices valid
        for (int i = data.size() - 1; i >= 0; i--) {
          final HistoryRecord item = data.get(i);
          if (item.selected) {
            hasCheck = true;
            getActivity();
            // Each checked record is deleted from the database by id before it leaves the adapter
            // list, so the two stay in step if the loop stops partway.
            new HistoryDao().delete("id = " + item.id);
            data.remove(i);
          }
        }
        if (hasCheck) {
          historyAdapter.notifyDataSetChanged();
          clearDeleteSelection();
        } else {
          // With nothing checked, a press toggles between the disabled state from
          // selectAllForDelete and the normal state from clearDeleteSelection.
          if (allSelected) {
            clearDeleteSelection();
          } else {
            selectAllForDelete();
          }
        }
        break;
      case R.id.dtBottomMenuIcon:
        collapseMenu();
        break;
    }
  }

  /**
   * Returns the key for history queries: the city id for type 3, otherwise the id when positive.
   * It returns -1 when hotCity is null or the id is not positive. Example: type 3 with city id 10
   * gives 10; any other type with id 0 gives -1.
   */
  final int getLocationId() {
    int locationId = -1;
    if (hotCity != null) {
      switch (hotCity.getType()) {
        // city entries are keyed by their city id
        case 3:
          locationId = hotCity.getCityId();
          break;
        default:
          if (hotCity.getId() > 0) {
            locationId = hotCity.getId();
          }
          break;
      }
    }
    return locationId;
  }

  /**
   * Builds a PoiValue from a record's id, title (passed as city) and city id, then starts
   * PoiMainFragment for a result under REQ_CODE_HOTEL_MAIN.
   */
  private void openPoiMain(final int id, final String city, final int cityId, final boolean enableAbroad) {
    PoiValue poiValue = new PoiValue(id);
    poiValue.poiFrom = 4;
    poiValue.title = city;
    poiValue.around = enableAbroad;
    poiValue.cityId = cityId;
    poiValue.apiFrom = "hotel_history";
    PoiMainFragment.from(this, poiValue, REQ_CODE_HOTEL_MAIN);
  }

  /**
   * Marks every record disabled and unchecked, greys the delete button and sets allSelected; while
   * records are disabled, onItemClick ignores taps on them.
   */
  private void selectAllForDelete() {
    deleteButton.setTextColor(TravelApplication.getAppResources().getColor(R.color.dest_gray_999));
    final ArrayList<HistoryRecord> data = historyAdapter.getData();
    for (HistoryRecord hro : data) {
      hro.disabled = true;
      hro.selected = false;
    }
    historyAdapter.notifyDataSetChanged();
    allSelected = true;
  }

  /**
   * Re-enables every record, clears the count text and greys the button; selected flags are not
   * reset here.
   */
  private void clearDeleteSelection() {
    deleteButton.setTextColor(TravelApplication.getAppResources().getColor(R.color.dest_gray_999));
    deleteCount.setText("");
    final ArrayList<HistoryRecord> data = historyAdapter.getData();
    for (HistoryRecord hro : data) {
      hro.disabled = false;
    }
    historyAdapter.notifyDataSetChanged();
    allSelected = false;
  }

  /**
   * Fades the masker and panel in while sliding the panel up to 0, all three over the same 200 ms.
   * The statistics event is logged only when the application instance exists.
   */
  private void expandMenu() {
    final ObjectAnimator maskerAlpha = ObjectAnimator.ofFloat(masker, "alpha", new float[]{0f, 1f});
    maskerAlpha.setDuration(200L);
    maskerAlpha.setStartDelay(0L);
    final ObjectAnimator menuTranslation = ObjectAnimator.ofFloat(expandedMenu, "translationY",
        new float[]{TravelApplication.getAppResources().getDimensionPixelSize(R.dimen.atom_gl_dest_poi_list_local_history_expanded_height), 0f});
    menuTranslation.setDuration(200L);
    final ObjectAnimator menuAlpha = ObjectAnimator.ofFloat(expandedMenu, "alpha", new float[]{0f, 1f});
    menuAlpha.setDuration(200L);
    final AnimatorSet set = new AnimatorSet();
    set.play(maskerAlpha).with(menuTranslation).with(menuAlpha);
    set.addListener(new ExpandAnimatorListener(this));
    set.start();
    if (null != TravelApplication.getInstance()) {
      StatisticsLogger.logEvent(32, "1", 2);
    }
  }

  public final void collapseMenu() {
    final ObjectAnimator maskerAlpha = ObjectAnimator.ofFloat(masker, "alpha", new float[]{1f, 0f});
    maskerAlpha.setDuration(160L);
    // A 40 ms delay plus 160 ms makes the masker finish with the 200 ms slide; the panel's alpha
    // is not animated on collapse.
    maskerAlpha.setStartDelay(40L);
    final ObjectAnimator menuTranslation = ObjectAnimator.ofFloat(expandedMenu, "translationY", new float[]{0f,
        TravelApplication.getAppResources().getDimensionPixelSize(R.dimen.atom_gl_dest_poi_list_local_history_expanded_height)});
    menuTranslation.setDuration(200L);
    final AnimatorSet set = new AnimatorSet();
    set.play(menuTranslation).with(maskerAlpha);
    set.addListener(new CollapseAnimatorListener(this));
    set.start();
    // Runs as the animation starts, not when it ends, so the collapsed text is refreshed while the
    // panel slides away.
    refreshHistory();
  }

  @Override
  public void onItemClick(final View view, final int position) {
    final HistoryRecord record = historyAdapter.getItem(position);
    // Disabled records, set by selectAllForDelete, do not open.
    if (!record.disabled) {
      openPoiMain(record.id, record.title, record.cityId, enableAbroad);
    }
  }

  @Override
  public void onItemLongPress(final View view, final int position) {

  }

  @Override
  public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
    buttonView.setChecked(isChecked);
    // The tag is read as an Integer row index; an index outside the data is ignored, but the count
    // below is still recomputed.
    final int index = (Integer) buttonView.getTag();
    if (index >= 0 && index < historyAdapter.getData().size()) {
      historyAdapter.getItem(index).selected = isChecked;
    }
    // Counting every flag again, rather than adjusting by one, keeps the label right after any
    // change. Example: two checked gives "(2)" and a blue button; none gives empty text and grey.
    int count = 0;
    for (HistoryRecord historyRecord : historyAdapter.getData()) {
      if (historyRecord.selected) {
        count++;
      }
    }
    StringBuilder titleBuilder = new StringBuilder();
    if (count > 0) {
      titleBuilder.append("(").append(count).append(")");
    }

    if (titleBuilder.length() > 0) {
      deleteCount.setText(titleBuilder.toString());
      deleteButton.setTextColor(TravelApplication.getAppResources().getColor(R.color.main_blue));
    } else {
      deleteButton.setTextColor(TravelApplication.getAppResources().getColor(R.color.dest_gray_999));
      deleteCount.setText("");
    }
  }
}
