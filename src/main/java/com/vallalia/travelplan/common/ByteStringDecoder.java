/*
 * Decodes the byte array once and keeps the text, so later decode calls return the same string.
 * Gzip data is detected by its two leading magic bytes and unpacked; if unpacking fails, the raw
 * bytes are used as they are.
 */
package com.vallalia.travelplan.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

/**
 * Turns the bytes of a server answer into its text: a gzip body is unpacked first, a UTF-8 byte
 * order mark dropped, the rest read as UTF-8.
 */
public class ByteStringDecoder {
    private final byte[] bytes;
    private String text;

    public ByteStringDecoder(byte[] bytes) {
        // Null input becomes an empty array, which decodes to an empty string.
        this.bytes = bytes == null ? new byte[0] : bytes;
    }

    public String decode() {
        if (text == null) {
            byte[] b = bytes;
            if (b.length > 1 && (b[0] & 0xff) == 0x1f && (b[1] & 0xff) == 0x8b) {
                b = gunzip(b);
            }
            // Starting at 3 drops the UTF-8 byte order mark; a shorter or unmarked array starts at
            // 0.
            int start = b.length >= 3 && (b[0] & 0xff) == 0xef && (b[1] & 0xff) == 0xbb && (b[2] & 0xff) == 0xbf ? 3 : 0;
            try {
                text = new String(b, start, b.length - start, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                text = new String(b, start, b.length - start);
            }
        }
        return text;
    }

    private static byte[] gunzip(byte[] b) {
        try {
            GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(b));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // A read of -1 marks the end of the data.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            return b;
        }
    }
}
