package com.vallalia.travelplan.destcity;

import static com.vallalia.travelplan.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.DtAudioListActivity;
import com.vallalia.travelplan.home.control.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The city audio guide: the DEST page's header offers it for a city with audios (city/playlist,
 * table "city_audios": 北京 has 故宫导览 and 长城导览); tapping it opens the audio list of the city.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioGuideTest extends TestBackend {
    @Test
    public void headerEntryOpensTheCityAudioList() throws Exception {
        final HomeActivity home = TestBackend.openLink("com.vallalia.gonglue://city?id=299914&name=北京");
        final String title = home.getString(R.string.dest_audio_list_activity_title);
        final View list = home.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> TestBackend.withText(list, title) != null && TestBackend.withText(list, title).isShown()));
        TestBackend.withText(list, title).performClick();

        Intent audios = TestBackend.nextStarted(home);
        assertEquals(DtAudioListActivity.class.getName(), audios.getComponent().getClassName());
        assertEquals("299914", audios.getStringExtra("id"));
        Activity audioScreen = TestBackend.open(audios);
        final View audioList = audioScreen.findViewById(R.id.audioRecyclerView);
        assertTrue(waitFor(() -> TestBackend.withText(audioList, "故宫导览") != null && TestBackend.withText(audioList, "长城导览") != null));
    }
}
