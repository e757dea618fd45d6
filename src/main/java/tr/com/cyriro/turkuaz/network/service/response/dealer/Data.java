/*
 * Holds the dealer reply payload that Gson fills from the JSON keys named below, including a list
 * of dealer services.
 */
package tr.com.cyriro.turkuaz.network.service.response.dealer;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import tr.com.cyriro.turkuaz.network.service.model.TurkuazDealerService;

public class Data {
    @SerializedName("ReturnCode")
    public int returnCode;

    @SerializedName("ReturnCodeInt")
    public int returnCodeInt;

    @SerializedName("ErrorType")
    public int errorType;

    @SerializedName("ErrorMessage")
    public String errorMessage;

    /**
     * Read from the key Message; stays null if that key is missing.
     */
    @SerializedName("Message")
    public ArrayList<TurkuazDealerService> dealerServices;

}
