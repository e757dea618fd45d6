package tr.com.cyriro.porsche.network.domain.model;

import com.google.gson.annotations.SerializedName;

/**
 * Porsche Android Application
 * Notification
 * One item of the public or private notification lists.
 */
public class Notification {

    @SerializedName("ImageUrl")
    private String imageUrl;

    @SerializedName("Title")
    private String title;

    @SerializedName("Description")
    private String description;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
