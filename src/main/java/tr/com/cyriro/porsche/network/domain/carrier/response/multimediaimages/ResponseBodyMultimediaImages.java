package tr.com.cyriro.porsche.network.domain.carrier.response.multimediaimages;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import tr.com.cyriro.porsche.network.domain.model.PorscheContent;

/**
 * Porsche Android Application
 * ResponseBodyMultimediaImages
 * This class holds the model class that will be carrier model for the response
 */
public class ResponseBodyMultimediaImages {

    /**
     * Gallery and multimedia image responses share this, and it stays null when ContentObj is
     * absent.
     */
    @SerializedName(value = "ContentObj")
    private ArrayList<PorscheContent> multimediaImages;

    public ArrayList<PorscheContent> getMultimediaImages() {
        return multimediaImages;
    }
}
