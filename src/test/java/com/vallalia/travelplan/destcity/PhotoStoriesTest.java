package com.vallalia.travelplan.destcity;

import static com.vallalia.travelplan.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.MtDetailsGalleryActivity;
import com.vallalia.travelplan.activity.MtMitoListActivity;
import com.vallalia.travelplan.fragment.DestMainFragment;
import com.vallalia.travelplan.home.control.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The city's photo stories: pulling the DEST page far down (its pull-enter) opens the city's
 * pictures (MtMitoListActivity; image/list, table "dest_images": 81 雪后故宫, 82 长城日出, 83 角楼);
 * tapping one opens it in the gallery (whose image/info gives each picture) with its description.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoStoriesTest extends TestBackend {
    @Test
    public void pullEnterOpensTheCityPicturesAndOneInTheGallery() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final DestMainFragment dest = (DestMainFragment) home.getSupportFragmentManager()
                .findFragmentByTag(DestMainFragment.class.getSimpleName());
        final TextView chooser = (TextView) home.findViewById(R.id.destSearchBarCityChooser);
        assertTrue(waitFor(() -> "北京".contentEquals(chooser.getText())));
        // what the refresh layout calls once the list is pulled past its enter distance
        dest.onPullEnter();

        Intent pictures = TestBackend.nextStarted(home);
        assertEquals(MtMitoListActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals(299914, pictures.getIntExtra("mtId", 0));
        Activity list = TestBackend.open(pictures);
        final RecyclerView images = (RecyclerView) list.findViewById(R.id.mt_list);
        assertTrue(waitFor(() -> images.findViewHolderForAdapterPosition(2) != null));
        images.findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent gallery = TestBackend.nextStarted(list);
        assertEquals(MtDetailsGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        final Activity galleryScreen = TestBackend.open(gallery);
        assertTrue(waitFor(() -> "长城日出".contentEquals(((TextView) galleryScreen.findViewById(R.id.galleryDescScrollText)).getText())));
    }
}
