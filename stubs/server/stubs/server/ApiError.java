package stubs.server;

/** An error answer of the backend: {"errorCode":code,"errorMsg":message}, HTTP status 200 as the app expects. */
public class ApiError extends Exception {
    private static final long serialVersionUID = 1L;

    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int code() {
        return code;
    }

    // the app's BaseResult$ErrorCode values
    public static final int SESSION_INVALID = 102;
    public static final int SESSION_MISSING = 103;
    public static final int SESSION_EXPIRED = 104;
    public static final int LOGIN_FAIL = 10000;
    public static final int NOT_FOUND = 404;
    public static final int BAD_PARAM = 400;
}
