/*
 * Gson reads a recall reply into this class, turning the JSON array under Data into a list.
 */
package tr.com.cyriro.turkuaz.network.service.response.recall;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import tr.com.cyriro.turkuaz.network.service.model.TurkuazRecall;
import tr.com.cyriro.turkuaz.network.service.response.TurkuazBaseResponse;

public class ResponseTurkuazRecalls extends TurkuazBaseResponse {

    @SerializedName("Data")
    public ArrayList<TurkuazRecall> recalls;
}
