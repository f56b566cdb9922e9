package stubs.server;

/** A handler payload sent as it is (an image, a web page, a file) instead of the JSON envelope, with its HTTP status. */
public final class Raw {
    public final byte[] bytes;
    public final String contentType;
    public final int status;

    public Raw(byte[] bytes, String contentType) {
        this(bytes, contentType, 200);
    }

    public Raw(byte[] bytes, String contentType, int status) {
        this.bytes = bytes;
        this.contentType = contentType;
        this.status = status;
    }
}
