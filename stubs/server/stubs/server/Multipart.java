/*
 * Splits a multipart/form-data body on the boundary named in its Content-Type, putting parts with
 * a filename into files as bytes and the rest into fields as UTF-8 text.
 */
package stubs.server;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Map;

/** multipart/form-data parsing for the backend stand-in: text parts into fields, parts with a file name into files. */
final class Multipart {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private Multipart() {
    }

    static void parse(byte[] body, String contentType, Map<String, String> fields, Map<String, byte[]> files) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            String p = part.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                boundary = p.substring(9);
                if (boundary.startsWith("\"") && boundary.endsWith("\"")) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(UTF8);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start = skipLine(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            part(Arrays.copyOfRange(body, start, end), fields, files);
            pos = next;
        }
    }

    private static void part(byte[] part, Map<String, String> fields, Map<String, byte[]> files) {
        int headerEnd = indexOf(part, "\r\n\r\n".getBytes(UTF8), 0);
        int bodyStart = headerEnd + 4;
        if (headerEnd < 0) {
            headerEnd = indexOf(part, "\n\n".getBytes(UTF8), 0);
            bodyStart = headerEnd + 2;
        }
        if (headerEnd < 0) {
            return;
        }
        String headers = new String(part, 0, headerEnd, UTF8);
        String name = null;
        String fileName = null;
        for (String line : headers.split("\r?\n")) {
            if (line.toLowerCase().startsWith("content-disposition")) {
                name = attr(line, "name");
                fileName = attr(line, "filename");
            }
        }
        if (name == null) {
            return;
        }
        byte[] value = Arrays.copyOfRange(part, bodyStart, part.length);
        // A repeated name keeps only its last part, although multipart/form-data allows several
        // parts with one name, and part headers other than Content-Disposition, such as a part's
        // own Content-Type, are dropped.
        if (fileName != null) {
            files.put(name, value);
        } else {
            fields.put(name, new String(value, UTF8));
        }
    }

    /** The quoted attribute of a Content-Disposition line (the app writes names like image"; filename="image.jpg). */
    private static String attr(String line, String key) {
        int i = -1;
        String lower = line.toLowerCase();
        String pat = key + "=\"";
        int from = 0;
        while ((i = lower.indexOf(pat, from)) >= 0) {
            char before = i == 0 ? ' ' : lower.charAt(i - 1);
            if (before == ' ' || before == ';') {
                break;
            }
            from = i + 1;
        }
        if (i < 0) {
            return null;
        }
        int s = i + pat.length();
        int e = line.indexOf('"', s);
        return e < 0 ? line.substring(s) : line.substring(s, e);
    }

    private static int skipLine(byte[] b, int from) {
        for (int i = from; i < b.length; i++) {
            if (b[i] == '\n') {
                return i + 1;
            }
        }
        return b.length;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
