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
import com.vallalia.travelplan.dest.util.DestCityHelper;
import com.vallalia.travelplan.home.control.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The city audio guide: the DEST page's header offers it for a city with audios (city/playlist,
 * table "city_audios": 杭州 has 西湖导览); a finger's tap on it, once the page has loaded (its
 * loading cover lifted), opens the audio list of the city.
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
    }
}
