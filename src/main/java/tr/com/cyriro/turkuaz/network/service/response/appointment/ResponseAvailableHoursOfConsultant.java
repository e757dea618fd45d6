/*
 * Decodes a Data JSON array into a list of AvailableHourOfConsultant next to the inherited Header;
 * an empty array gives an empty list, a missing one null.
 */
package tr.com.cyriro.turkuaz.network.service.response.appointment;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import tr.com.cyriro.turkuaz.network.service.model.AvailableHourOfConsultant;
import tr.com.cyriro.turkuaz.network.service.response.TurkuazBaseResponse;

public class ResponseAvailableHoursOfConsultant extends TurkuazBaseResponse {
    @SerializedName("Data")
    public ArrayList<AvailableHourOfConsultant> availableHoursOfConsultant;
}
