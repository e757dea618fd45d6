/*
 * Gson target reading the Data array as DateAvailability entries, alongside the Header inherited
 * from TurkuazBaseResponse; missing Data leaves the list null.
 */
package tr.com.cyriro.turkuaz.network.service.response.appointment;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import tr.com.cyriro.turkuaz.network.service.model.DateAvailability;
import tr.com.cyriro.turkuaz.network.service.response.TurkuazBaseResponse;

public class ResponseDateAvailability extends TurkuazBaseResponse {
    @SerializedName("Data")
    public ArrayList<DateAvailability> dateAvailabilities;
}
