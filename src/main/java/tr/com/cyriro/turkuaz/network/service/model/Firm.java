package tr.com.cyriro.turkuaz.network.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * A firm (service point) offering online appointments.
 */
public class Firm {
    @SerializedName("FirmId")
    public long firmId;
    @SerializedName("FirmName")
    public String firmName;
}
