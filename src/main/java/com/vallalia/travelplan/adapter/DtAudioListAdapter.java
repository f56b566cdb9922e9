/*
 * Shows the city audio guide as one player row at position 0 followed by one row per audio, so
 * audio i sits at position i + 1 and the list always has at least the player. The player row
 * registers itself with the shared AudioPlayerManager when it is created and takes the prepared
 * and error listeners at that moment. For that reason setOnPreparedListener and setOnErrorListener
 * must be called before the list first lays out. setData does not notify the RecyclerView, so the
 * caller must.
 */
package com.vallalia.travelplan.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.model.DtCityAudio;
import com.vallalia.travelplan.utils.AudioPlayerManager;
import com.vallalia.travelplan.view.AudioPlayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the city audio guide: the player of the current audio, then name and intro of each audio.
 */
public class DtAudioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<DtCityAudio.DtAudio> data = new ArrayList<DtCityAudio.DtAudio>();
    private boolean hasMore;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnErrorListener onErrorListener;

    public DtAudioListAdapter(Context context) {
        this.context = context;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    /**
     * @param firstPage true replaces the rows, false adds the page after them.
     */
    public void setData(List<DtCityAudio.DtAudio> list, boolean firstPage, boolean hasMore) {
        if (firstPage) {
            data.clear();
        }
        if (list != null) {
            data.addAll(list);
        }
        this.hasMore = hasMore;
    }

    /**
     * The audios to play from the row on (the player is row 0): the row's audio and the ones after it.
     */
    public List<DtCityAudio.DtAudio> getItemAudios(int position) {
        // Example: with 4 audios, a tap on position 2 gives data indices 1 to 3, which are the
        // tapped audio and the two after it. Position 0 (the player) and positions past the end
        // give an empty list.
        if (position < 1 || position > data.size()) {
            return new ArrayList<DtCityAudio.DtAudio>();
        }
        // The sublist is copied into a new list, so later changes to data do not alter the queue
        // handed out.
        return new ArrayList<DtCityAudio.DtAudio>(data.subList(position - 1, data.size()));
    }

    @Override
    public int getItemCount() {
        // One row is added for the player, so an empty guide still has 1 row.
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            AudioPlayerView player = new AudioPlayerView(context);
            player.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            player.setOnPreparedListener(onPreparedListener);
            // The player is added as a playback listener each time a player row is created.
            AudioPlayerManager.getInstance().addPlaybackListener(player);
            // This sets the error listener on the manager, which all players share, rather than on
            // the view.
            AudioPlayerManager.getInstance().setOnErrorListener(onErrorListener);
            return new RecyclerView.ViewHolder(player) {
            };
        }
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        return new AudioHolder(row);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder row, int position) {
        if (position == 0) {
            // The player is reset to the manager's current audio only when nothing is playing;
            // while audio plays, the view is left as it is.
            if (!AudioPlayerManager.getInstance().isPlaying()) {
                ((AudioPlayerView) row.itemView).onPlaybackStopped(AudioPlayerManager.getInstance().getCurrentAudio());
                ((AudioPlayerView) row.itemView).updatePlayback(AudioPlayerManager.getInstance().getCurrentAudio());
            }
            return;
        }
        AudioHolder holder = (AudioHolder) row;
        // Row n shows data[n - 1] because row 0 is the player.
        DtCityAudio.DtAudio audio = data.get(position - 1);
        holder.name.setText(audio.name);
        holder.intro.setText(audio.intro);
        // The intro line is hidden when it is empty, so the row shrinks to the name alone.
        holder.intro.setVisibility(TextUtils.isEmpty(audio.intro) ? View.GONE : View.VISIBLE);
    }

    static class AudioHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView intro;

        /**
         * The holder creates and adds its two text views itself; setTextSize with no unit is in
         * sp.
         */
        AudioHolder(LinearLayout row) {
            super(row);
            name = new TextView(row.getContext());
            name.setTextSize(16);
            intro = new TextView(row.getContext());
            intro.setTextSize(13);
            row.addView(name);
            row.addView(intro);
        }
    }
}
