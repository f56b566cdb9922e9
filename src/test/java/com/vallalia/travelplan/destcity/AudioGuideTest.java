package com.vallalia.travelplan.destcity;

import static com.vallalia.travelplan.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.DtAudioListActivity;
import com.vallalia.travelplan.dest.util.DestCityHelper;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.utils.AudioPlayerManager;
import com.vallalia.travelplan.view.AudioPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

/**
 * The city audio guide: the DEST page's header offers it for a city with audios (city/playlist,
 * table "city_audios": 杭州 has 西湖导览 and 灵隐寺讲解); a finger's tap on it, once the page has
 * loaded (its loading cover lifted), opens the audio list of the city. A finger on a row plays its
 * audio from its beginning, the playing one too (the phone's player loads 西湖导览, 30 s, in 300 ms,
 * and gives up on 灵隐寺讲解): the list's loading cover goes once it has loaded or failed and the
 * player above the rows shows it; a finger on the player's cover pauses and resumes it. The list
 * opened again (Back, the entry again) while it is paused takes fingers at once and its player
 * shows it; a finger on its cover resumes it and its bar takes a drag.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioGuideTest extends TestBackend {
    @Test
    public void headerEntryOpensTheCityAudioList() throws Exception {
        DestCityHelper.saveCity(RuntimeEnvironment.getApplication(), "杭州", 300058);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final String title = home.getString(R.string.dest_audio_list_activity_title);
        final View list = home.findViewById(R.id.recyclerView);
        Screens.closeCoupon(home);
        assertTrue(waitFor(() -> TestBackend.shows(list, title) && !home.findViewById(R.id.loadingMasker).isShown()));
        TestBackend.tapOnScreen(TestBackend.withText(list, title));

        Intent audios = TestBackend.nextStarted(home);
        assertEquals(DtAudioListActivity.class.getName(), audios.getComponent().getClassName());
        assertEquals("300058", audios.getStringExtra("id"));
        Activity audioScreen = TestBackend.open(audios);
        final View audioList = audioScreen.findViewById(R.id.audioRecyclerView);
        assertTrue(waitFor(() -> TestBackend.shows(audioList, "西湖导览")));

        final ShadowMediaPlayer[] phone = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.MediaInfo westLake = new ShadowMediaPlayer.MediaInfo(30000, 300);
        westLake.scheduleEventAtOffset(1, (mediaPlayer, shadow) -> phone[0] = shadow);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/audio/a4.mp3"), westLake);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/audio/a5.mp3"), new ShadowMediaPlayer.MediaInfo(30000, -1));
        final View cover = audioScreen.findViewById(R.id.progressMasker);
        for (final String audio : new String[] {"西湖导览", "灵隐寺讲解", "西湖导览"}) {
            TestBackend.tapOnScreen(TestBackend.withText(audioList, audio));
            if ("灵隐寺讲解".equals(audio)) { // still loading when the phone gives it up
                assertTrue(cover.isShown());
                phone[0].invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
            assertTrue(audio, waitFor(() -> !cover.isShown() && TestBackend.shows(TestBackend.find(audioList, AudioPlayerView.class), audio)));
        }
        AudioPlayerView player = TestBackend.find(audioList, AudioPlayerView.class);
        ImageView state = (ImageView) player.findViewById(R.id.audioDiscController);
        TestBackend.tapOnScreen(player.findViewById(R.id.audioDiscCover));
        assertEquals(audioScreen.getDrawable(R.drawable.atom_gl_dest_audio_start).getConstantState(), state.getDrawable().getConstantState());
        assertFalse(AudioPlayerManager.getInstance().isPlaying());
        TestBackend.tapOnScreen(player.findViewById(R.id.audioDiscCover));
        assertEquals(audioScreen.getDrawable(R.drawable.atom_gl_dest_audio_stop).getConstantState(), state.getDrawable().getConstantState());
        assertTrue(AudioPlayerManager.getInstance().isPlaying());
        final TextView time = (TextView) player.findViewById(R.id.audioProgressPositionTime);
        assertTrue(waitFor(() -> time.getText().toString().compareTo("00:03") >= 0));
        TestBackend.tapOnScreen(TestBackend.withText(((ViewGroup) audioList).getChildAt(1), "西湖导览")); // the playing row (below the player): from its beginning
        assertTrue(waitFor(() -> !cover.isShown() && time.getText().toString().compareTo("00:03") < 0));

        TestBackend.tapOnScreen(player.findViewById(R.id.audioDiscCover));
        audioScreen.onBackPressed();
        TestBackend.tapOnScreen(TestBackend.withText(list, title));
        Activity again = TestBackend.open(TestBackend.nextStarted(home));
        final View againList = again.findViewById(R.id.audioRecyclerView);
        final View againCover = again.findViewById(R.id.progressMasker);
        assertTrue(waitFor(() -> TestBackend.shows(againList, "灵隐寺讲解") && !againCover.isShown()
                && TestBackend.shows(TestBackend.find(againList, AudioPlayerView.class), "西湖导览")));
        AudioPlayerView shown = TestBackend.find(againList, AudioPlayerView.class);
        ImageView shownState = (ImageView) shown.findViewById(R.id.audioDiscController);
        assertEquals(again.getDrawable(R.drawable.atom_gl_dest_audio_start).getConstantState(), shownState.getDrawable().getConstantState());
        TestBackend.tapOnScreen(shown.findViewById(R.id.audioDiscCover));
        assertEquals(again.getDrawable(R.drawable.atom_gl_dest_audio_stop).getConstantState(), shownState.getDrawable().getConstantState());
        assertTrue(AudioPlayerManager.getInstance().isPlaying());

        View bar = shown.findViewById(R.id.audioProgress);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        Screens.lift(bar, Screens.hold(bar, at[0] + bar.getWidth() / 4f, at[1] + bar.getHeight() / 2f, bar.getWidth() / 2f, 0));
        final TextView position = (TextView) shown.findViewById(R.id.audioProgressPositionTime);
        assertTrue(position.getText().toString(), waitFor(() -> position.getText().toString().compareTo("00:15") > 0));
    }

    /** An audio the phone's player can't open (its address unreachable): the list's loading cover goes all the same. */
    @Test
    public void anAudioThePlayerCannotOpenLiftsTheLoadingCover() throws Exception {
        DestCityHelper.saveCity(RuntimeEnvironment.getApplication(), "杭州", 300058);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final String title = home.getString(R.string.dest_audio_list_activity_title);
        final View list = home.findViewById(R.id.recyclerView);
        Screens.closeCoupon(home);
        assertTrue(waitFor(() -> TestBackend.shows(list, title) && !home.findViewById(R.id.loadingMasker).isShown()));
        TestBackend.tapOnScreen(TestBackend.withText(list, title));
        Activity audioScreen = TestBackend.open(TestBackend.nextStarted(home));
        final ViewGroup audioList = (ViewGroup) audioScreen.findViewById(R.id.audioRecyclerView);
        final View cover = audioScreen.findViewById(R.id.progressMasker);
        assertTrue(waitFor(() -> TestBackend.shows(audioList, "西湖导览") && !cover.isShown()));

        ShadowMediaPlayer.addException(DataSource.toDataSource("http://127.0.0.1/audio/a4.mp3"), new IOException("unreachable"));
        TestBackend.tapOnScreen(TestBackend.withText(audioList.getChildAt(1), "西湖导览"));
        assertTrue(waitFor(() -> !cover.isShown()));
    }
}
