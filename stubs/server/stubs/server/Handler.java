package stubs.server;

/**
 * Answers one path. The returned payload is sent as JSON: a Map is merged into the envelope
 * {...} with no errorCode and no errorMsg on success (most DC classes take any errorCode key, some
 * screens any errorMsg, as a failure; a reader that wants an explicit 0 gets "errorCode" from the
 * handler's map) (the app's result classes read their fields at top level),
 * a List or array is sent as the bare JSON array (the "/batch/run" style), null gives {}.
 * Throw ApiError for an error answer {"errorCode":code,"errorMsg":message}.
 */
public interface Handler {
    Object handle(Req req) throws ApiError;
}
