/*
 * Pairs a Retrofit call that failed with 401 with the callback that should receive its retried
 * result or its error.
 */
package tr.com.cyriro.turkuaz.network.service;

import retrofit2.Call;

class AuthorizationCall {
    final Call<?> tukuazWebApiCall;
    final TurkuazWebApiCallback<?> turkuazWebApiCallback;

    AuthorizationCall(Call<?> tukuazWebApiCall, TurkuazWebApiCallback<?> turkuazWebApiCallback) {
        this.tukuazWebApiCall = tukuazWebApiCall;
        this.turkuazWebApiCallback = turkuazWebApiCallback;
    }
}
