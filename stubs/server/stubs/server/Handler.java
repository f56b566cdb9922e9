package stubs.server;

/**
 * Answers one path. The returned payload is sent as JSON: a Map is merged into the envelope
 * {"errorCode":0,...} (no errorMsg on success: some screens take any errorMsg as a failure) (the app's result classes read their fields at top level),
 * a List or array is sent as the bare JSON array (the "/batch/run" style), null gives the bare envelope.
 * Throw ApiError for an error answer {"errorCode":code,"errorMsg":message}.
 */
public interface Handler {
    Object handle(Req req) throws ApiError;
}
