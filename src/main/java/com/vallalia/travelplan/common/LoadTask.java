package com.vallalia.travelplan.common;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The request task of the offline-book and account screens (LoadListener callbacks, fastjson
 * answers). It sends through the same path as NetworkTask: a map with "t" and "params" posted to
 * the backend, the answer kept and handed to the listener on the main thread.
 */
public class LoadTask {
    private final String url;
    private NetworkTask task;
    private volatile Object listener;

    public LoadTask(String url) {
        this.url = url;
    }

    private LoadTask(NetworkTask task) {
        this.url = task.getUrl();
        this.task = task;
    }

    private static final Map<NetworkTask, java.lang.ref.WeakReference<LoadTask>> VIEWS = new java.util.WeakHashMap<NetworkTask, java.lang.ref.WeakReference<LoadTask>>();

    /** The same request seen as a LoadTask (one view per NetworkTask, so equal tasks stay equal). */
    public static LoadTask of(NetworkTask task) {
        if (task == null) {
            return null;
        }
        synchronized (VIEWS) {
            java.lang.ref.WeakReference<LoadTask> ref = VIEWS.get(task);
            LoadTask view = ref == null ? null : ref.get();
            if (view == null) {
                view = new LoadTask(task);
                VIEWS.put(task, new java.lang.ref.WeakReference<LoadTask>(view));
            }
            return view;
        }
    }

    /** The NetworkTask doing the request, or null before it started. */
    public NetworkTask getNetworkTask() {
        return task;
    }

    /** Posts the parameter map ("t", "params") and tells the listener. */
    public static LoadTask start(Context context, Map<?, ?> params, LoadListener listener) {
        return send(context, params, listener, false);
    }

    public static LoadTask load(Context context, Map<?, ?> params, LoadListener listener) {
        return send(context, params, listener, false);
    }

    /**
     * Downloads the package of the book params "id" as the plan download does (book/get with format
     * qtp answers where its file is) into the plan folder as "id.qtp"; the listener's download
     * callbacks are told.
     */
    public static LoadTask startDownload(Context context, Map<?, ?> params, DownloadListener listener, boolean useCache) {
        final Object id = params.get("id");
        Map<String, String> ask = new LinkedHashMap<String, String>();
        ask.put("t", "/book/get");
        ask.put("params", "{\"id\":" + id + ",\"format\":\"qtp\"}");
        final LoadTask load = new LoadTask(com.vallalia.travelplan.network.BackendConfig.apiUrl("/book/get"));
        load.listener = listener;
        load.task = NetworkTask.request(context, ask, new NetworkDelegateInterface() {
            @Override
            public void onLoadFinish(Context c, NetworkTask t) {
                if (t.getUrl().equals(load.url)) {
                    JSONObject answer = parseJson(t.getResultString());
                    String location = answer == null ? null : answer.getString("location");
                    if (location == null) {
                        onLoadFailed(c, t);
                        return;
                    }
                    load.task = NetworkTask.create(c, location, this);
                    return;
                }
                String dir = NetworkUtil.getPlanDirectory(c, Integer.parseInt(String.valueOf(id)));
                if (t.getResult() == null || dir == null
                        || !com.vallalia.travelplan.travelplan.util.FileUtils.write(dir + id + com.vallalia.travelplan.travelplan.util.TPQtpFileUtility.QTP, t.getResult())) {
                    onLoadFailed(c, t);
                    return;
                }
                Object l = load.listener;
                if (l != null) {
                    ((DownloadListener) l).onDownloadSuccess(c, t);
                }
            }

            @Override
            public void onLoadFailed(Context c, NetworkTask t) {
                Object l = load.listener;
                if (l != null) {
                    ((DownloadListener) l).onDownloadFail(c, t);
                }
            }

            @Override
            public void onLoadCancel(Context c, NetworkTask t) {
                Object l = load.listener;
                if (l != null) {
                    ((DownloadListener) l).onDownloadCancel(c, t);
                }
            }

            @Override
            public boolean onLoadFileExisting(Context c, NetworkTask t) {
                return false;
            }
        });
        return load;
    }

    /** download: the listener's download callbacks are told, else its load ones. */
    private static LoadTask send(final Context context, Map<?, ?> params, Object listener, final boolean download) {
        Map<String, String> p = new LinkedHashMap<String, String>();
        for (Map.Entry<?, ?> e : params.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                p.put(e.getKey().toString(), e.getValue().toString());
            }
        }
        final LoadTask load = new LoadTask(com.vallalia.travelplan.network.BackendConfig.apiUrl(p.get("t")));
        load.listener = listener;
        load.task = NetworkTask.request(context, p, new NetworkDelegateInterface() {
            @Override
            public void onLoadFinish(Context c, NetworkTask t) {
                Object l = load.listener;
                if (download) {
                    ((DownloadListener) l).onDownloadSuccess(c, t);
                } else if (l instanceof LoadListener) {
                    ((LoadListener) l).onLoadFinish(c, load);
                }
            }

            @Override
            public void onLoadFailed(Context c, NetworkTask t) {
                Object l = load.listener;
                if (download) {
                    ((DownloadListener) l).onDownloadFail(c, t);
                } else if (l instanceof LoadListener) {
                    ((LoadListener) l).onLoadFailed(c, load);
                }
            }

            @Override
            public void onLoadCancel(Context c, NetworkTask t) {
                Object l = load.listener;
                if (download) {
                    ((DownloadListener) l).onDownloadCancel(c, t);
                } else if (l instanceof LoadListener) {
                    ((LoadListener) l).onLoadCancel(c, load);
                }
            }

            @Override
            public boolean onLoadFileExisting(Context c, NetworkTask t) {
                Object l = load.listener;
                return l instanceof LoadListener && ((LoadListener) l).onLoadFileExisting(c, load);
            }
        });
        synchronized (VIEWS) {
            VIEWS.put(load.task, new java.lang.ref.WeakReference<LoadTask>(load));
        }
        return load;
    }

    /** Cancels the running request that getUrl() names. */
    public static void cancelByUrl(String url) {
        NetworkTask.cancelByName(url);
    }

    /** Names this one request (its NetworkTask's getName()), as AbstractTPDelegateDC cancels and matches by it. */
    public String getUrl() {
        return task == null ? url : task.getName();
    }

    public void removeListener(Object l) {
        if (listener == l) {
            listener = null;
        }
    }

    public boolean isCancelled() {
        return task != null && task.isCancelled();
    }

    /** The answer as a stream, or null. */
    public InputStream getInputStream() {
        return task == null ? null : task.getInputStream();
    }

    /** The answer bytes, or null. */
    public byte[] getResult() {
        return task == null ? null : task.getResult();
    }

    /** The answer text, or null. */
    public String getResponse() {
        return task == null ? null : task.getResultString();
    }

    public int getStatusCode() {
        return task == null ? 0 : task.getStatusCode();
    }

    public String getErrorMessage() {
        return task == null ? null : task.getErrorMessage();
    }

    public Bitmap getBitmap() {
        return task == null ? null : task.getBitmap();
    }

    public Bitmap getCachedBitmap() {
        return task == null ? null : task.getCachedBitmap();
    }

    /** The answer text parsed (fastjson), or null when it isn't a JSON object. */
    public static JSONObject parseJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            return JSON.parseObject(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static JSONObject parseJson(InputStream in) throws IOException {
        byte[] bytes = NetworkTask.readBytes(in);
        return bytes == null ? null : parseJson(new ByteStringDecoder(bytes).decode());
    }

    public static JSONObject toJsonObject(byte[] result) {
        return result == null ? null : parseJson(new ByteStringDecoder(result).decode());
    }
}
