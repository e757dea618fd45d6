/*
 * Adapts Retrofit callbacks to the app's RPPCallback, turning each non-cancelled outcome into one
 * onComplete call that carries either the parsed response or an RPPException. A successful HTTP
 * reply is passed on as a result only when its result header has both the error flag and the error
 * code set. Every other case, including HTTP error replies and transport failures, builds a
 * generic exception instead. Cancelled calls are dropped silently, and a null callback turns every
 * path into a no-op.
 */
package tr.com.cyriro.porsche.network.domain;

import android.text.TextUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import retrofit2.Call;
import retrofit2.Callback;

import tr.com.cyriro.porsche.network.RPPCallback;
import tr.com.cyriro.porsche.network.RPPException;
import tr.com.cyriro.porsche.network.RemoteProcedureProxy;
import tr.com.cyriro.porsche.network.domain.carrier.response.root.Header;
import tr.com.cyriro.porsche.network.domain.carrier.response.root.Response;
import tr.com.cyriro.porsche.network.domain.carrier.response.root.ResultInterface;

public abstract class PorscheCallback<T extends Response> implements Callback<T> {
    private final RPPCallback<T> callback;

    protected PorscheCallback(RPPCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<T> call, retrofit2.Response<T> response) {
        // Cancelled calls report nothing, so a screen that cancels its call on close gets no late
        // callback.
        if (call.isCanceled()) {
            return;
        }

        String errorMessage = null;
        if (response.isSuccessful()) {
            T responseObject = response.body();
            if (responseObject != null) {
                ResultInterface result = responseObject.getResult();
                if (result != null) {
                    Header header = result.getHeader();
                    // A 2xx reply missing its body, result, header, flag or code falls through to
                    // the generic error below, with message Unknown error. and code "0".
                    if (header != null && header.getHasError() != null && header.getErrorCode() != null) {
                        onResponse(responseObject, header);
                        return;
                    }
                }
            }
        } else {
            try {
                // A failure while reading the error body leaves the message null, which becomes
                // Unknown error. below.
                errorMessage = response.errorBody().string();
            } catch (IOException ignored) {
            }
        }

        if (callback != null) {
            callback.onComplete(null, new RPPException(TextUtils.isEmpty(errorMessage) ? "Unknown error." : errorMessage, "0"));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        if (call.isCanceled()) {
            return;
        }

        String errorMessage;
        // ConnectException is a SocketException, but SocketTimeoutException is not (it extends
        // InterruptedIOException), so timeouts reach the second branch.
        if (throwable instanceof ConnectException || throwable instanceof SocketException) {
            errorMessage = "Connection error.";
        } else if (throwable instanceof TimeoutException || throwable instanceof SocketTimeoutException) {
            errorMessage = "Timeout error.";
        } else {
            errorMessage = "Unknown error.";
        }

        if (callback != null) {
            callback.onComplete(null, new RPPException(errorMessage, RemoteProcedureProxy.SERVICE_CODE_UNKNOWN));
        }
    }

    /**
     * Unboxes the error flag, so the header must have a non-null flag, as the check in the
     * Retrofit onResponse ensures; subclasses may override this or onSuccess to handle results
     * differently.
     */
    public void onResponse(T response, Header header) {
        if (!header.getHasError()) {
            onSuccess(response);
        } else if (callback != null) {
            String errorMessage = header.getErrorMessage();
            callback.onComplete(null, new RPPException(TextUtils.isEmpty(errorMessage) ? "Unknown error."
                    : errorMessage, header.getErrorCode()));
        }
    }

    public void onSuccess(T response) {
        if (callback != null) {
            callback.onComplete(response, null);
        }
    }
}
