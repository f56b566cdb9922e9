/*
 * Shows one DtAudio in an inflated player layout: cover image, name, intro, a play or pause disc
 * icon, a seek bar with position and duration times, and a grid of sub-audios four to a row.
 * Playback events arrive through PlaybackListener and the rx Observer. onNext and updatePlayback
 * rebind the view while playback goes on, and onPlaybackStopped rebinds it with the start icon and
 * turns seeking off. Cover clicks toggle play and pause on the AudioPlayerManager singleton, and
 * clicks on the more line expand or collapse the sub-audio grid. currentAudio, set only in
 * updatePlayback, decides whether the name shows an arrow.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.DateFormatUtility;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.DtCityAudio.DtAudio;
import com.vallalia.travelplan.rely.image.ImageLoader;
import com.vallalia.travelplan.utils.AudioPlayerManager;
import com.vallalia.travelplan.utils.PlaybackListener;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class AudioPlayerView extends FrameLayout implements View.OnClickListener, PlaybackListener, Observer<DtAudio>{
	@ViewInject (id = R.id.audioDiscCover)
	protected SimpleDraweeView coverImage;
	
	@ViewInject (id = R.id.audioDiscController)
	protected ImageView discController;
	
	@ViewInject (id = R.id.audioProgress)
	protected DtAudioPlayerSeekBar progressBar;
	
	@ViewInject (id = R.id.audioProgressPositionTime)
	protected TextView positionTimeText;
	
	@ViewInject (id = R.id.audioProgressDurationTime)
	protected TextView durationTimeText;
	
	@ViewInject (id = R.id.audioName)
	protected TextView nameText;
	
	@ViewInject (id = R.id.audioDesc)
	protected TextView descText;

    @ViewInject (id = R.id.audioMore)
    protected TextView moreText;

    @ViewInject (id = R.id.audioMoreClickLine)
    protected FrameLayout moreClickLine;

    @ViewInject (id = R.id.audioMoreScrollContainer)
    protected ScrollView moreScrollContainer;

    @ViewInject (id = R.id.audioMoreContentContainer)
    protected LinearLayout moreContentContainer;

	/**
	 * Optional listener that onPrepared forwards to before it enables seeking. While it is null,
	 * nothing is forwarded.
	 */
	private MediaPlayer.OnPreparedListener preparedListener;
    /**
     * Last non-null audio passed to updatePlayback. bindAudio reads it, not its own argument, to
     * choose the name arrow, and it leaves the arrow untouched while this is null.
     */
    DtAudio currentAudio;

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }
	public AudioPlayerView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		initView(context);
	}

	public AudioPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context);
	}

	public AudioPlayerView(Context context) {
		this(context, null);
	}

	/**
	 * The order matters: the layout must be inflated before injection, and injection must finish
	 * before any listener is attached, because the fields are null until then.
	 */
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.dt_audio_player_view, this);
		ViewInjector.inject(this);

        // The more line's selected state is the expanded flag that onClick toggles, so it starts
        // collapsed.
        moreClickLine.setSelected(false);

        coverImage.setOnClickListener(this);
        moreClickLine.setOnClickListener(this);
		
		AudioViewInfoClickListener audioViewInfoClickListener = new AudioViewInfoClickListener(this, context);
		nameText.setOnClickListener(audioViewInfoClickListener);
		descText.setOnClickListener(audioViewInfoClickListener);

		progressBar.setOnSeekBarChangeListener(new ProgressChangeListener(this));
	}
	
	/**
	 * Sets the disc icon and, when max is not negative, the seek bar maximum and the mm:ss
	 * duration. A null audio stops there. Otherwise it fills the cover, name, intro and more
	 * title, and rebuilds the sub-audio grid.
	 */
	private void bindAudio(final DtAudio audio, int discIconResId, int max) {
		discController.setImageResource(discIconResId);
		if (max >= 0) {
			progressBar.setMax(max);
			durationTimeText.setText(DateFormatUtility.format(max, "mm:ss"));
		}
		
		if (audio == null)
			return;
		
		// The cover's tag holds the last loaded image URL, so rebinding the same audio on each
		// progress update skips reloading the image.
		if (!TextUtils.isEmpty(audio.image) && (coverImage.getTag() == null || !audio.image.equals((String)coverImage.getTag()))) {
			ImageLoader.init();
			getContext();
			ImageLoader.display(audio.image, coverImage);
			coverImage.setTag(audio.image);
		}
		
		nameText.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(audio.name)) {
			nameText.setText(audio.name);
            if (currentAudio != null) {
                // The arrow is shown when currentAudio has a positive poiId or poiType 3 or 5, and
                // it is cleared otherwise.
                if (currentAudio.poiId > 0 || currentAudio.poiType == 3 || currentAudio.poiType == 5) {
                    Drawable moreDrawable = TravelApplication.getAppResources().getDrawable(R.drawable.dt_arrow_right_ic);
                    nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, moreDrawable, null);
                } else
                    nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

			nameText.setVisibility(View.VISIBLE);
		}
		descText.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(audio.intro)) {
			// Line breaks are removed so the intro reads as one block.
			descText.setText(audio.intro.replace("\n", ""));
			descText.setVisibility(View.VISIBLE);
		}

        // The more title prefers parentName, then name, and is empty when both are empty.
        String title = "";
        if (!TextUtils.isEmpty(audio.parentName))
            title = audio.parentName;
        else if (!TextUtils.isEmpty(audio.name))
            title = audio.name;
        moreText.setText(TravelApplication.getAppString(R.string.dest_audio_list_more_button_text, title));

        List<DtAudio> subList = audio.subList;
        String curId = null;
        // curId is set only when the manager's current audio has a non-empty url and id.
        // bindSubItem uses it to highlight the matching cell.
        DtAudio dtAudio = AudioPlayerManager.getInstance().getCurrentAudio();
        if (dtAudio != null && !TextUtils.isEmpty(dtAudio.url) && !TextUtils.isEmpty(dtAudio.id))
            curId = dtAudio.id;

        moreClickLine.setVisibility(View.GONE);
        // When ArrayUtility.isEmpty reports the sub-list empty, the grid is hidden and the more
        // line stays hidden from just above.
        if (ArrayUtility.isEmpty(subList))
            moreContentContainer.setVisibility(View.GONE);
        else {
            // Clearing the old rows first keeps repeated binds from stacking duplicate rows.
            moreContentContainer.removeAllViews();
            int count = subList.size();
            if (count > 0) {
                // Example: 10 sub-audios give 2 full rows of 4 and a remainder of 2. The third row
                // binds only cells 0 and 1, and cells 2 and 3 keep their inflated state.
                int vertialLineCount = count/4;
                int remainCount = count % 4;

                for (int index = 0; index < vertialLineCount; index++) {
                    LinearLayout lineLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.atom_gl_dt_audio_sub_horizontal_line, null, false);
                    List<TextView> viewList = new ArrayList<TextView>();
                    viewList.add((TextView) lineLayout.findViewById(R.id.txtAnotherGridCell00));
                    viewList.add((TextView) lineLayout.findViewById(R.id.txtAnotherGridCell01));
                    viewList.add((TextView) lineLayout.findViewById(R.id.txtAnotherGridCell02));
                    viewList.add((TextView) lineLayout.findViewById(R.id.txtAnotherGridCell03));
                    for (int tmpIndex = 0; tmpIndex < 4; tmpIndex++) {
                        int dataIndex = index*4 + tmpIndex;
                        // In a full row, index*4+tmpIndex is always below count because index is
                        // below count/4.
                        if (dataIndex < count) {
                            bindSubItem(subList.get(index*4+tmpIndex), viewList.get(tmpIndex), curId);
                        } else
                            break;
                    }
                    moreContentContainer.addView(lineLayout);
                }

                // The last, partial row binds only remainCount cells.
                if (remainCount > 0) {
                    LinearLayout lineLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.atom_gl_dt_audio_sub_horizontal_line, null, false);
                    List<TextView> viewList = new ArrayList<TextView>();
                    viewList.add((TextView) lineLayout.findViewById(R.id.txtAnotherGridCell00));
                    viewList.add((TextView) lineLayout.findViewById(R.id.txtAnotherGridCell01));
                    viewList.add((TextView) lineLayout.findViewById(R.id.txtAnotherGridCell02));
                    viewList.add((TextView) lineLayout.findViewById(R.id.txtAnotherGridCell03));
                    for (int tmpIndex = 0; tmpIndex < remainCount; tmpIndex++) {
                        int dataIndex = vertialLineCount*4 + tmpIndex;
                        if (dataIndex < count) {
                            bindSubItem(subList.get(dataIndex), viewList.get(tmpIndex), curId);
                        } else
                            break;
                    }
                    moreContentContainer.addView(lineLayout);
                }
            }

            // Only the grid and the more line are shown here. The scroll container's visibility is
            // left as the last more click set it.
            moreContentContainer.setVisibility(View.VISIBLE);
            moreClickLine.setVisibility(View.VISIBLE);
        }
	}

    /**
     * The tag carries the audio for SubItemClickListener. A cell is drawn blue when its id equals
     * curId and grey otherwise. Its old listener is cleared, and a cell with an empty name stays
     * INVISIBLE, keeping its space in the row, with no listener.
     */
    private void bindSubItem(final DtAudio audio, TextView cellText, final String curId) {
        cellText.setTag(audio);
        if (!TextUtils.isEmpty(curId) && curId.equals(audio.id)) {
            cellText.setBackgroundResource(R.drawable.atom_gl_dt_target_border_blue);
            cellText.setTextColor(TravelApplication.getAppResources().getColor(R.color.main_blue));
        } else {
            cellText.setBackgroundResource(R.drawable.atom_gl_dt_target_border_light);
            cellText.setTextColor(TravelApplication.getAppResources().getColor(R.color.dest_gray_666));
        }
        cellText.setOnClickListener(null);

        cellText.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(audio.name)) {
            cellText.setText(audio.name);
            cellText.setOnClickListener(new SubItemClickListener(this));
            cellText.setVisibility(View.VISIBLE);
        }
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.audioDiscCover:
			// If the manager is playing, the click pauses it. Otherwise it resumes the manager's
			// current audio, but only when that audio has a non-empty url; with no playable audio
			// the icon stays as it is.
			if(AudioPlayerManager.getInstance().isPlaying()) {
	            AudioPlayerManager.getInstance().pause();
	            discController.setImageResource(R.drawable.atom_gl_dest_audio_start);
	        } else {
	        	DtAudio audio = AudioPlayerManager.getInstance().getCurrentAudio();
	        	
	        	if (audio != null && !TextUtils.isEmpty(audio.url)) {
	        		AudioPlayerManager.getInstance().play(audio, false);
	        		discController.setImageResource(R.drawable.atom_gl_dest_audio_stop);
	        	}
	        }

            // The statistic is logged whenever the application instance exists, whether or not
            // playback changed.
            if (TravelApplication.getInstance() != null)
                StatisticsLogger.log(45, "1", 1);
			break;
		case R.id.audioMoreClickLine:
			Drawable moreDrawable;
			// Toggles the sub-audio scroll container and swaps the more text's arrow between the
			// collapsed and expanded drawables.
			if (moreClickLine.isSelected()) {
				moreScrollContainer.setVisibility(View.GONE);
				moreClickLine.setSelected(false);
                moreDrawable = TravelApplication.getAppResources().getDrawable(R.drawable.cm_expand);
			} else {
                moreScrollContainer.setVisibility(View.VISIBLE);
				moreClickLine.setSelected(true);
                moreDrawable = TravelApplication.getAppResources().getDrawable(R.drawable.cm_expand_p);
			}
            moreText.setCompoundDrawablesWithIntrinsicBounds(null, null, moreDrawable, null);

            if (TravelApplication.getInstance() != null)
                StatisticsLogger.log(45, "6", 1);
			break;
		}
	}

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Stream errors are only logged, and the view stays as it was.
        Logger.error(AudioPlayerManager.TAG, e.toString());
    }

    @Override
    public void onNext(DtAudio dtAudio) {
        updatePlayback(dtAudio);
    }

	@Override
	public final void onPrepared(MediaPlayer mp) {
		// The external listener runs first, and then seeking is enabled.
		if (preparedListener != null)
			preparedListener.onPrepared(mp);
		progressBar.setCanSeek(true);
	}

	@Override
	public final void onPlaybackStopped(DtAudio audio) {
		// Rebinds with the start icon and the manager's duration, and disables seeking until the
		// next onPrepared.
		bindAudio(audio, R.drawable.atom_gl_dest_audio_start, AudioPlayerManager.getInstance().getDuration());
		progressBar.setCanSeek(false);
	}

	@Override
	public final void updatePlayback(DtAudio audio) {
    	// A null audio is ignored. A non-null one is stored even when it turns out to be finished.
    	if (audio != null) {
            currentAudio = audio;
			
			int seekMsc = audio.seekMsc;
	        // Example: with a seek bar max of 180000, seekMsc 60000 rebinds and moves the progress
	        // to 60000. A seekMsc of 0 or exactly 180000 is treated as completion, and onCompleted
	        // does nothing.
	        if (seekMsc > 0 && seekMsc != progressBar.getMax()) {
	        	bindAudio(audio, AudioPlayerManager.getInstance().isPlaying() ? R.drawable.atom_gl_dest_audio_stop : R.drawable.atom_gl_dest_audio_start, AudioPlayerManager.getInstance().getDuration());
                durationTimeText.setText(DateFormatUtility.format(AudioPlayerManager.getInstance().getDuration(), "mm:ss"));
                progressBar.setProgress(seekMsc);
	            positionTimeText.setText(DateFormatUtility.format(AudioPlayerManager.getInstance().getPosition(), "mm:ss"));
	        } else {
	            Logger.debug("TAG", "Audio completed @ " + audio.url);
	            onCompleted();
	        }
	    }
	}
	
}
