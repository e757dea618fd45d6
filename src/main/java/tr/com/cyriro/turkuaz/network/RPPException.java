/*
 * Carries a proxy failure with an error code from the constants below, a return code and a
 * message, and is delivered through RPPCallback.onComplete. It extends Throwable directly, and
 * getMessage returns the stored message rather than anything taken from the cause.
 */
package tr.com.cyriro.turkuaz.network;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import tr.com.cyriro.turkuaz.network.service.response.TurkuazBaseResponse;

public class RPPException extends Throwable {

    /**
     * Values for errorCode, read back through getErrorCode.
     */
    public static final int SUCCESS           = 0;
    public static final int MISSING_PARAMATER = 1;
    public static final int TIMEOUT           = 2;
    public static final int UNAUTHORISED      = 3;
    public static final int UNAUTHENTICATED   = 4;
    public static final int DUPLICATE_USER    = 5;
    public static final int UNKNOWN           = -1;

    private final int errorCode;
    private final int retCode;
    private final String message;

    public <T extends TurkuazBaseResponse> RPPException(final Throwable t,final String message,final @RPPErrorCode int errorCode,int retCode) {
        super(t);
        this.message = message;
        this.errorCode = errorCode;
        this.retCode = retCode;
    }

    public <T extends TurkuazBaseResponse> RPPException(final String message, final @RPPErrorCode int errorCode,int retCode) {
        this.message = message;
        this.errorCode = errorCode;
        this.retCode = retCode;
    }

    /**
     * Marks int parameters that take one of the codes above; retained only in source, so it has no
     * effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RPPErrorCode {
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Needed because the message is kept here rather than passed to Throwable, whose own message
     * would be null without a cause, or the cause's text when one is given.
     */
    @Override
    public String getMessage() {
        return message;
    }
}
