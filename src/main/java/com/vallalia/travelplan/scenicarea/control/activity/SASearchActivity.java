/*
 * Point-of-interest search screen that switches among three states: suggestions, results, or a
 * loading bar. SuggestPanel and ResultPanel read and write the query, type and city through this
 * activity's accessors. SAPOISearchDelegateDC reports back through the LoadListener callbacks. The
 * city starts from CityManager and is replaced by whatever city the returned result carries. A
 * SaMapSightAreaPoi result sets the city in CityManager, raises MapState.needReload and finishes,
 * so the map screen reloads its overview on its next resume.
 */
package com.vallalia.travelplan.scenicarea.control.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.LoadListener;
import com.vallalia.travelplan.common.LoadTask;
import com.vallalia.travelplan.scenicarea.state.MapState;
import com.vallalia.travelplan.scenicarea.delegate.dc.SAPOISearchDelegateDC;
import com.vallalia.travelplan.scenicarea.delegate.vc.ResultPanel;
import com.vallalia.travelplan.scenicarea.delegate.vc.SuggestPanel;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightAreaPoi;
import com.vallalia.travelplan.scenicarea.model.data.CityManager;

public class SASearchActivity extends Activity implements LoadListener {
	/**
	 * Paging threshold: a result with fewer entries marks the last page. For example, 7 entries
	 * ends paging, while 10 leaves more to load.
	 */
	public static int RESULT_PAGE_SIZE = 10;

	private LinearLayout suggestFrame;
	private LinearLayout resultFrame;
	private ProgressBar loadingBar;
	private SuggestPanel suggestPanel;
	private ResultPanel resultPanel;
	private SAPOISearchDelegateDC delegate;
	/**
	 * Updated only when the delegate returns no result, so a successful load leaves any earlier
	 * code in place.
	 */
	private int errorCode = 0;

	private boolean abroad;
	/**
	 * keepResult and searchType are written only through their setters and read only through their
	 * getters; nothing in this class acts on them.
	 */
	private boolean keepResult;
	private int cityId = 0;
	private int searchType;
	private String query = "";
	private String cityName = "";

	/**
	 * Hides the suggestions and the loading bar and hands the result, which may be null, to the
	 * result panel.
	 */
	private void showResult(SaMapPoi result) {
		suggestFrame.setVisibility(View.GONE);
		resultFrame.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.GONE);
		resultPanel.setResult(result);
	}

	public final void showSuggest() {
		suggestFrame.setVisibility(View.VISIBLE);
		resultFrame.setVisibility(View.GONE);
		loadingBar.setVisibility(View.GONE);
		suggestPanel.refresh();
	}

	public final void setSearchType(int type) {
		this.searchType = type;
	}

	public final void setQuery(String s) {
		query = s;
	}

	public final void setKeepResult(boolean b) {
		keepResult = b;
	}

	public final void showLoading() {
		suggestFrame.setVisibility(View.GONE);
		resultFrame.setVisibility(View.GONE);
		loadingBar.setVisibility(View.VISIBLE);
	}

	public final int getCityId() {
		return cityId;
	}

	public final String getCityName() {
		return cityName;
	}

	public final String getQuery() {
		return query;
	}

	public final boolean isAbroad() {
		return abroad;
	}

	public final SAPOISearchDelegateDC getDelegate() {
		return delegate;
	}

	public final int getErrorCode() {
		return errorCode;
	}

	public final int getSearchType() {
		return searchType;
	}

	public final boolean isKeepResult() {
		return keepResult;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sa_poisearch);

		cityName = CityManager.getInstance().getCityName();
		cityId = CityManager.getInstance().getCityId();

		delegate = new SAPOISearchDelegateDC(this);
		delegate.setNetworkDelegateInterface(this);

		suggestPanel = new SuggestPanel(this);
		resultPanel = new ResultPanel(this);

		suggestFrame = (LinearLayout) findViewById(R.id.suggest_frame);
		resultFrame = (LinearLayout) findViewById(R.id.result_frame);
		loadingBar = (ProgressBar) findViewById(R.id.poi_loading);

		// The frames must already be looked up here because showSuggest changes their visibility.
		showSuggest();
	}

	@Override
	public void onLoadCancel(Context mContext, LoadTask loadTask) {
		showResult((SaMapPoi) null);
		resultPanel.stopLoading();
		resultPanel.showError(getString(R.string.network_err), R.drawable.gl_nonetwork);
	}

	@Override
	public void onLoadFailed(Context mContext, LoadTask loadTask) {
		showResult((SaMapPoi) null);
		resultPanel.stopLoading();
		resultPanel.showError(getString(R.string.network_err), R.drawable.gl_nonetwork);
	}

	@Override
	public boolean onLoadFileExisting(Context context, LoadTask loadTask) {
		return false;
	}

	@Override
	public void onLoadFinish(Context mContext, LoadTask loadTask) {
		// Loading is stopped before branching, so every outcome ends the panel's loading state.
		resultPanel.stopLoading();
		SaMapPoi result = delegate.get();
		if (result == null) {
			errorCode = delegate.getErrorCode();
			showResult((SaMapPoi) null);
		} else {
			/* 以返回的结果为准 */
			cityId = result.getCityId();
			cityName = result.getCityName();
			abroad = result.getIsAbroad();
			// If the result does not flag the city as abroad, MapState's check by city name can
			// still set it.
			if (!abroad) {
				abroad = MapState.isAbroadCity(cityName);
			}

			// A sight-area result hands its city to CityManager and closes this screen instead of
			// listing anything.
			if (result instanceof SaMapSightAreaPoi) {
				MapState.needReload = true;
				CityManager.getInstance().setCity(cityId, cityName);
				finish();
			} else {
				showResult(result);
				if (result == null || result.size() < RESULT_PAGE_SIZE) {
					resultPanel.setLastPage(true);
				} else {
					resultPanel.setLastPage(false);
				}
			}
		}
	}
}
