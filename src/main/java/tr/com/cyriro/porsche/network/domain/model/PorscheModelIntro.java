package tr.com.cyriro.porsche.network.domain.model;

import com.google.gson.annotations.SerializedName;

/**
 * Porsche Android Application
 * PorscheModelIntro
 * Introduction text and image of a model.
 */
public class PorscheModelIntro {

    @SerializedName("Definition")
    private String definition;

    @SerializedName("ImageURL")
    private String imageURL;

    public String getDefinition() {
        return definition;
    }

    public String getImageURL() {
        return imageURL;
    }
}
