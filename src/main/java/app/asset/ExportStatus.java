package app.asset;

/**
 * How an export or import ended: 1000 success, 1001 cancelled, 1002 bad arguments, 1004 render
 * failure or time-out, 1006 unknown error; message and cause tell more.
 */
public final class ExportStatus {
    public final int code;
    public final String message;
    public final Throwable cause;

    public ExportStatus(int code, String message, Throwable cause) {
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    @Override
    public String toString() {
        return "ExportStatus{code=" + code + ", message='" + message + "', cause=" + cause + '}';
    }
}
