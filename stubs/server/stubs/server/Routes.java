package stubs.server;

/** Path table of the backend stand-in. A path is written without a leading slash, e.g. "book/search". */
public interface Routes {
    void on(String path, Handler handler);
}
