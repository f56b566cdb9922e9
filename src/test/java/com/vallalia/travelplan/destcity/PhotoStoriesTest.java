package com.vallalia.travelplan.destcity;

import static com.vallalia.travelplan.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.MtDetailsGalleryActivity;
import com.vallalia.travelplan.activity.MtMitoListActivity;
import com.vallalia.travelplan.dest.util.DestCityHelper;
import com.vallalia.travelplan.home.control.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The city's photo stories: a finger pulling the DEST page far down (its pull-enter; the header's
 * tips show while it holds) opens the city's pictures (MtMitoListActivity; image/list, table
 * "dest_images": 81 雪后故宫, 82 长城日出, 83 角楼); tapping one opens it in the gallery (whose
 * image/info gives each picture) with its description.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoStoriesTest extends TestBackend {
    @Test
    public void pullEnterOpensTheCityPicturesAndOneInTheGallery() throws Exception {
        DestCityHelper.saveCity(RuntimeEnvironment.getApplication(), "北京", 299914);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final TextView chooser = (TextView) home.findViewById(R.id.destSearchBarCityChooser);
        Screens.closeCoupon(home);
        assertTrue(waitFor(() -> "北京".contentEquals(chooser.getText()) && !home.findViewById(R.id.loadingMasker).isShown()));
        // a finger pulls the list far down (past the refresh layout's enter distance): while it holds,
        // the header's tips say that a release enters; lifted, they go
        View page = home.findViewById(R.id.recyclerView);
        String tips = home.getString(R.string.dest_pull_to_enter_tips);
        assertFalse(TestBackend.shows(page, tips));
        MotionEvent held = Screens.hold(page, 300);
        assertTrue(TestBackend.shows(page, tips));
        Screens.lift(page, held);
        assertFalse(TestBackend.shows(page, tips));

        Intent pictures = TestBackend.nextStarted(home);
        assertEquals(MtMitoListActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals(299914, pictures.getIntExtra("mtId", 0));
        Activity list = TestBackend.open(pictures);
        final RecyclerView images = (RecyclerView) list.findViewById(R.id.mt_list);
        assertTrue(waitFor(() -> images.findViewHolderForAdapterPosition(2) != null));
        TestBackend.tapOnScreen(images.findViewHolderForAdapterPosition(2).itemView);

        Intent gallery = TestBackend.nextStarted(list);
        assertEquals(MtDetailsGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        final Activity galleryScreen = TestBackend.open(gallery);
        assertTrue(waitFor(() -> "长城日出".contentEquals(((TextView) galleryScreen.findViewById(R.id.galleryDescScrollText)).getText())));
    }
}
