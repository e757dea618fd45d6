package tr.com.cyriro.turkuaz.network.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * One day of a consultant's calendar and whether it still has free time.
 */
public class DateAvailability {
    /**
     * The consultant the day belongs to: the answer lists every consultant of the firm.
     */
    @SerializedName("PersonnelId")
    public long personnelId;
    @SerializedName("Date")
    public String date;
    @SerializedName("IsAvailable")
    public boolean isAvailable;
}
