package stubs.server;

/** A handler payload sent as it is (an image, a web page, a file, a redirect) instead of the JSON envelope. */
public final class Raw {
    public final byte[] bytes;
    public final String contentType;
    /** Where the answer sends the browser on (a 302 redirect), or null. */
    public final String location;

    public Raw(byte[] bytes, String contentType) {
        this(bytes, contentType, null);
    }

    public Raw(byte[] bytes, String contentType, String location) {
        this.bytes = bytes;
        this.contentType = contentType;
        this.location = location;
    }
}
