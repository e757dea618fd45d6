package tr.com.cyriro.turkuaz.network.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * One day of a consultant's calendar and whether it still has free time.
 */
public class DateAvailability {
    @SerializedName("Date")
    public String date;
    @SerializedName("IsAvailable")
    public boolean isAvailable;
}
