/*
 * Turns Retrofit results into the SDK's success and error callbacks, and renews the auth token on
 * 401. A response reaches onSuccess only when the HTTP status is successful and the body header's
 * retCode equals SERVICE_CODE_SUCCESS. Every other outcome becomes an RPPException sent to the
 * RPPCallback if one was given, otherwise to onFailure(RPPException). A first 401 on a non-login
 * request instead parks the call in a static queue. One login request serves the whole queue, and
 * afterwards each still-active call is either re-sent as a clone or failed with the login error.
 */
package tr.com.cyriro.turkuaz.network.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tr.com.cyriro.turkuaz.datamanager.TurkuazProxyDataManager;
import tr.com.cyriro.turkuaz.network.RPPCallback;
import tr.com.cyriro.turkuaz.network.RPPException;
import tr.com.cyriro.turkuaz.network.TurkuazProxy;
import tr.com.cyriro.turkuaz.network.service.model.Authentication;
import tr.com.cyriro.turkuaz.network.service.response.TurkuazBaseResponse;
import tr.com.cyriro.turkuaz.network.service.response.TurkuazResponseHeader;
import tr.com.cyriro.turkuaz.network.service.response.authentication.ResponseAuthentication;

@SuppressWarnings("unused")
public abstract class TurkuazWebApiCallback<T extends TurkuazBaseResponse> implements Callback<T> {

    public static final String UNKNOWN_ERROR = "Unknown error";

    private static final String TAG = TurkuazWebApiCallback.class.getSimpleName();

    /**
     * Shared by all instances and guarded by synchronizing on the list itself, which also protects
     * authorizationCallInProgress.
     */
    private final static ArrayList<AuthorizationCall> authorizationCalls = new ArrayList<>();

    /**
     * True from the moment a parked call starts a login until that login's callback drains the
     * queue. Calls parked meanwhile only join the queue.
     */
    private static boolean authorizationCallInProgress;

    private final Context context;
    private final RPPCallback<?> callback;
    /**
     * The same callback instance is reused for the cloned call. After one renewal this is 1, so a
     * second 401 falls through to the error path instead of renewing again.
     */
    private final AtomicInteger retryCount;

    protected TurkuazWebApiCallback(Context context, RPPCallback<?> callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.retryCount = new AtomicInteger(0);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Canceled calls report nothing at all.
        if (call.isCanceled()) return;

        // Stays -1 unless the server header supplies a retCode.
        int statusCode = -1;
        String errorMessage = null;
        int errorType;
        if (response.isSuccessful()) {
            TurkuazBaseResponse turkuazBaseResponse = response.body();
            TurkuazResponseHeader header;
            if (turkuazBaseResponse != null && (header = turkuazBaseResponse.header) != null) {
                // For example, a 200 response whose header has a retCode other than success yields
                // statusCode = retCode, errorType 0 and the header's message. A missing body or
                // header also gives errorType 0, with statusCode -1 and "Unknown error".
                if (header.retCode == TurkuazProxy.SERVICE_CODE_SUCCESS) {
                    //noinspection unchecked
                    onSuccess((T) turkuazBaseResponse);
                    return;
                } else {
                    statusCode = header.retCode;
                    errorMessage = header.message;
                    errorType = 0;
                }
            } else {
                errorType = 0;
            }
        } else {
            // Retry once with a fresh token on 401, except for the login call itself
            if (retryCount.get() == 0 && response.code() == 401 && !"/Authentication/login".equals(call.request().url().encodedPath())) {
                retryCount.incrementAndGet();
                getAuthorizationToken(context, call, this);
                return;
            }
            // HTTP errors use errorType -1 and keep statusCode at -1. The HTTP code is not passed
            // on, and the message is the raw error body text.
            errorType = -1;
            try {
                ResponseBody errorBody = response.errorBody();
                if (errorBody != null) errorMessage = errorBody.string();
            } catch (IOException ignored) {
            }
        }
        // An HTTP 500 with an empty body becomes RPPException("Unknown error", -1, -1).
        RPPException error = new RPPException(TextUtils.isEmpty(errorMessage) ? UNKNOWN_ERROR : errorMessage, errorType, statusCode);
        if (callback != null) {
            callback.onComplete(null, error);
        } else {
            onFailure(error);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (call.isCanceled()) return;

        String errorMessage;
        // ConnectException is a SocketException, so the first test covers both.
        // SocketTimeoutException is not a SocketException, so it reaches the timeout branch.
        if (t instanceof ConnectException || t instanceof SocketException) {
            errorMessage = "Connection error";
        } else if (t instanceof TimeoutException || t instanceof SocketTimeoutException) {
            errorMessage = "Timeout error";
        } else {
            errorMessage = UNKNOWN_ERROR;
        }
        if (TurkuazProxy.DEBUG) {
            Log.wtf(TAG, t);
        }
        // The Throwable is not attached. It is only logged, and only in debug builds.
        RPPException error = new RPPException(null, errorMessage, -1, -1);
        if (callback != null) {
            callback.onComplete(null, error);
        } else {
            onFailure(error);
        }
    }

    @SuppressWarnings("unchecked")
    private static void getAuthorizationToken(Context context, Call<?> call, TurkuazWebApiCallback<?> turkuazWebApiCallback) {
        synchronized (authorizationCalls) {
            authorizationCalls.add(new AuthorizationCall(call, turkuazWebApiCallback));
            if (authorizationCallInProgress) return;
            authorizationCallInProgress = true;
        }
        // The login callback has no RPPCallback, so its errors reach the onFailure(RPPException)
        // override below.
        TurkuazWebAPI.getTurkuazWebApiService(context).getAuthorizationToken().enqueue(new TurkuazWebApiCallback<ResponseAuthentication>(context, null) {
            @Override
            public void onSuccess(ResponseAuthentication response) {
                synchronized (authorizationCalls) {
                    Authentication authentication = response.body;
                    String authToken = null;
                    if (authentication != null) authToken = authentication.token;
                    // The token is stored before any call is re-sent, so the interceptor puts the
                    // new token on every clone.
                    TurkuazProxyDataManager.getInstance(context).setAuthToken(authToken);
                    RPPException error = null;
                    // An empty or missing token fails every parked call with UNAUTHORISED instead
                    // of retrying it.
                    if (TextUtils.isEmpty(authToken)) {
                        error = new RPPException(null, UNKNOWN_ERROR, RPPException.UNAUTHORISED, TurkuazProxy.SERVICE_CODE_UNKNOWN);
                    }
                    for (AuthorizationCall authorizationCall : authorizationCalls) {
                        Call tukuazWebApiCall = authorizationCall.tukuazWebApiCall;
                        if (!tukuazWebApiCall.isCanceled()) {
                            tukuazWebApiCall.cancel();
                            if (error == null) {
                                // A Retrofit Call can be executed only once, so a clone is
                                // enqueued with the original callback.
                                tukuazWebApiCall.clone().enqueue(authorizationCall.turkuazWebApiCallback);
                            } else if (authorizationCall.turkuazWebApiCallback.callback != null) {
                                authorizationCall.turkuazWebApiCallback.callback.onComplete(null, error);
                            } else {
                                authorizationCall.turkuazWebApiCallback.onFailure(error);
                            }
                        }
                    }
                    // Emptying the queue and clearing the flag lets the next 401 start a fresh
                    // login.
                    authorizationCalls.clear();
                    authorizationCallInProgress = false;
                }
            }

            @Override
            public void onFailure(RPPException error) {
                // A failed login passes its own error to every parked call that has not been
                // canceled. Canceled calls are dropped without notice.
                synchronized (authorizationCalls) {
                    for (AuthorizationCall authorizationCall : authorizationCalls) {
                        //noinspection rawtypes
                        Call tukuazWebApiCall = authorizationCall.tukuazWebApiCall;
                        if (!tukuazWebApiCall.isCanceled()) {
                            if (authorizationCall.turkuazWebApiCallback.callback != null) {
                                authorizationCall.turkuazWebApiCallback.callback.onComplete(null, error);
                            } else {
                                authorizationCall.turkuazWebApiCallback.onFailure(error);
                            }
                        }
                    }
                    authorizationCalls.clear();
                    authorizationCallInProgress = false;
                }
            }
        });
    }

    public abstract void onSuccess(T response);

    /**
     * The default does nothing, so a subclass with no RPPCallback and no override silently drops
     * errors.
     */
    public void onFailure(RPPException error) {
    }
}
