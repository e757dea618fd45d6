/*
 * Decodes the Data array into Consultant objects beside the inherited Header; the list stays null
 * if Data is absent.
 */
package tr.com.cyriro.turkuaz.network.service.response.appointment;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import tr.com.cyriro.turkuaz.network.service.model.Consultant;
import tr.com.cyriro.turkuaz.network.service.response.TurkuazBaseResponse;

public class ResponseConsultants extends TurkuazBaseResponse{
    @SerializedName("Data")
    public ArrayList<Consultant> consultants;
}
