/*
 * Wraps the Data result-code object from this package beside the inherited Header of the response.
 */
package tr.com.cyriro.turkuaz.network.service.response.appointment;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.turkuaz.network.service.response.TurkuazBaseResponse;

public class ResponseTakeAppointment extends TurkuazBaseResponse {
    @SerializedName("Data")
    public Data body;
}
