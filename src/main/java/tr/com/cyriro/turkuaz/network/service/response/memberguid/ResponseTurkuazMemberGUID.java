/*
 * Gson maps a reply whose Data value is a plain JSON string into body.
 */
package tr.com.cyriro.turkuaz.network.service.response.memberguid;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.turkuaz.network.service.response.TurkuazBaseResponse;

public class ResponseTurkuazMemberGUID extends TurkuazBaseResponse {

    @SerializedName("Data")
    public String body;
}
