package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Local stand-in for the app's backend (its real HTTP API can't be had). One HTTP server on
 * 127.0.0.1; every path is answered by a Handler that an Area registered, from the Store (the data
 * set in stubs/server/data/*.json plus everything posted since the start).
 *
 * Wire protocol (the app's side: network.interceptor.TravelPlanSpecsInterceptor for the Retrofit
 * modules, common.NetworkTask for the *DelegateDC classes, common.socket.core for uploads):
 * - request: POST (or GET) to base URL + path, form-urlencoded or multipart. The form field "p"
 *   holds a JSON object encrypted with EncryptUtils (Codec) under the key sent as "ke"; its
 *   "params" member (an object or a JSON string) holds the call's parameters. "t" (the DC classes)
 *   names the API path when the request goes to the base URL itself; "params" (a JSON string) may
 *   hold further parameters. Plain form fields and query parameters count too.
 * - answer: HTTP 200, UTF-8 JSON read by common.ByteStringDecoder: {...the handler's map...}
 *   with no errorCode and no errorMsg (most DC classes take any "errorCode" key, and some screens
 *   any errorMsg, as a failure; the others read a missing errorCode as 0), or the handler's list
 *   as a bare array, or {"errorCode":c,"errorMsg":m} for an ApiError. The few readers that want
 *   an explicit 0 (statistics/action, user/update) get it from their handler's map. An unknown path answers HTTP 404 with errorCode 404.
 *
 * Start: new BackendServer().start(0) returns the base URL ("http://127.0.0.1:PORT/"); the app
 * reads it from the system property "backend.url" (see com.vallalia.travelplan.network.BackendConfig).
 * From the command line: main([port]) prints the base URL and serves until killed.
 */
public final class BackendServer {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** The areas: one line per part (class name of its Area; a class not yet written is skipped with a warning). */
    static final String[] AREAS = {
        "stubs.server.DataArea",
        "stubs.server.HomeArea",
        "stubs.server.HybridArea",
        "stubs.server.DestCityArea",
        "stubs.server.DestBookingArea",
        "stubs.server.CommentArea",
        "stubs.server.MyinfoArea",
        "stubs.server.PoiArea",
        "stubs.server.ScenicareaArea",
        "stubs.server.CoreDownloadArea",
        "stubs.server.CoreTrackArea",
        "stubs.server.PlansArea",
        "stubs.server.NotesArea",
    };

    private final Store store;
    private final Map<String, Handler> routes = new ConcurrentHashMap<String, Handler>();
    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;
    private final boolean log = Boolean.getBoolean("backend.log");

    public BackendServer() {
        this(Store.load(Store.defaultDataDir()));
    }

    public BackendServer(Store store) {
        this.store = store;
        Routes r = new Routes() {
            @Override
            public void on(String path, Handler handler) {
                routes.put(normalize(path), handler);
            }
        };
        routes.put("batch/run", batchHandler());
        for (String name : AREAS) {
            try {
                ((Area) Class.forName(name).newInstance()).register(r);
            } catch (ClassNotFoundException e) {
                System.err.println("BackendServer: area " + name + " not written yet");
            } catch (Exception e) {
                throw new IllegalStateException("area " + name + ": " + e, e);
            }
        }
    }

    /**
     * The built-in "batch/run": method_feed is a JSON array of "method=a.b&k=v..." strings; each runs
     * the handler of path "a/b" with its parameters (plus the request's session_key) and the answer
     * is [{"a.b": answer}, ...] in the order asked.
     */
    private Handler batchHandler() {
        return new Handler() {
            @Override
            @SuppressWarnings("unchecked")
            public Object handle(Req req) throws ApiError {
                Object feed = req.jsonParam("method_feed");
                if (!(feed instanceof List)) {
                    throw new ApiError(ApiError.BAD_PARAM, "method_feed missing");
                }
                List<Object> out = new java.util.ArrayList<Object>();
                for (Object item : (List<Object>) feed) {
                    Map<String, String> params = new LinkedHashMap<String, String>();
                    try {
                        parseQuery(String.valueOf(item), params);
                    } catch (UnsupportedEncodingException e) {
                        throw new ApiError(ApiError.BAD_PARAM, e.toString());
                    }
                    String method = params.remove("method");
                    if (method == null) {
                        continue;
                    }
                    if (!params.containsKey("session_key") && req.sessionKey() != null) {
                        params.put("session_key", req.sessionKey());
                    }
                    String path = method.replace('.', '/');
                    Handler h = route(path);
                    Object answer;
                    if (h == null) {
                        answer = error(404, "no such path: " + path);
                    } else {
                        try {
                            answer = answer(h.handle(new Req(path, "POST", params, null, null, store)));
                        } catch (ApiError e) {
                            answer = error(e.code, e.getMessage());
                        }
                    }
                    Map<String, Object> one = new LinkedHashMap<String, Object>();
                    one.put(method, answer);
                    out.add(one);
                }
                return out;
            }
        };
    }

    /** Registers one more handler (tests). */
    public void on(String path, Handler handler) {
        routes.put(normalize(path), handler);
    }

    /** Starts on the port (0: any free port); returns the base URL, ending with "/". */
    public synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    public Store store() {
        return store;
    }

    public boolean hasRoute(String path) {
        return routes.containsKey(normalize(path));
    }

    static String normalize(String path) {
        String p = path == null ? "" : path.trim();
        int q = p.indexOf('?');
        if (q >= 0) {
            p = p.substring(0, q);
        }
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    /**
     * The handler of a path: exact, else a registered "prefix/*" that the path starts with, else the
     * same with leading segments (a host's prefix like "api/") dropped.
     */
    public Handler route(String path) {
        String p = path;
        while (true) {
            Handler h = routes.get(p);
            if (h != null) {
                return h;
            }
            for (int i = p.lastIndexOf('/'); i > 0; i = p.lastIndexOf('/', i - 1)) {
                h = routes.get(p.substring(0, i) + "/*");
                if (h != null) {
                    return h;
                }
            }
            int slash = p.indexOf('/');
            if (slash < 0) {
                return null;
            }
            p = p.substring(slash + 1);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        String path = null;
        Map<String, String> params = null;
        try {
            Map<String, String> headers = new LinkedHashMap<String, String>();
            for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
                if (!e.getValue().isEmpty()) {
                    headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
                }
            }
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> plain = new LinkedHashMap<String, String>();
            Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
            parseQuery(ex.getRequestURI().getRawQuery(), plain);
            String contentType = headers.get("content-type");
            if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
                Multipart.parse(body, contentType, plain, files);
            } else if (body.length > 0) {
                parseQuery(new String(body, UTF8), plain);
            }
            params = decodeParams(plain);
            path = normalize(plain.containsKey("t") ? plain.get("t") : ex.getRequestURI().getPath());
            Req req = new Req(path, ex.getRequestMethod(), params, files, headers, store);
            Handler h = route(path);
            Object payload;
            if (h == null) {
                status = 404;
                payload = error(404, "no such path: " + path);
            } else {
                try {
                    payload = answer(h.handle(req));
                } catch (ApiError e) {
                    payload = error(e.code, e.getMessage());
                }
            }
            if (payload instanceof Raw) {
                out = ((Raw) payload).bytes;
                type = ((Raw) payload).contentType;
                status = ((Raw) payload).status;
                if (((Raw) payload).location != null) {
                    ex.getResponseHeaders().set("Location", ((Raw) payload).location);
                }
            } else {
                out = Json.write(payload).getBytes(UTF8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = Json.write(error(500, String.valueOf(e))).getBytes(UTF8);
        }
        if (log) {
            System.err.println("backend " + status + " " + path + " " + params + " -> "
                    + (type.startsWith("application/json") ? new String(out, UTF8) : out.length + " bytes"));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    @SuppressWarnings("unchecked")
    static Object answer(Object payload) {
        if (payload instanceof Raw || payload instanceof List || (payload != null && payload.getClass().isArray())) {
            return payload;
        }
        Map<String, Object> env = new LinkedHashMap<String, Object>();
        if (payload instanceof Map) {
            env.putAll((Map<String, Object>) payload);
        } else if (payload != null) {
            env.put("value", payload);
        }
        return env;
    }

    static Map<String, Object> error(int code, String message) {
        Map<String, Object> env = new LinkedHashMap<String, Object>();
        env.put("errorCode", code);
        env.put("errorMsg", message == null ? "" : message);
        return env;
    }

    /** Joins the plain fields, the plain "params" JSON and the decrypted "p" into one map (see the class comment). */
    @SuppressWarnings("unchecked")
    static Map<String, String> decodeParams(Map<String, String> plain) {
        Map<String, String> params = new LinkedHashMap<String, String>(plain);
        mergeJson(params, plain.get("params"));
        String p = plain.get("p");
        if (p != null && p.length() > 0) {
            String json = Codec.decrypt(p, plain.get("ke"));
            Object meta = Json.parse(json);
            if (meta instanceof Map) {
                Map<String, Object> m = (Map<String, Object>) meta;
                for (Map.Entry<String, Object> e : m.entrySet()) {
                    if (!"params".equals(e.getKey()) && !params.containsKey(e.getKey())) {
                        params.put(e.getKey(), text(e.getValue()));
                    }
                }
                Object inner = m.get("params");
                if (inner instanceof Map) {
                    putAll(params, (Map<String, Object>) inner);
                } else if (inner instanceof String) {
                    mergeJson(params, (String) inner);
                }
            }
        }
        return params;
    }

    @SuppressWarnings("unchecked")
    private static void mergeJson(Map<String, String> params, String json) {
        if (json == null || !json.trim().startsWith("{")) {
            return;
        }
        Object o;
        try {
            o = Json.parse(json);
        } catch (RuntimeException e) {
            return;
        }
        if (o instanceof Map) {
            putAll(params, (Map<String, Object>) o);
        }
    }

    private static void putAll(Map<String, String> params, Map<String, Object> values) {
        for (Map.Entry<String, Object> e : values.entrySet()) {
            params.put(e.getKey(), text(e.getValue()));
        }
    }

    private static String text(Object v) {
        if (v == null) {
            return null;
        }
        if (v instanceof Map || v instanceof List) {
            return Json.write(v);
        }
        return v.toString();
    }

    static void parseQuery(String query, Map<String, String> into) throws UnsupportedEncodingException {
        if (query == null || query.length() == 0) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** Command line: BackendServer [port] (default: property backend.port, else 8088). Prints the base URL. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 8088);
        BackendServer s = new BackendServer();
        String url = s.start(port);
        System.out.println("backend.url=" + url);
        Thread.currentThread().join();
    }
}
