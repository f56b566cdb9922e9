package com.vallalia.travelplan.utils;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.vallalia.travelplan.network.BackendConfig;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Resolves a redirect link ("...redirect...") to the page it leads to, in a headless fragment of
 * the screen, and hands that page's url to the callback on the main thread (null when the link
 * can't be resolved). The fragment removes itself when done; a screen that is gone hears nothing.
 */
public class FragmentUrlOpener extends Fragment {

    private static final String TAG = "FragmentUrlOpener";
    private static final String ARG_URL = "url";
    private static final int TIMEOUT = 15000;

    public interface Callback {
        void onUrl(String url);
    }

    private Callback callback;

    public static void open(FragmentManager manager, String url, Callback callback) {
        FragmentUrlOpener opener = new FragmentUrlOpener();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        opener.setArguments(args);
        opener.callback = callback;
        manager.beginTransaction().add(opener, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callback == null) {
            // Recreated by the system without its callback: nothing to tell.
            remove();
            return;
        }
        new ResolveTask(this).execute(getArguments().getString(ARG_URL));
    }

    void onResolved(String url) {
        Callback c = callback;
        callback = null;
        if (c != null && isAdded()) {
            c.onUrl(url);
        }
        remove();
    }

    private void remove() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * Asks the link without following it: the Location of a redirect answer, or the link itself
     * when it doesn't redirect.
     */
    static String resolve(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(BackendConfig.rewrite(url)).openConnection();
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            int code = conn.getResponseCode();
            if (code >= 300 && code < 400) {
                return conn.getHeaderField("Location");
            }
            return code < 400 ? url : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    static class ResolveTask extends AsyncTask<String, Void, String> {
        private final FragmentUrlOpener opener;

        ResolveTask(FragmentUrlOpener opener) {
            this.opener = opener;
        }

        @Override
        protected String doInBackground(String... params) {
            return resolve(params[0]);
        }

        @Override
        protected void onPostExecute(String url) {
            opener.onResolved(url);
        }
    }
}
