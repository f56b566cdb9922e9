/*
 * Catches a download started in the sign-in web view. A new thread fetches the url with
 * HttpURLConnection, reads the whole body into memory and decodes it as UTF-8. It then posts the
 * text to the main thread, where a new AuthorityParser built from the owner and the app context
 * handles it. Any exception along the way posts a failure toast instead.
 */
package com.vallalia.travelplan.login.delegate;

import android.os.Handler;
import android.os.Looper;
import android.webkit.DownloadListener;

import com.vallalia.travelplan.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A sign-in answer the web view would download instead of showing (sent as a file) is read here and
 * handed to the AuthorityParser like a shown page.
 */
class AuthorityDownloadListener implements DownloadListener {

    private final LrAuthorityDelegate owner;

    AuthorityDownloadListener(LrAuthorityDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try {
                        // Reads in chunks of up to 4096 bytes until read returns -1; a 10000-byte
                        // body needs at least three reads (4096, 4096, 1808).
                        byte[] buffer = new byte[4096];
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                        }
                    } finally {
                        // The stream and connection are closed even when reading fails, and the
                        // exception still reaches the outer catch.
                        in.close();
                        connection.disconnect();
                    }
                    final String json = new String(out.toByteArray(), "UTF-8");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            new AuthorityParser(owner, owner.activity.getApplicationContext()).get(json);
                        }
                    });
                } catch (Exception e) {
                    // The failure toast is posted to the main looper because this worker thread
                    // has none of its own.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            owner.activity.showToast(owner.activity.getString(R.string.lrFail));
                        }
                    });
                }
            }
        }).start();
    }
}
