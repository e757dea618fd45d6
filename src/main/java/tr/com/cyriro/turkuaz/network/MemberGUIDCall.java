/*
 * Bundles a pending Retrofit call with its external callback and an internal callback taking a
 * String result; all three are fixed at construction.
 */
package tr.com.cyriro.turkuaz.network;

import retrofit2.Call;

class MemberGUIDCall {

    final Call<?> call;
    final RPPCallback<?> externalCallback;
    final RPPCallback<String> internalCallback;

    MemberGUIDCall(Call<?> call, RPPCallback<?> externalCallback, RPPCallback<String> internalCallback) {
        this.call = call;
        this.externalCallback = externalCallback;
        this.internalCallback = internalCallback;
    }
}
