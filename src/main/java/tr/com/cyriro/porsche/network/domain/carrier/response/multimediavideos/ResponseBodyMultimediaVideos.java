package tr.com.cyriro.porsche.network.domain.carrier.response.multimediavideos;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import tr.com.cyriro.porsche.network.domain.model.PorscheContent;

/**
 * Porsche Android Application
 * ResponseBodyMultimediaVideos
 * This class holds the model class that will be carrier model for the response
 */
public class ResponseBodyMultimediaVideos {

    /**
     * Videos come as contents like the images; null when ContentObj is absent.
     */
    @SerializedName("ContentObj")
    private ArrayList<PorscheContent> multimediaVideos;

    public ArrayList<PorscheContent> getMultimediaVideos() {
        return multimediaVideos;
    }
}
