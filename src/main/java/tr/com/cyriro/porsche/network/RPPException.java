package tr.com.cyriro.porsche.network;

/**
 * Porsche Android Application
 * RPPException
 * Error handed to an RPPCallback: a message and the service's error code as a string
 * (e.g. "1201" for a duplicate member, "-1" for a network failure).
 */
public class RPPException extends Exception {

    private final String errorCode;

    public RPPException(String message, String errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
