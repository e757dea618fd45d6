/*
 * Shared parent that gives each response class shown here its Header field.
 */
package tr.com.cyriro.turkuaz.network.service.response;

import com.google.gson.annotations.SerializedName;

public class TurkuazBaseResponse {
    @SerializedName("Header")
    public TurkuazResponseHeader header;
}
