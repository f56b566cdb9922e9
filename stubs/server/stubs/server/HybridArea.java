package stubs.server;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The hybrid part's backend: the cashier service of the pay SDK (NetworkRequester posts "qrt" and
 * "b" to the cashier URL a page passes to gonglue.qpay) and the hybrid tab pages.
 *
 * Orders come from the "pay_orders" table (data/hybrid.json), looked up by payToken. Card and
 * balance payments stand for outside payment channels: they answer unpaid (status "1") unless the
 * order row has "channelPaid" true, which tests may set. Every attempt is stored in "pay_attempts",
 * every SMS code request in "pay_vcodes". "share/text" answers the texts of the share channels
 * (table "share_texts"); "share/callback" (MiWeiboShareDelegateDC) keeps each reported share in
 * "share_callbacks". The TOUCH tab page is client/community and its promotions hy/touch/NAME (each
 * the page of its row of "activity_nav", data/home.json).
 */
public final class HybridArea implements Area {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public void register(Routes routes) {
        routes.on("pay/cashier", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                return cashier(req);
            }
        });
        routes.on("share/text", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                List<Map<String, Object>> texts = req.store().table("share_texts");
                if (texts.isEmpty()) {
                    throw new ApiError(404, "no share text");
                }
                return new LinkedHashMap<String, Object>(texts.get(0));
            }
        });
        routes.on("share/callback", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                if (req.param("channel") == null) {
                    throw new ApiError(ApiError.BAD_PARAM, "channel missing");
                }
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("userId", req.userId());
                row.put("channel", req.param("channel"));
                row.put("content", req.param("content"));
                row.put("bookId", req.param("bookId"));
                row.put("type", req.param("type"));
                req.store().insert("share_callbacks", row);
                return null;
            }
        });
        routes.on("client/create", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                return page("CREATE", "gonglue.qpay");
            }
        });
        Handler community = new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                return page("TOUCH", "gonglue.selectCity");
            }
        };
        routes.on("client/community", community);
        // the TOUCH tab's promotion pages (HomeArea's explore/activityNav): the row of "activity_nav"
        // whose url is the path shows its own text; an unknown one is a page not found (HTTP 404)
        routes.on("hy/touch/*", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> promotion = req.store().find("activity_nav", "url", req.path());
                if (promotion == null) {
                    String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>404</title></head><body>No such page: "
                            + req.path() + "</body></html>";
                    return new Raw(html.getBytes(UTF8), "text/html; charset=utf-8", 404);
                }
                return page(String.valueOf(promotion.get("text")), "gonglue.selectCity");
            }
        });
    }

    @SuppressWarnings("unchecked")
    static Object cashier(Req req) throws ApiError {
        String service = req.param("qrt");
        Object body = req.jsonParam("b");
        Map<String, Object> param = body instanceof Map ? (Map<String, Object>) body : new LinkedHashMap<String, Object>();
        String payToken = param.get("payToken") == null ? null : String.valueOf(param.get("payToken"));
        Map<String, Object> order = payToken == null ? null : req.store().find("pay_orders", "payToken", payToken);
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        if (order == null) {
            result.put("status", "1");
            result.put("statusmsg", "订单不存在");
            return result;
        }
        if ("cashierInfo".equals(service)) {
            Map<String, Object> payInfo = new LinkedHashMap<String, Object>();
            payInfo.put("payToken", payToken);
            payInfo.put("payAmount", order.get("payAmount"));
            payInfo.put("biz", order.get("biz"));
            payInfo.put("payTypeList", order.get("payTypeList"));
            Map<String, Object> sendVcode = new LinkedHashMap<String, Object>();
            sendVcode.put("url", "http://" + req.header("Host") + "/pay/cashier");
            payInfo.put("sendVcodeInfo", sendVcode);
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("payInfo", payInfo);
            data.put("title", order.get("title"));
            data.put("subtitle", order.get("subtitle"));
            result.put("status", "0");
            result.put("statusmsg", "");
            result.put("data", data);
        } else if ("sendPayVcode".equals(service)) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("payToken", payToken);
            row.put("mobile", param.get("mobile"));
            row.put("cardNo", param.get("cardNo"));
            req.store().insert("pay_vcodes", row);
            result.put("status", "0");
            result.put("statusmsg", "");
        } else if ("ttsPay".equals(service)) {
            boolean paid = Boolean.TRUE.equals(order.get("channelPaid"));
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("payToken", payToken);
            row.put("payType", param.get("payType"));
            row.put("payAmount", param.get("payAmount"));
            row.put("paid", paid);
            req.store().insert("pay_attempts", row);
            if (paid) {
                Map<String, Object> changes = new LinkedHashMap<String, Object>();
                changes.put("paid", true);
                req.store().update("pay_orders", "payToken", payToken, changes);
            }
            result.put("status", paid ? "0" : "1");
            result.put("statusmsg", paid ? "" : "支付未完成");
        } else {
            throw new ApiError(400, "unknown service " + service);
        }
        return result;
    }

    /** A tab page: its bridge script calls the native handlers through window.HyNative. */
    static Raw page(String tab, String handler) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + tab + "</title></head><body>"
                + "<div id=\"tab\">" + tab + "</div>"
                + "<script>function call(name,data){if(window.HyNative){HyNative.invoke(name,String(Date.now()),JSON.stringify(data||{}));}}"
                + "window.HyBridge={_callback:function(r){},_event:function(e){}};</script>"
                + "<button onclick=\"call('" + handler + "',{})\">" + handler + "</button>"
                + "</body></html>";
        return new Raw(html.getBytes(UTF8), "text/html; charset=utf-8");
    }

    static List<Object> list(Object... items) {
        List<Object> list = new ArrayList<Object>();
        for (Object item : items) {
            list.add(item);
        }
        return list;
    }
}
