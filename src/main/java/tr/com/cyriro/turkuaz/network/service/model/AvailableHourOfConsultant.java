package tr.com.cyriro.turkuaz.network.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * A free appointment hour of a consultant.
 */
public class AvailableHourOfConsultant {
    @SerializedName("Hour")
    public String hour;
}
