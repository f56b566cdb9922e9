package com.vallalia.travelplan.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.PoiImageListActivity;
import com.vallalia.travelplan.home.control.activity.SchemaActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The poi page opened by link (poi?id=500001, the palace museum) fills its header from the batch
 * request and lists the poi's comments (poi.json: comment 5001); its picture opens the album.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiDetailTest {
    private static final String COMMENT = "角楼的黄昏最好看，早上八点半就排队了。";

    @BeforeClass
    public static void start() throws Exception {
        TestBackend.start();
    }

    @AfterClass
    public static void stop() {
        TestBackend.stop();
    }

    @Test
    public void poiPageShowsCommentsPicturesAndNotesAndOpensTheAlbum() throws Exception {
        SchemaActivity schema = Robolectric.buildActivity(SchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("com.vallalia.gonglue://poi?id=500001"))).setup().get();
        Activity page = TestBackend.open(TestBackend.nextStarted(schema));
        View root = page.getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> findText(layout(root), COMMENT) != null
                && "3".contentEquals(((TextView) root.findViewById(R.id.headerImageCount)).getText())));
        // the notes and smart lists holding the poi (book.search of the batch)
        assertEquals("北京三日游记", ((TextView) root.findViewById(R.id.headerNoteTitle)).getText().toString());
        assertEquals("北京必去景点榜", ((TextView) root.findViewById(R.id.headerSmartTitle)).getText().toString());

        root.findViewById(R.id.headerImage).performClick();
        Intent album = TestBackend.nextStarted(page);
        assertNotNull(album);
        assertEquals(PoiImageListActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(500001, album.getIntExtra("poiId", 0));
        Activity albumScreen = TestBackend.open(album);
        View albumRoot = albumScreen.getWindow().getDecorView();
        // the labels of poi/imageList: 全景 and 夜景
        assertTrue(TestBackend.waitFor(() -> findText(layout(albumRoot), "夜景") != null));
    }

    static View layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 3000);
        return root;
    }

    static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
