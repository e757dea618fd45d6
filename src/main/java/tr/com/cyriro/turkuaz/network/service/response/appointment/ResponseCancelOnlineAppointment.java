/*
 * Reads Data as a boolean cancel result; absent Data leaves isCancelled false, the primitive
 * default.
 */
package tr.com.cyriro.turkuaz.network.service.response.appointment;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.turkuaz.network.service.response.TurkuazBaseResponse;

public class ResponseCancelOnlineAppointment extends TurkuazBaseResponse {
    @SerializedName("Data")
    public boolean isCancelled;
}
