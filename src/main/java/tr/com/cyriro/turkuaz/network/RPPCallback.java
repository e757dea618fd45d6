/*
 * Delivers one result plus an RPPException, which callers here treat as failure when non-null.
 */
package tr.com.cyriro.turkuaz.network;

public interface RPPCallback<T> {
    void onComplete(T response, RPPException exception);
}
