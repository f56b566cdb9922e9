package stubs.server;

/** A handler payload sent as it is (an image, a web page, a file) instead of the JSON envelope. */
public final class Raw {
    public final byte[] bytes;
    public final String contentType;

    public Raw(byte[] bytes, String contentType) {
        this.bytes = bytes;
        this.contentType = contentType;
    }
}
