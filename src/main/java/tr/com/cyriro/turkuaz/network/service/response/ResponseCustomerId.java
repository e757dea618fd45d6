/*
 * Maps a Header plus an integer Data payload; absent Data leaves body null.
 */
package tr.com.cyriro.turkuaz.network.service.response;

import com.google.gson.annotations.SerializedName;

public class ResponseCustomerId extends TurkuazBaseResponse {
    @SerializedName("Data")
    public Integer body;
}
