// Part of the backend stand-in (see MarsServer): a refusal a handler throws.
package marsserver;

/**
 * Thrown by a handler to answer {"code":code,"message":message} instead of data, e.g.
 * {@code throw new ApiException(MarsServer.CODE_RELOGIN, "...")}.
 */
public class ApiException extends Exception {

    private final int mCode;

    public ApiException(int code, String message) {
        super(message);
        mCode = code;
    }

    /** A refusal with {@link MarsServer#CODE_FAIL}. */
    public ApiException(String message) {
        this(MarsServer.CODE_FAIL, message);
    }

    public int getCode() {
        return mCode;
    }
}
