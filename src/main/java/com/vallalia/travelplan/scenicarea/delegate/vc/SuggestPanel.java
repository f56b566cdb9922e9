/*
 * Reads the words for a map search and starts the search, either from the search button or from
 * the keyboard's search action. A search stores the words on the screen and switches it to
 * loading. It then hands the words, with the screen's city id and name, to the screen's delegate.
 */
package com.vallalia.travelplan.scenicarea.delegate.vc;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.scenicarea.control.activity.SASearchActivity;

/**
 * The input part of the map search: a box for the words and a search button. A search asks
 * /map/search for the words in the screen's city and shows the loading state.
 */
public class SuggestPanel implements View.OnClickListener, TextView.OnEditorActionListener {
    private final SASearchActivity activity;
    private final EditText queryView;

    public SuggestPanel(SASearchActivity activity) {
        this.activity = activity;
        LinearLayout frame = (LinearLayout) activity.findViewById(R.id.suggest_frame);
        queryView = new EditText(activity);
        queryView.setSingleLine(true);
        queryView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        queryView.setOnEditorActionListener(this);
        frame.addView(queryView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Button searchButton = new Button(activity);
        searchButton.setText(android.R.string.search_go);
        searchButton.setOnClickListener(this);
        frame.addView(searchButton, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows the words of the last search again.
     */
    public void refresh() {
        queryView.setText(activity.getQuery());
        // Puts the cursor after the restored words.
        queryView.setSelection(queryView.getText().length());
    }

    void search() {
        String query = queryView.getText().toString().trim();
        // Blank or spaces-only input starts nothing: no loading state and no request.
        if (query.length() == 0) {
            return;
        }
        // Stored first, so refresh can put the same words back later.
        activity.setQuery(query);
        activity.showLoading();
        // The city id is passed as a string.
        activity.getDelegate().execute(query, String.valueOf(activity.getCityId()), activity.getCityName());
    }

    @Override
    public void onClick(View v) {
        search();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
            // Only the search action is consumed; other actions return false and keep their
            // default handling.
            return true;
        }
        return false;
    }
}
