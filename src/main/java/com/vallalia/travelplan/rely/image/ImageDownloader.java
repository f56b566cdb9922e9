/*
 * Downloads and decodes an image on a new thread per call, then posts the bitmap or the failure to
 * the target through a Handler on the main looper. The target hears onLoadStarted at once on the
 * caller's thread, and later one of onResourceReady or onLoadFailed on the main thread.
 */
package com.vallalia.travelplan.rely.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.vallalia.travelplan.activity.Target;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image off the main thread and hands the bitmap (or the failure) to the target on
 * the main thread.
 */
public class ImageDownloader {

    public static void download(final String url, final Target<Bitmap> target) {
        final Handler main = new Handler(Looper.getMainLooper());
        target.onLoadStarted(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = connection.getInputStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                    // decodeStream gives null for data it cannot decode; turning that into an
                    // IOException keeps onResourceReady from receiving null.
                    if (bitmap == null) {
                        error = new IOException("not an image: " + url);
                    }
                } catch (Exception e) {
                    // Any exception, including a failed cast when the URL is not HTTP, becomes the
                    // failure passed to the target.
                    error = e;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Copied into finals so the posted Runnable can capture them.
                final Bitmap result = bitmap;
                final Exception failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            target.onResourceReady(result, null);
                        } else {
                            target.onLoadFailed(failure, null);
                        }
                    }
                });
            }
        }).start();
    }
}
