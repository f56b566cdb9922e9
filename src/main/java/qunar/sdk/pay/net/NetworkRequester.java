/*
 * Runs each request on a cached thread pool. request posts a start message, then a worker posts
 * the form and parses the JSON answer into the service's result class. The worker then posts
 * success or error, followed by end. A map keyed by service tracks the latest running request,
 * which lets ADD_CANCELSAMET mark an earlier one canceled. Cancelling only sets a flag: the HTTP
 * call still runs to its end, and the handler skips the answer.
 */
package qunar.sdk.pay.net;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjsonex.JSON;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import qunar.sdk.pay.data.request.BaseParam;

/**
 * Sends pay requests: a POST to the request's hostPath with form fields "qrt" (the service) and
 * "b" (the parameters as JSON). The answer, JSON, is read into the service's result type. Start,
 * answer or error, and end go to the handler in that order.
 */
public class NetworkRequester {

    /**
     * Handler "what" codes. MSG_SUCCESS and MSG_ERROR share numbers with the error codes below,
     * but the error codes travel in arg1, not in what.
     */
    public static final int MSG_START = 1001;
    public static final int MSG_SUCCESS = 1002;
    public static final int MSG_ERROR = 1003;
    public static final int MSG_END = 1004;

    /**
     * Sent in arg1 of MSG_ERROR: ERROR_SERVICE for an HTTP status other than 200, ERROR_NETWORK
     * for any other exception, JSON parse failures included.
     */
    public static final int ERROR_NETWORK = 1002;
    public static final int ERROR_SERVICE = 1003;

    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * One entry per service key; a newer request for the same service replaces the older entry.
     */
    private static final Map<Object, NetworkParam> running = new ConcurrentHashMap<Object, NetworkParam>();

    public static NetworkParam buildParam(BaseParam param, ServiceMap key, RequestFeature[] features) {
        NetworkParam networkParam = new NetworkParam();
        networkParam.param = param;
        networkParam.key = key;
        // Features the switch does not list are ignored; an empty array leaves all three flags
        // false.
        for (RequestFeature feature : features) {
            switch (feature) {
                case BLOCK:
                    networkParam.block = true;
                    break;
                case CANCELABLE:
                    networkParam.cancelAble = true;
                    break;
                case ADD_CANCELSAMET:
                    networkParam.addCancelSame = true;
                    break;
                default:
                    break;
            }
        }
        return networkParam;
    }

    public static NetworkParam createNetworkParam(BaseParam param, ServiceMap key, RequestFeature[] features) {
        return buildParam(param, key, features);
    }

    public static void request(final NetworkParam param, final Handler handler) {
        // Reset so that a NetworkParam reused after a cancel is delivered again.
        param.canceled = false;
        // Only the running request with the same key is marked; it keeps running, and the handler
        // drops its answer.
        if (param.addCancelSame) {
            NetworkParam same = running.get(param.key);
            if (same != null) {
                same.canceled = true;
            }
        }
        running.put(param.key, param);
        // Sent before the worker is started, so start is queued ahead of this request's success or
        // error and its end.
        handler.sendMessage(Message.obtain(handler, MSG_START, param));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Message message;
                try {
                    String body = post(param);
                    // The result class comes from the key, so the key has to be a ServiceMap. Any
                    // other key throws inside the try and is reported as ERROR_NETWORK.
                    param.result = JSON.parseObject(body, ((ServiceMap) param.key).getClazz());
                    message = Message.obtain(handler, MSG_SUCCESS, param);
                } catch (ServiceException e) {
                    message = Message.obtain(handler, MSG_ERROR, ERROR_SERVICE, 0, param);
                } catch (Exception e) {
                    message = Message.obtain(handler, MSG_ERROR, ERROR_NETWORK, 0, param);
                }
                // The two-argument remove deletes the entry only if it is still this param, so a
                // newer request for the same service stays tracked.
                running.remove(param.key, param);
                handler.sendMessage(message);
                // End follows the answer or error in every case, since both catch blocks assign a
                // message.
                handler.sendMessage(Message.obtain(handler, MSG_END, param));
            }
        });
    }

    public static void cancel(NetworkParam param) {
        // No thread is interrupted; the worker finishes, and the handler discards its answer or
        // error.
        param.canceled = true;
        running.remove(param.key, param);
    }

    static final class ServiceException extends Exception {
        ServiceException(String message) {
            super(message);
        }
    }

    private static String post(NetworkParam param) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(param.hostPath).openConnection();
        // 15 seconds to connect and 15 seconds for each read.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // The form body has qrt, the service name, and b, the parameters as JSON, both URL-encoded
        // as UTF-8; QP_TTSPAY, for example, sends qrt=ttsPay.
        String form = "qrt=" + URLEncoder.encode(((ServiceMap) param.key).getDesc(), "UTF-8") + "&b="
                + URLEncoder.encode(JSON.toJSONString(param.param), "UTF-8");
        try {
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            // Any status but 200 throws a ServiceException before the body is read, so it is
            // reported as ERROR_SERVICE.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new ServiceException("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int n;
            // Collects the whole body before decoding it as UTF-8, so a multibyte character split
            // across two chunks still decodes correctly.
            while ((n = in.read(bytes)) > 0) {
                buffer.write(bytes, 0, n);
            }
            in.close();
            return buffer.toString("UTF-8");
        } finally {
            // Disconnects after success and after every exception.
            connection.disconnect();
        }
    }
}
