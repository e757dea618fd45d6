/*
 * Gson reads a vehicle reply into this class, turning the JSON array under Data into the list
 * body.
 */
package tr.com.cyriro.turkuaz.network.service.response.vehicle;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import tr.com.cyriro.turkuaz.network.service.model.TurkuazVehicle;
import tr.com.cyriro.turkuaz.network.service.response.TurkuazBaseResponse;

public class ResponseTurkuazVehicles extends TurkuazBaseResponse {

    @SerializedName("Data")
    public ArrayList<TurkuazVehicle> body;
}
