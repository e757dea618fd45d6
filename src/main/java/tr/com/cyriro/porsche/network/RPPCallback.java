/*
 * Callback interface that hands the result of an asynchronous operation back, as typed data
 * together with an RPPException.
 */
package tr.com.cyriro.porsche.network;

public interface RPPCallback<T> {

    void onComplete(T responseData, RPPException exception);

}
