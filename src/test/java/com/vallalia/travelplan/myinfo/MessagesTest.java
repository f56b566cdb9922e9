package com.vallalia.travelplan.myinfo;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.CtNewsActivity;
import com.vallalia.travelplan.activity.CtSpaceDetailActivity;
import com.vallalia.travelplan.home.control.activity.SchemaActivity;
import com.vallalia.travelplan.network.HttpMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The message centre link (userMessage?tab=2) opens CtNewsActivity on the private letters
 * (message/spaceList: Zhou's letter to Lina in comment.json); the conversation link
 * (privateLetterDetail?id=1002) shows the letter and sends a reply (message/addSpaceMessage).
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends TestBackend {
    private static <T extends android.app.Activity> T link(String uri) throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        SchemaActivity schema = Robolectric.buildActivity(SchemaActivity.class, link).setup().get();
        return TestBackend.open(TestBackend.nextStarted(schema));
    }

    @Test
    public void lettersAreListedAndAReplyIsSent() throws Exception {
        Myinfo.login("lina", "travel123");
        CtNewsActivity news = link("com.vallalia.gonglue://userMessage?tab=2");
        View newsRoot = news.getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> Myinfo.texts(newsRoot).contains("Which hotel did you stay at?")));

        CtSpaceDetailActivity letters = link("com.vallalia.gonglue://privateLetterDetail?id=1002&name=Zhou");
        View root = letters.getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> Myinfo.texts(root).contains("Which hotel did you stay at?")));
        ((TextView) root.findViewById(R.id.ctInputEditor)).setText("The one by the lake");
        root.findViewById(R.id.ctSend).performClick();
        assertTrue(TestBackend.waitFor(() -> Myinfo.texts(root).contains("The one by the lake")));
        assertTrue(HttpMethods.MESSAGE().postSpaceList(0, 10, "1002@example", null, "user").toBlocking().first()
                .list.get(0).content.equals("The one by the lake"));
    }
}
