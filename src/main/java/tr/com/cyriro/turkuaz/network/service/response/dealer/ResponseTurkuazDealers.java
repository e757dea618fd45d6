/*
 * Gson maps a dealer reply here, reading its Data object into a Data instance held in body.
 */
package tr.com.cyriro.turkuaz.network.service.response.dealer;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.turkuaz.network.service.response.TurkuazBaseResponse;

public class ResponseTurkuazDealers extends TurkuazBaseResponse {
    @SerializedName("Data")
    public Data body;
}
