package com.vallalia.travelplan.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vallalia.travelplan.common.util.DateFormatUtility;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.BackendConfig;
import com.vallalia.travelplan.utils.EncryptUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * One request of the DC classes (the older request path). A parameter map with "t" (the API path)
 * and "params" (a JSON string) is posted to the backend (BackendConfig): "t" plain, the rest
 * encrypted with EncryptUtils into "p" under the key "ke" (the day, yyyy-MM-dd), "v"=2. A plain URL
 * (an image) is fetched with GET, moved onto the backend too. The answer is kept as bytes; the
 * listener hears of it on the main thread.
 */
public class NetworkTask {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    private static final List<NetworkTask> RUNNING = new ArrayList<NetworkTask>();
    private static final int TIMEOUT = 15000;
    private static final AtomicLong SERIAL = new AtomicLong();

    /** The answer's status and, when the server redirected, where to. */
    public static class Response {
        private final int statusCode;
        private final Redirect redirect;

        Response(int statusCode, Redirect redirect) {
            this.statusCode = statusCode;
            this.redirect = redirect;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public Redirect getRedirect() {
            return redirect;
        }
    }

    public static class Redirect {
        private final String url;

        Redirect(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private final String url;
    /** getName(): names this one request (its URL and a serial), so a cancel or an answer matched by it reaches no other. */
    private final String name;
    private Map<String, String> params;
    private Context context;
    private volatile Object listener;
    private volatile boolean cancelled;
    /** Set on the main thread once the listener was told. */
    private boolean told;
    private volatile byte[] result;
    private volatile int statusCode;
    private volatile String errorMessage;
    private volatile Response response;
    private Bitmap bitmap;

    /** The file a fetched URL (an image) was saved to in the app's cache, or null. */
    public String localPath;

    public NetworkTask(String url) {
        this.url = url;
        this.name = url == null ? null : url + "#" + SERIAL.incrementAndGet();
    }

    // ---- starting ----

    /** Posts the parameter map ("t", "params") and tells the listener. */
    public static NetworkTask request(Context context, Map<String, String> params, NetworkDelegateInterface listener) {
        NetworkTask task = new NetworkTask(BackendConfig.apiUrl(params.get("t")));
        task.params = new LinkedHashMap<String, String>(params);
        return task.start(context, listener);
    }

    /** Downloads the package of the book params "id" as LoadTask.startDownload does; the listener's download callbacks are told. */
    public static NetworkTask create(Context context, Map<String, String> params, DownloadListener listener, boolean useCache) {
        return LoadTask.startDownload(context, params, listener, useCache).getNetworkTask();
    }

    /** Fetches a URL (an image) with GET. */
    public static NetworkTask create(Context context, String url, NetworkDelegateInterface listener) {
        NetworkTask task = new NetworkTask(url);
        return task.start(context, listener);
    }

    public static NetworkTask createTask(Context context, String url, NetworkDelegateInterface listener) {
        return create(context, url, listener);
    }

    public static NetworkTask load(Context context, String url, NetworkDelegateInterface listener) {
        return create(context, url, listener);
    }

    private NetworkTask start(Context context, Object listener) {
        this.context = context;
        this.listener = listener;
        synchronized (RUNNING) {
            RUNNING.add(this);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                perform();
            }
        });
        return this;
    }

    /** Cancels the running task that getName() names; its listener hears onLoadCancel. */
    public static void cancelByName(String name) {
        List<NetworkTask> hit = new ArrayList<NetworkTask>();
        synchronized (RUNNING) {
            for (NetworkTask t : RUNNING) {
                if (t.name != null && t.name.equals(name)) {
                    hit.add(t);
                }
            }
        }
        for (NetworkTask t : hit) {
            t.cancel();
        }
    }

    public void cancel() {
        if (cancelled) {
            return;
        }
        cancelled = true;
        finish(2);
    }

    // ---- the request ----

    private void perform() {
        HttpURLConnection conn = null;
        try {
            String target = params == null ? BackendConfig.rewrite(url) : BackendConfig.baseUrl();
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setInstanceFollowRedirects(true);
            if (params != null) {
                byte[] body = formBody().getBytes("UTF-8");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                OutputStream os = conn.getOutputStream();
                os.write(body);
                os.close();
            }
            statusCode = conn.getResponseCode();
            InputStream in = statusCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] bytes = in == null ? new byte[0] : readBytes(in);
            String finalUrl = conn.getURL().toString();
            response = new Response(statusCode, finalUrl.equals(target) ? null : new Redirect(finalUrl));
            if (statusCode == HttpURLConnection.HTTP_OK) {
                result = bytes;
                if (params == null && context != null) {
                    localPath = save(bytes);
                }
                finish(0);
            } else {
                errorMessage = "HTTP " + statusCode;
                finish(1);
            }
        } catch (Exception e) {
            errorMessage = String.valueOf(e.getMessage());
            finish(1);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Keeps a fetched file in the cache folder "net" (named by the URL's hash); null when it can't be written. */
    private String save(byte[] bytes) {
        File dir = new File(context.getCacheDir(), "net");
        File file = new File(dir, Integer.toHexString(url.hashCode()));
        try {
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /** t plain; the parameters, with the session key, encrypted into p under ke. */
    private String formBody() throws IOException {
        String ke = DateFormatUtility.format(System.currentTimeMillis(), "yyyy-MM-dd");
        ObjectNode meta = JsonUtil.createObjectNode();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!"t".equals(e.getKey()) && e.getValue() != null) {
                meta.put(e.getKey(), e.getValue());
            }
        }
        if (context != null && !meta.has("session_key")) {
            String sessionKey = UserInfoManager.getInstance().getSessionKey(context);
            if (!TextUtils.isEmpty(sessionKey)) {
                meta.put("session_key", sessionKey);
            }
        }
        StringBuilder sb = new StringBuilder();
        if (params.get("t") != null) {
            sb.append("t=").append(URLEncoder.encode(params.get("t"), "UTF-8")).append('&');
        }
        sb.append("p=").append(URLEncoder.encode(EncryptUtils.encrypt(JsonUtil.toJson(meta), ke), "UTF-8"));
        sb.append("&ke=").append(URLEncoder.encode(ke, "UTF-8"));
        sb.append("&v=2");
        return sb.toString();
    }

    /** 0 finished, 1 failed, 2 cancelled: told once, on the main thread. */
    private void finish(final int how) {
        synchronized (RUNNING) {
            if (!RUNNING.remove(this) && how != 2) {
                return;
            }
        }
        if (how != 2 && cancelled) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Object l = listener;
                if (l == null || told || (how != 2 && cancelled)) {
                    return;
                }
                told = true;
                NetworkDelegateInterface n = (NetworkDelegateInterface) l;
                if (how == 0) {
                    n.onLoadFinish(context, NetworkTask.this);
                } else if (how == 1) {
                    n.onLoadFailed(context, NetworkTask.this);
                } else {
                    n.onLoadCancel(context, NetworkTask.this);
                }
            }
        });
    }

    // ---- reading the answer ----

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /** The answer as a stream (a new one each call), or null before it arrived. */
    public InputStream getInputStream() {
        byte[] r = result;
        return r == null ? null : new ByteArrayInputStream(r);
    }

    /** The answer bytes, or null. */
    public byte[] getResult() {
        return result;
    }

    public String getResultString() {
        return result == null ? null : new ByteStringDecoder(result).decode();
    }

    public Response getResponse() {
        return response;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Detaches the listener (a late answer then reaches no one). */
    public void removeListener(Object l) {
        if (listener == l) {
            listener = null;
        }
    }

    /** The answer decoded as an image, or null. */
    public synchronized Bitmap getBitmap() {
        if (bitmap == null && result != null) {
            bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
        }
        return bitmap;
    }

    /** The image at full quality (the same decode). */
    public Bitmap getHighQualityBitmap() {
        return getBitmap();
    }

    public Bitmap getCachedBitmap() {
        return getBitmap();
    }

    // ---- helpers ----

    public static byte[] readBytes(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** The answer as a JSON object, or null when it isn't one. */
    public static ObjectNode readJsonObject(InputStream in, Context context) throws IOException {
        return parseResult(readBytes(in), context);
    }

    /** The answer as a JSON array, or null when it isn't one. */
    public static ArrayNode readJsonArray(InputStream in, Context context) throws IOException {
        byte[] bytes = readBytes(in);
        if (bytes == null) {
            return null;
        }
        String json = new ByteStringDecoder(bytes).decode();
        try {
            return JsonUtil.getObjectMapper().readValue(json, ArrayNode.class);
        } catch (IOException e) {
            return null;
        }
    }

    public static ObjectNode parseResult(byte[] bytes, Context context) {
        if (bytes == null) {
            return null;
        }
        String json = new ByteStringDecoder(bytes).decode();
        try {
            return JsonUtil.getObjectMapper().readValue(json, ObjectNode.class);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
