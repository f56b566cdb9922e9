/*
 * Sends one request down each of the app's request paths to a BackendServer started once per
 * class, and checks both the parsed answer and the rows the server's store recorded. The server's
 * address reaches the app's classes through the BackendConfig system property. Before each test,
 * user 1002 is saved with a new server session. Each test then uses one path: an HttpMethods call,
 * an InvDelegateDC task, or a multipart upload through CoreHttpRequestExecutor. The encryption and
 * URL-rewriting tests check the pieces those paths share.
 */
package com.vallalia.travelplan.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.socket.core.CoreHttpRequestExecutor;
import com.vallalia.travelplan.home.delegate.dc.InvDelegateDC;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.api.result.BaseEmptyResult;
import com.vallalia.travelplan.utils.EncryptUtils;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.codehaus.jackson.node.ObjectNode;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.BackendServer;

/**
 * One request of each path style through the app's own classes to the running stand-in server:
 * a Retrofit module (HttpMethods + TravelPlanSpecsInterceptor), a DC class (NetworkTask), an
 * upload (the socket core). The parameters travel encrypted (EncryptUtils, key "ke") and the
 * server reads them; the answers come back parsed.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendRoundTripTest {
    private static BackendServer server;
    private Context context;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer();
        // start(0) lets the server choose a free port; the property must be set before any request
        // is built, since BackendConfig reads the base address from it.
        System.setProperty(BackendConfig.PROPERTY, server.start(0));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(BackendConfig.PROPERTY);
    }

    @Before
    public void logIn() {
        context = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.userId = "1002";
        user.userName = "zhou";
        // A session from the server's own store, so requests carrying it are accepted as user
        // 1002; each test gets a new one.
        user.sessionKey = server.store().newSession("1002");
        UserInfoManager.getInstance().saveUserInfo(context, user, false);
    }

    @Test
    public void encryptionMatchesTheServer() {
        // Checking against the server's decrypt and also against its encrypt proves both
        // directions agree; the last assertion only shows that the JSON key is not readable in the
        // output.
        String encoded = EncryptUtils.encrypt("{\"k\":\"中文\"}", "2026-01-01");
        assertEquals("{\"k\":\"中文\"}", stubs.server.Codec.decrypt(encoded, "2026-01-01"));
        // the same bytes as the server's own encoding (RC4 + Base64), the plain text not visible
        assertEquals(stubs.server.Codec.encrypt("{\"k\":\"中文\"}", "2026-01-01"), encoded);
        assertTrue(!encoded.contains("\"k\""));
    }

    @Test
    public void retrofitModuleReachesTheServerWithTheSession() {
        BaseEmptyResult result = HttpMethods.APP().postAppClick("scheme", "com.example.guide://city?id=1", 0)
                .toBlocking().first();
        assertEquals(0, result.errorCode);
        // Filtering on this test's own link string counts only its click, so exactly one row means
        // the request arrived once, under the session's user.
        List<Map<String, Object>> clicks = server.store().select("app_clicks", "clickParam", "com.example.guide://city?id=1");
        assertEquals(1, clicks.size());
        assertEquals("1002", clicks.get(0).get("userId"));
    }

    @Test
    public void retrofitModuleReadsAnErrorAnswer() {
        // Logged out and with a null first argument, the server answers 400; the test checks that
        // this error answer is parsed into errorCode and errorMsg.
        UserInfoManager.getInstance().logout(context);
        BaseEmptyResult result = HttpMethods.APP().postAppClick(null, "x", 0).toBlocking().first();
        assertEquals(400, result.errorCode);
        assertNotNull(result.errorMsg);
    }

    @Test
    public void dcClassSendsThroughNetworkTask() throws Exception {
        final InvDelegateDC dc = new InvDelegateDC(context);
        // A one-element array lets the anonymous callback write the outcome: 0 means no callback
        // yet, 1 finished, 2 failed and 3 cancelled. waitFor polls it.
        final int[] done = new int[1];
        dc.setNetworkDelegateInterface(new NetworkDelegateInterface() {
            @Override
            public void onLoadFinish(Context c, NetworkTask task) {
                done[0] = 1;
            }

            @Override
            public void onLoadFailed(Context c, NetworkTask task) {
                done[0] = 2;
            }

            @Override
            public void onLoadCancel(Context c, NetworkTask task) {
                done[0] = 3;
            }

            @Override
            public boolean onLoadFileExisting(Context c, NetworkTask task) {
                return false;
            }
        });
        dc.execute("1001");
        waitFor(done);
        assertEquals(1, done[0]);
        assertEquals(Integer.valueOf(0), dc.get());
        assertNotNull(server.store().find("invitations", "invitee", "1002"));

        // the same again: the server refuses a second invitation with its code
        done[0] = 0;
        dc.execute("1001");
        waitFor(done);
        assertEquals(Integer.valueOf(10023), dc.get());
    }

    @Test
    public void uploadGoesThroughTheSocketCore() throws Exception {
        String ke = "2026-01-01";
        ObjectNode meta = JsonUtil.createObjectNode();
        ObjectNode params = JsonUtil.createObjectNode();
        // The upload body is built by hand: the JSON meta holding the session and book is
        // encrypted under ke and sent as part p, beside ke itself and the image bytes.
        params.put("session_key", UserInfoManager.getInstance().getSessionKey(context));
        params.put("book", 7);
        meta.put("params", params);
        MultipartEntity entity = new MultipartEntity();
        entity.addPart("p", new StringBody(EncryptUtils.encrypt(JsonUtil.toJson(meta), ke), Charset.forName("UTF-8")));
        entity.addPart("ke", new StringBody(ke, Charset.forName("UTF-8")));
        entity.addPart("image", new ByteArrayBody(new byte[] {1, 2, 3, 4}, "image/jpg", "image.jpg"));

        CoreHttpRequestExecutor executor = new CoreHttpRequestExecutor(context);
        // the host the code names is moved onto the configured backend
        int rc = executor.executePost("https://mapi.example/api/image/upload", entity);
        // 0 from executePost is success; getResponseData then holds the raw answer bytes, decoded
        // as UTF-8 JSON.
        assertEquals(0, rc);
        ObjectNode answer = JsonUtil.fromJson(new String((byte[]) executor.getResponseData(), "UTF-8"), ObjectNode.class);
        // a success answer carries no errorCode (the server's wire contract)
        assertNull(answer.get("errorCode"));
        // The answer's ugcId is the id of the new images row, which records the uploader and the
        // book as strings.
        Map<String, Object> row = server.store().find("images", "id", answer.get("ugcId").asInt());
        assertEquals("1002", row.get("userId"));
        assertEquals("7", row.get("book"));
    }

    @Test
    public void baseUrlSettingMovesEveryHost() {
        String base = BackendConfig.baseUrl();
        // Both hosts map to the same base with their path and query kept; file URLs and null pass
        // through unchanged.
        assertEquals(base + "api/image/upload", BackendConfig.rewrite("https://mapi.example/api/image/upload"));
        assertEquals(base + "html/image/resize?url=x", BackendConfig.rewrite("http://mapi.travel.vallalia.com/html/image/resize?url=x"));
        assertEquals("file:///a", BackendConfig.rewrite("file:///a"));
        assertNull(BackendConfig.rewrite(null));
    }

    /** Runs the main looper until the task's callback came (the request runs on a pool thread). */
    static void waitFor(int[] done) throws InterruptedException {
        // At most 200 rounds: each sleep gives the pool thread time and each idle runs callbacks
        // posted to the main looper. It returns quietly on timeout, so the caller's assertion is
        // what fails.
        for (int i = 0; i < 200 && done[0] == 0; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }
}
