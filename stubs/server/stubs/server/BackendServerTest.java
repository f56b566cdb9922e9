package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The stand-in server's own rules (plain JUnit, no app classes): parameters arrive decrypted, the
 * answer envelope, errors, paging, batch, multipart upload, the data set and what was posted.
 */
public class BackendServerTest {
    private static final String KE = "2026-01-01";

    private BackendServer server;
    private String base;

    @Before
    public void start() throws Exception {
        server = new BackendServer();
        server.on("test/echo", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                if (req.param("x") == null) {
                    throw new ApiError(ApiError.BAD_PARAM, "x missing");
                }
                return Json.map("x", req.param("x"), "n", req.intParam("n", -1), "user", req.userId());
            }
        });
        server.on("test/list", new Handler() {
            @Override
            public Object handle(Req req) {
                List<Integer> all = new ArrayList<Integer>();
                for (int i = 0; i < 45; i++) {
                    all.add(i);
                }
                return req.listResult(all);
            }
        });
        base = server.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Posts like the app: the params JSON encrypted into p under ke. */
    private Map<String, Object> post(String path, String paramsJson, String sessionKey) throws Exception {
        String meta = "{\"params\":" + Json.write(paramsJson) + "}";
        String body = "p=" + URLEncoder.encode(Codec.encrypt(meta, KE), "UTF-8") + "&ke=" + KE + "&v=2"
                + (sessionKey == null ? "" : "&session_key=" + sessionKey);
        return json(send(base + path, "application/x-www-form-urlencoded", body.getBytes("UTF-8")));
    }

    private static byte[] send(String url, String type, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        c.getOutputStream().write(body);
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> json(byte[] bytes) throws Exception {
        return (Map<String, Object>) Json.parse(new String(bytes, "UTF-8"));
    }

    @Test
    public void encryptedParametersArriveAndTheAnswerIsFlat() throws Exception {
        Map<String, Object> m = post("test/echo", "{\"x\":\"北京\",\"n\":3}", null);
        assertFalse("no errorCode on success", m.containsKey("errorCode"));
        assertFalse("no errorMsg on success", m.containsKey("errorMsg"));
        assertEquals("北京", m.get("x"));
        assertEquals(3, m.get("n"));
    }

    @Test
    public void codecNeedsTheKey() {
        String enc = Codec.encrypt("secret", KE);
        assertEquals("secret", Codec.decrypt(enc, KE));
        assertFalse("secret".equals(Codec.decrypt(enc, "2026-01-02")));
    }

    @Test
    public void errorsAndUnknownPaths() throws Exception {
        Map<String, Object> m = post("test/echo", "{}", null);
        assertEquals(ApiError.BAD_PARAM, m.get("errorCode"));
        assertEquals("x missing", m.get("errorMsg"));
        assertEquals(404, post("no/such", "{}", null).get("errorCode"));
    }

    @Test
    public void hostPrefixAndDcTypeFindTheRoute() throws Exception {
        assertEquals("a", post("api/test/echo", "{\"x\":\"a\"}", null).get("x"));
        byte[] body = ("t=%2Ftest%2Fecho&params=" + URLEncoder.encode("{\"x\":\"b\"}", "UTF-8")).getBytes("UTF-8");
        assertEquals("b", json(send(base, "application/x-www-form-urlencoded", body)).get("x"));
    }

    @Test
    public void sessionKeyNamesTheUser() throws Exception {
        String key = server.store().newSession("1001");
        assertEquals("1001", post("test/echo", "{\"x\":\"a\"}", key).get("user"));
        assertEquals(null, post("test/echo", "{\"x\":\"a\"}", "unknown").get("user"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void listsPageByTheAskedPage() throws Exception {
        Map<String, Object> m = post("test/list", "{\"offset\":40,\"count\":20}", null);
        assertEquals(5, ((List<Object>) m.get("list")).size());
        assertEquals(45, m.get("totalCount"));
        assertEquals(false, m.get("hasMore"));
        m = post("test/list", "{\"page\":2,\"pageSize\":10}", null);
        assertEquals(10, ((List<Object>) m.get("list")).get(0));
        assertEquals(true, m.get("hasMore"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void batchRunsEachMethod() throws Exception {
        String feed = Json.write(Json.write(new String[] {"method=test.echo&x=1", "method=test.echo"}));
        byte[] body = ("method_feed=" + URLEncoder.encode(Json.parse(feed).toString(), "UTF-8")).getBytes("UTF-8");
        List<Object> out = (List<Object>) Json.parse(new String(send(base + "batch/run", "application/x-www-form-urlencoded", body), "UTF-8"));
        assertEquals("1", ((Map<String, Object>) ((Map<String, Object>) out.get(0)).get("test.echo")).get("x"));
        assertEquals(ApiError.BAD_PARAM, ((Map<String, Object>) ((Map<String, Object>) out.get(1)).get("test.echo")).get("errorCode"));
    }

    @Test
    public void uploadKeepsThePhotoAndServesIt() throws Exception {
        String key = server.store().newSession("1002");
        String boundary = "XyZ";
        String meta = "{\"params\":{\"session_key\":\"" + key + "\",\"book\":5}}";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"p\"\r\n\r\n"
                + Codec.encrypt(meta, KE) + "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"ke\"\r\n\r\n"
                + KE + "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\"image.jpg\"\r\n"
                + "Content-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
        body.write(new byte[] {9, 8, 7});
        body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        Map<String, Object> m = json(send(base + "api/image/upload", "multipart/form-data; boundary=" + boundary, body.toByteArray()));
        assertFalse(m.containsKey("errorCode"));
        Map<String, Object> row = server.store().find("images", "id", m.get("ugcId"));
        assertEquals("1002", row.get("userId"));
        assertEquals("5", row.get("book"));
        byte[] served = send(base + m.get("url"), "text/plain", new byte[0]);
        assertEquals(3, served.length);
        assertEquals(9, served[0]);
    }

    @Test
    public void loginWithKnownUserAndWrongPassword() throws Exception {
        Map<String, Object> ok = post("user/login", "{\"username\":\"lina\",\"password\":\"travel123\"}", null);
        assertFalse(ok.containsKey("errorCode"));
        assertEquals("1001", ok.get("userId"));
        // the login screens send the password's MD5 hex (md5 of "travel123")
        assertEquals("1001", post("user/login", "{\"username\":\"lina\",\"password\":\"59dc9f78a67cbfc0c0c9318912b4b882\"}", null).get("userId"));
        assertFalse(ok.containsKey("password"));
        assertEquals("1001", server.store().userOfSession((String) ok.get("sessionKey")));
        Map<String, Object> bad = post("user/login", "{\"username\":\"lina\",\"password\":\"nope\"}", null);
        assertEquals(ApiError.LOGIN_FAIL, bad.get("errorCode"));
        assertNotNull(bad.get("errorMsg"));
    }

    @Test
    public void launchSettingsFollowTheScreenSize() throws Exception {
        assertEquals(1, post("app/launch", "{\"ss\":\"1080x1920\"}", null).get("template"));
        assertEquals(0, post("app/launch", "{\"ss\":\"480x800\"}", null).get("template"));
    }

    @Test
    public void invitationAcceptedOnceThenRefused() throws Exception {
        String key = server.store().newSession("1002");
        assertFalse(post("user/invite", "{\"userId\":\"1001\"}", key).containsKey("errorCode"));
        assertEquals(HomeArea.INVITE_DUPLICATE, post("user/invite", "{\"userId\":\"1001\"}", key).get("errorCode"));
        String other = server.store().newSession("1001");
        assertEquals(HomeArea.INVITE_EXPIRED, post("user/invite", "{\"userId\":\"1003\"}", other).get("errorCode"));
        assertEquals(ApiError.SESSION_MISSING, post("user/invite", "{\"userId\":\"1001\"}", null).get("errorCode"));
    }

    @Test
    public void reportsAreKept() throws Exception {
        assertEquals(0, post("statistics/action", "{\"actions\":\"[{\\\"m\\\":1,\\\"k\\\":\\\"2\\\",\\\"c\\\":1}]\"}", null).get("errorCode"));
        assertEquals(1, server.store().rows("stat_actions").size());
        assertTrue(((String) post("statistics/active", "{\"buildInfo\":\"x\"}", null).get("uid")).startsWith("D"));
        assertFalse(post("app/click", "{\"clickName\":\"scheme\",\"clickParam\":\"u\"}", null).containsKey("errorCode"));
        assertEquals("u", server.store().find("app_clicks", "clickName", "scheme").get("clickParam"));
        assertFalse(post("share/callback", "{\"channel\":\"weibo\",\"content\":\"c\",\"bookId\":\"5\",\"type\":\"1\"}", null).containsKey("errorCode"));
        assertEquals("5", server.store().find("share_callbacks", "channel", "weibo").get("bookId"));
    }
}
