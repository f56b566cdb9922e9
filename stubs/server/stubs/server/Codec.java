package stubs.server;

import java.nio.charset.Charset;
import java.util.Base64;

/**
 * The request-parameter encoding the app's EncryptUtils (native library; its stand-in is
 * stubs/jni/EncryptUtils.c) applies: RC4 keyed with the UTF-8 bytes of the key (the app sends the
 * key as "ke", the date yyyy-MM-dd), then standard Base64. decrypt reverses it; the server uses it
 * to read the "p" field.
 */
public final class Codec {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private Codec() {
    }

    public static String encrypt(String source, String key) {
        if (source == null) {
            return null;
        }
        return Base64.getEncoder().encodeToString(rc4(source.getBytes(UTF8), key));
    }

    public static String decrypt(String encrypted, String key) {
        if (encrypted == null) {
            return null;
        }
        byte[] raw = Base64.getMimeDecoder().decode(encrypted.trim());
        return new String(rc4(raw, key), UTF8);
    }

    static byte[] rc4(byte[] data, String key) {
        byte[] k = key == null ? new byte[0] : key.getBytes(UTF8);
        if (k.length == 0) {
            k = new byte[] {0};
        }
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }
}
