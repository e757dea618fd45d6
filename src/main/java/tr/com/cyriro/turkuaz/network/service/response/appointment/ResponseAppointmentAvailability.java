/*
 * Gson target pairing the inherited Header with one AppointmentAvailability object read from Data;
 * the field is null when Data is missing or null.
 */
package tr.com.cyriro.turkuaz.network.service.response.appointment;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.turkuaz.network.service.model.AppointmentAvailability;
import tr.com.cyriro.turkuaz.network.service.response.TurkuazBaseResponse;

public class ResponseAppointmentAvailability extends TurkuazBaseResponse {
    @SerializedName("Data")
    public AppointmentAvailability appointmentAvailability;
}
