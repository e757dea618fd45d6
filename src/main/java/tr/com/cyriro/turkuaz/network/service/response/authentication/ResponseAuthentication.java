/*
 * Gson reads an authentication reply into this class, taking the payload from the JSON key Data.
 */
package tr.com.cyriro.turkuaz.network.service.response.authentication;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.turkuaz.network.service.model.Authentication;
import tr.com.cyriro.turkuaz.network.service.response.TurkuazBaseResponse;

public class ResponseAuthentication extends TurkuazBaseResponse {

    /**
     * Stays null if the reply has no Data key.
     */
    @SerializedName("Data")
    public Authentication body;

}
