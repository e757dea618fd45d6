package tr.com.cyriro.porsche.network.domain.carrier.request.notification;

import com.google.gson.annotations.SerializedName;

/**
 * Porsche Android Application
 * RequestNotification
 *
 * Notification request class
 */
public class RequestNotification {

    /**
     * The JSON keys come from these annotations, so renaming the fields does not change the
     * request body.
     */
    @SerializedName("pageNumber")
    private String pageNumber;

    @SerializedName("memberId")
    private String memberId;


    /**
     * standard constructor without member id
     * @param pageNumber pagenumber requested
     */
    public RequestNotification(String pageNumber) {
        // Member id stays null here, and Gson leaves null fields out by default.
        this.pageNumber = pageNumber;
    }


    /**
     * Constructor with member id
     *
     * @param memberID memberID as string
     * @param pageNumber pageNumber as string
     */
    public RequestNotification(String memberID, String pageNumber) {
        // Both arguments are strings, so a swapped order still compiles; member id comes first.
        this.memberId = memberID;
        this.pageNumber = pageNumber;
    }
}
