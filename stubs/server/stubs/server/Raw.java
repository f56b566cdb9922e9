package stubs.server;

/** A handler payload sent as it is (an image, a web page, a file, a redirect) instead of the JSON envelope, with its HTTP status. */
public final class Raw {
    public final byte[] bytes;
    public final String contentType;
    public final int status;
    /** Where the answer sends the browser on (a 302 redirect), or null. */
    public final String location;

    public Raw(byte[] bytes, String contentType) {
        this(bytes, contentType, 200);
    }

    public Raw(byte[] bytes, String contentType, int status) {
        this(bytes, contentType, status, null);
    }

    public Raw(byte[] bytes, String contentType, String location) {
        this(bytes, contentType, 302, location);
    }

    private Raw(byte[] bytes, String contentType, int status, String location) {
        this.bytes = bytes;
        this.contentType = contentType;
        this.status = status;
        this.location = location;
    }
}
