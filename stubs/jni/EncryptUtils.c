/*
 * Stand-in for the app's native library libEncryptUtils.so (com.vallalia.travelplan.utils.EncryptUtils,
 * which can't be had): encrypt = RC4 keyed with the UTF-8 bytes of the key, then standard Base64;
 * decrypt reverses it. The backend stand-in (stubs/server/stubs/server/Codec.java) decodes the same way.
 * Build: gcc -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
 *        -o target/native/libEncryptUtils.so stubs/jni/EncryptUtils.c
 * and run the JVM with -Djava.library.path=target/native.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static void rc4(unsigned char *data, size_t len, const unsigned char *key, size_t keylen) {
    unsigned char s[256];
    unsigned char zero = 0;
    int i, j = 0;
    size_t n;
    if (keylen == 0) {
        key = &zero;
        keylen = 1;
    }
    for (i = 0; i < 256; i++) {
        s[i] = (unsigned char) i;
    }
    for (i = 0; i < 256; i++) {
        unsigned char t;
        j = (j + s[i] + key[i % keylen]) & 0xff;
        t = s[i]; s[i] = s[j]; s[j] = t;
    }
    i = 0;
    j = 0;
    for (n = 0; n < len; n++) {
        unsigned char t;
        i = (i + 1) & 0xff;
        j = (j + s[i]) & 0xff;
        t = s[i]; s[i] = s[j]; s[j] = t;
        data[n] ^= s[(s[i] + s[j]) & 0xff];
    }
}

static const char B64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

static char *b64encode(const unsigned char *in, size_t len) {
    size_t olen = 4 * ((len + 2) / 3), i, o = 0;
    char *out = malloc(olen + 1);
    for (i = 0; i < len; i += 3) {
        unsigned v = in[i] << 16;
        if (i + 1 < len) v |= in[i + 1] << 8;
        if (i + 2 < len) v |= in[i + 2];
        out[o++] = B64[(v >> 18) & 63];
        out[o++] = B64[(v >> 12) & 63];
        out[o++] = i + 1 < len ? B64[(v >> 6) & 63] : '=';
        out[o++] = i + 2 < len ? B64[v & 63] : '=';
    }
    out[o] = 0;
    return out;
}

static int b64value(char c) {
    const char *p = c ? strchr(B64, c) : NULL;
    return p ? (int) (p - B64) : -1;
}

static unsigned char *b64decode(const char *in, size_t *outlen) {
    size_t len = strlen(in), o = 0;
    unsigned char *out = malloc(len * 3 / 4 + 3);
    unsigned v = 0;
    int bits = 0;
    size_t i;
    for (i = 0; i < len; i++) {
        int d = b64value(in[i]);
        if (d < 0) continue; /* '=', line breaks */
        v = (v << 6) | (unsigned) d;
        bits += 6;
        if (bits >= 8) {
            bits -= 8;
            out[o++] = (unsigned char) ((v >> bits) & 0xff);
        }
    }
    *outlen = o;
    return out;
}

JNIEXPORT jstring JNICALL Java_com_vallalia_travelplan_utils_EncryptUtils_encrypt(JNIEnv *env, jclass cls, jstring source, jstring key) {
    const char *src, *k;
    size_t len;
    unsigned char *buf;
    char *enc;
    jstring res;
    if (source == NULL) return NULL;
    src = (*env)->GetStringUTFChars(env, source, NULL);
    k = key == NULL ? "" : (*env)->GetStringUTFChars(env, key, NULL);
    len = strlen(src);
    buf = malloc(len + 1);
    memcpy(buf, src, len);
    rc4(buf, len, (const unsigned char *) k, strlen(k));
    enc = b64encode(buf, len);
    res = (*env)->NewStringUTF(env, enc);
    free(buf);
    free(enc);
    (*env)->ReleaseStringUTFChars(env, source, src);
    if (key != NULL) (*env)->ReleaseStringUTFChars(env, key, k);
    return res;
}

JNIEXPORT jstring JNICALL Java_com_vallalia_travelplan_utils_EncryptUtils_decrypt(JNIEnv *env, jclass cls, jstring encrypted, jstring key) {
    const char *src, *k;
    size_t len;
    unsigned char *buf;
    char *text;
    jstring res;
    if (encrypted == NULL) return NULL;
    src = (*env)->GetStringUTFChars(env, encrypted, NULL);
    k = key == NULL ? "" : (*env)->GetStringUTFChars(env, key, NULL);
    buf = b64decode(src, &len);
    rc4(buf, len, (const unsigned char *) k, strlen(k));
    text = malloc(len + 1);
    memcpy(text, buf, len);
    text[len] = 0;
    res = (*env)->NewStringUTF(env, text);
    free(buf);
    free(text);
    (*env)->ReleaseStringUTFChars(env, encrypted, src);
    if (key != NULL) (*env)->ReleaseStringUTFChars(env, key, k);
    return res;
}
