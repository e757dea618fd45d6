package tr.com.cyriro.porsche.network.domain.carrier.response.multimediaimages;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.porsche.network.domain.carrier.response.root.Result;

/**
 * Porsche Android Application
 * ResultMultimediaImages
 * This class holds the model class that will be carrier model for the response
 */
public class ResultMultimediaImages extends Result {

    /**
     * This is null when ResponseBody is missing, and gallery responses use the same result type.
     */
    @SerializedName(value = "ResponseBody")
    private ResponseBodyMultimediaImages body;

    public ResponseBodyMultimediaImages getBody() {
        return body;
    }
}
