/*
 * Shows the places a map search returned and turns a tap into navigation. A city result sets the
 * app's current city and closes the search, and any other place opens its detail page. The search
 * screen passes results in with setResult and failures with showError, and it tracks paging
 * through setLastPage and isLastPage. The list, an error message and a bottom progress bar are
 * built here and added to the screen's result_frame.
 */
package com.vallalia.travelplan.scenicarea.delegate.vc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.control.activity.SASearchActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapCityPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapPoi;
import com.vallalia.travelplan.scenicarea.model.data.CityManager;
import com.vallalia.travelplan.scenicarea.state.MapState;
import com.vallalia.travelplan.scenicarea.view.SAPoiItemView;

/**
 * The result part of the map search: the places found (a tap opens the place; a tapped city
 * becomes the map tab's city), or the message of a failed search.
 */
public class ResultPanel implements AdapterView.OnItemClickListener {
    private final SASearchActivity activity;
    private final ListView listView;
    private final TextView messageView;
    private final ProgressBar moreBar;
    private SaMapPoi result;
    /**
     * Starts true, so until the screen says otherwise there is no further page to fetch.
     */
    private boolean lastPage = true;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Before any result arrives the list is empty, with no null access.
            return result == null ? 0 : result.size();
        }

        @Override
        public Object getItem(int position) {
            return result.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SAPoiItemView view = convertView instanceof SAPoiItemView ? (SAPoiItemView) convertView : new SAPoiItemView(activity);
            view.setData(result.get(position), activity);
            return view;
        }
    };

    public ResultPanel(SASearchActivity activity) {
        this.activity = activity;
        // The screen's layout must hold a LinearLayout with this id; the message sits above the
        // list and the progress bar below it.
        LinearLayout frame = (LinearLayout) activity.findViewById(R.id.result_frame);
        messageView = new TextView(activity);
        messageView.setVisibility(View.GONE);
        frame.addView(messageView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        listView = new ListView(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Height 0 with weight 1 lets the list take all the space the message and the progress bar
        // leave.
        frame.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        moreBar = new ProgressBar(activity);
        moreBar.setVisibility(View.GONE);
        frame.addView(moreBar, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public void setResult(SaMapPoi result) {
        this.result = result;
        // New places hide an earlier error message; showError, in turn, leaves the list as it is.
        messageView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    public void stopLoading() {
        moreBar.setVisibility(View.GONE);
    }

    public void showError(String message, int drawableId) {
        messageView.setText(message);
        // The drawable is placed above the text.
        messageView.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
        messageView.setVisibility(View.VISIBLE);
    }

    /**
     * Whether the places shown are all there are.
     */
    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SaMapPoi poi = result.get(position);
        // The kind of the whole result decides, not the tapped row, so every row of a city result
        // is handled as a city.
        if (result instanceof SaMapCityPoi) {
            // a city found: the map tab shows it when it resumes, as for a sight area
            MapState.needReload = true;
            CityManager.getInstance().setCity(poi.getId(), poi.getName());
            activity.finish();
            return;
        }
        // Any other place opens its detail page with its title already set; unlike a city tap,
        // this does not finish the search screen.
        PoiValue value = new PoiValue(poi.getId());
        value.poiFrom = 4;
        value.title = poi.getName();
        PoiMainFragment.from(activity, value);
    }
}
