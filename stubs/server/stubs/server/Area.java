package stubs.server;

/** One area of the backend stand-in (one per part: <Part>Area.java); registers its paths. */
public interface Area {
    void register(Routes routes);
}
