/*
 * Set up through chained setters, then build. build needs a container: it adds a hidden audio
 * entry to it and wires the city name click onto the refresh tips. setLocation stores the city and
 * tags the tips view with it. setPlaylist shows or hides the entry. A tap on the entry opens the
 * audio list for the stored city. The setters must come before build, and build must return
 * non-null before setPlaylist has any effect.
 */
package com.vallalia.travelplan.dest.control.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.DtAudioListActivity;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.model.DtCityAudio;
import com.vallalia.travelplan.scenicarea.model.bean.SALocationBean;
import com.vallalia.travelplan.travelplan.view.PullToRefreshViewWithoutHeaderImg;
import com.vallalia.travelplan.view.SuperSwipeRefreshLayout;

/**
 * The location layer of the city header: the current city's name (shown on the city chooser, which
 * also carries the city as its tag) and, when the city has an audio guide, its entry.
 */
public class LocationController implements View.OnClickListener {
    private final DtBaseActivity activity;
    private TextView refreshTips;
    private ViewGroup container;
    private View.OnClickListener cityNameClickListener;
    private PullToRefreshViewWithoutHeaderImg pullToRefreshView;
    private SuperSwipeRefreshLayout refreshLayout;
    /**
     * Read on every audio entry tap; set by setLocation and may still be null then.
     */
    private SALocationBean location;
    private TextView audioEntry;

    public LocationController(DtBaseActivity activity) {
        this.activity = activity;
    }

    public LocationController setRefreshTips(TextView refreshTips) {
        this.refreshTips = refreshTips;
        return this;
    }

    public LocationController setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public LocationController setOnCityNameClickListener(View.OnClickListener listener) {
        this.cityNameClickListener = listener;
        return this;
    }

    /**
     * Null when the header has no place for the location layer.
     */
    public LocationController build() {
        if (container == null) {
            return null;
        }
        // Created here and kept hidden until setPlaylist finds audio; addView puts it after the
        // container's existing children.
        audioEntry = new TextView(activity);
        audioEntry.setText(R.string.dest_audio_list_activity_title);
        audioEntry.setVisibility(View.GONE);
        audioEntry.setOnClickListener(this);
        container.addView(audioEntry);
        // The city name listener is wired only when both the tips view and the listener were set
        // before build; setting either one later has no effect.
        if (refreshTips != null && cityNameClickListener != null) {
            refreshTips.setOnClickListener(cityNameClickListener);
        }
        return this;
    }

    public void bindPullToRefreshView(PullToRefreshViewWithoutHeaderImg pullToRefreshView) {
        this.pullToRefreshView = pullToRefreshView;
    }

    public void bindRefreshLayout(SuperSwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public void setLocation(SALocationBean location) {
        this.location = location;
        // A null location clears the field but keeps the tag from an earlier call on the tips
        // view.
        if (refreshTips != null && location != null) {
            refreshTips.setTag(location);
        }
    }

    /**
     * A playlist with audios shows the audio guide entry; null or empty hides it.
     */
    public void setPlaylist(DtCityAudio playlist) {
        // Before build, or when build returned null, there is no entry, so the playlist is
        // ignored.
        if (audioEntry == null) {
            return;
        }
        boolean hasAudio = playlist != null && playlist.list != null && !playlist.list.isEmpty();
        audioEntry.setVisibility(hasAudio ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Only a tap on the entry with a stored city whose id is positive opens the list; the id
        // goes as text, so 42 becomes "42".
        if (view == audioEntry && location != null && location.getId() > 0) {
            DtAudioListActivity.start(activity, activity.getString(R.string.dest_audio_list_activity_title),
                    String.valueOf(location.getId()), location.getName(), 1);
        }
    }
}
