/*
 * Picks a share channel from the platform string. The WeChat timeline and friend constants of
 * either share library go to WeChatShareUtil.sendWebPage. SMS and email open their composer
 * through ACTION_SENDTO. Anything else goes to the system chooser as plain text. Every intent is
 * started through start, which adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
 */
package com.vallalia.travelplan.hy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.lantalio.hy.plugin.share.IShare;
import com.lantalio.hy.plugin.share.SharePlugin;
import com.lantalio.hy.view.share.QShareConstent;
import com.lantalio.hy.view.share.view.WeChatShareUtil;

/**
 * The app's share channels for hybrid pages (handed to BrowserInit.Build.setShare): WeChat friend
 * and Moments through the WeChat SDK, SMS and email through their apps, the rest through the
 * system share sheet.
 */
public class HyShare implements IShare {

    @Override
    public void share(Context context, String platform, String title, String content, String url, Bitmap bitmap) {
        if (QShareConstent.SHARE_TYPE_WXWEBTIMELINE.equals(platform) || SharePlugin.SHARE_TYPE_WEB_TIMELINE.equals(platform)) {
            // The last argument is true for the timeline here and false for the friend chat below.
            WeChatShareUtil.sendWebPage(context, url, title, content, bitmap, true);
        } else if (QShareConstent.SHARE_TYPE_WXWEBFRIEND.equals(platform) || SharePlugin.SHARE_TYPE_WEB_MESSAGE.equals(platform)) {
            WeChatShareUtil.sendWebPage(context, url, title, content, bitmap, false);
        } else if (SharePlugin.SHARE_TYPE_WEB_SMS.equals(platform)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            // SMS has no subject, so the url is appended to the body after a space: content "A"
            // and url "B" give "A B".
            intent.putExtra("sms_body", content + " " + url);
            start(context, intent);
        } else if (SharePlugin.SHARE_TYPE_WEB_EMAIL.equals(platform)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, content + "\n" + url);
            start(context, intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, content + " " + url);
            start(context, Intent.createChooser(intent, title));
        }
    }

    private static void start(Context context, Intent intent) {
        // Android requires NEW_TASK when an activity is started from a context that is not an
        // Activity, so the flag is added only in that case.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
