/*
 * Shows destination search results for the keywords, month, day and source taken from the intent
 * extras, and leaves the search itself to a DestSearchDelegate built in onCreate. The delegate
 * follows the activity's lifecycle: it is resumed in onResume, released in onDestroy and given the
 * first chance to handle the back key. Results are shown once submitFavorite has been called
 * expectedCount times.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.os.Bundle;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.fragment.DtMainFragment;
import com.vallalia.travelplan.scenicarea.control.activity.SaPoiBaseActivity;
import com.vallalia.travelplan.travelplan.delegate.search.DestSearchDelegate;

public class DestSearchActivity extends SaPoiBaseActivity {

    /**
     * Raised by submitFavorite and compared with expectedCount.
     */
    protected int finishedCount = 0;
    protected DestSearchDelegate searchDelegate;
    protected int expectedCount;
    private String month = null;
    private String day = null;
    public boolean autoSearch = false;
    public boolean resultsReady = false;

    @Override
    protected final void refreshData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dest_searchresult);
        initArgs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        searchDelegate.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchDelegate != null) {
            searchDelegate.release();
        }
    }

    protected void initArgs() {
        // Only one completion is expected, so the first submitFavorite call shows the results.
        this.expectedCount = 1;
        String keywords = "";
        String source = null;

        // Each extra is optional; keywords default to an empty string and the others stay null.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("keywords")) {
            keywords = getIntent().getExtras().getString("keywords");
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("month")) {
            this.month = getIntent().getExtras().getString("month");
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("day")) {
            this.day = getIntent().getExtras().getString("day");
        }

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("from")) {
            source = getIntent().getExtras().getString("from");
        }

        // The source goes into the constructor and is also set on the delegate's field.
        searchDelegate = new DestSearchDelegate(this, keywords, month, day, source);
        searchDelegate.source = source;
    }

    @Override
    public void onBackPressed() {
        // Clears DtMainFragment.refreshOnResult before leaving; the activity closes only when
        // handleBack returns false.
        DtMainFragment.refreshOnResult = false;
        if (!searchDelegate.handleBack()) {
            super.onBackPressed();
        }
    }

    // the result is shown once the expected number of parts has finished
    public final synchronized void submitFavorite() {
        finishedCount++;
        // Because the test uses ==, calls after the count is reached do not show the results
        // again; synchronized keeps concurrent calls from losing an increment.
        if (finishedCount == expectedCount) {
            searchDelegate.showResult();
        }
    }

}
