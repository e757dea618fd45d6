/*
 * Maps the Data array to a list of Firm objects and keeps the inherited Header for the result
 * code.
 */
package tr.com.cyriro.turkuaz.network.service.response.appointment;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import tr.com.cyriro.turkuaz.network.service.model.Firm;
import tr.com.cyriro.turkuaz.network.service.response.TurkuazBaseResponse;

public class ResponseFirms extends TurkuazBaseResponse{
    @SerializedName("Data")
    public ArrayList<Firm> firms;
}
