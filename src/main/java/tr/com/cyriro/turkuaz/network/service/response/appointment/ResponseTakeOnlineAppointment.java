/*
 * Reads Data as a plain string stored in note, with the inherited Header alongside.
 */
package tr.com.cyriro.turkuaz.network.service.response.appointment;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.turkuaz.network.service.response.TurkuazBaseResponse;

public class ResponseTakeOnlineAppointment extends TurkuazBaseResponse {
    @SerializedName("Data")
    public String note;
}
