package com.telvorix.mars.data.exception;

/**
 * A reply the server refused (a code other than 200) or no reply at all. The message is the
 * server's own message; the code is the server's code, 0 when there was no reply.
 */
public class ResponseException extends RuntimeException {

    private int code;

    public ResponseException(String message) {
        super(message);
    }

    public ResponseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
