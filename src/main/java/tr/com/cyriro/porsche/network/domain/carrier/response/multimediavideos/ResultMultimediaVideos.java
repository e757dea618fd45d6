package tr.com.cyriro.porsche.network.domain.carrier.response.multimediavideos;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.porsche.network.domain.carrier.response.root.Result;

/**
 * Porsche Android Application
 * ResultMultimediaVideos
 * This class holds the model class that will be carrier model for the response
 */
public class ResultMultimediaVideos extends Result {

    @SerializedName("ResponseBody")
    private ResponseBodyMultimediaVideos body;

    public ResponseBodyMultimediaVideos getBody() {
        return body;
    }
}
