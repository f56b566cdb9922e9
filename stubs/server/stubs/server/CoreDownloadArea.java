package stubs.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The offline download of a plan (the app's ItemDownloader): book/get with format qtp answers the
 * location of the plan's file, book/qtp serves that file, built from the plan's row of "books": a
 * 16-byte header (int, long, int), the JSON's length (4 bytes, little-endian), an int, the JSON
 * (the plan as book/getSimplified answers it, with empty "utility" and "tips" parts), and no
 * images.
 */
public class CoreDownloadArea implements Area {

    @Override
    public void register(Routes routes) {
        routes.on("book/get", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                int id = req.intParam("id", 0);
                book(req, id);
                String host = req.header("Host");
                String base = host == null ? "" : "http://" + host + "/";
                return Json.map("location", base + "book/qtp?id=" + id);
            }
        });
        routes.on("book/qtp", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                Map<String, Object> plan = new LinkedHashMap<String, Object>(NotesArea.simplified(req, book(req, req.intParam("id", 0))));
                if (!plan.containsKey("utility")) {
                    plan.put("utility", new ArrayList<Object>());
                }
                if (!plan.containsKey("tips")) {
                    plan.put("tips", new ArrayList<Object>());
                }
                return new Raw(qtp(Json.write(plan).getBytes(Charset.forName("UTF-8"))), "application/octet-stream");
            }
        });
    }

    static Map<String, Object> book(Req req, int id) throws ApiError {
        Map<String, Object> book = PlansArea.findBook(req, id);
        if (book == null) {
            throw new ApiError(ApiError.NOT_FOUND, "no plan " + id);
        }
        return book;
    }

    static byte[] qtp(byte[] json) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[16], 0, 16);
        int n = json.length;
        out.write(n & 0xff);
        out.write((n >> 8) & 0xff);
        out.write((n >> 16) & 0xff);
        out.write((n >> 24) & 0xff);
        out.write(new byte[4], 0, 4);
        out.write(json, 0, json.length);
        return out.toByteArray();
    }
}
