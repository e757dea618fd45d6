package tr.com.cyriro.porsche.network.domain.carrier.response.multimediaimages;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.porsche.network.domain.carrier.response.root.Response;

/**
 * Porsche Android Application
 * ResponseMultimediaImages
 * This class holds the model class that will be carrier model for the response
 */
public class ResponseMultimediaImages extends Response {

    /**
     * Only GetMultimediaImagesResult fills this; gallery responses reach the same result type
     * under their own key.
     */
    @SerializedName(value = "GetMultimediaImagesResult")
    private ResultMultimediaImages result;

    @Override
    public ResultMultimediaImages getResult() {
        return result;
    }

    public void setResult(ResultMultimediaImages result) {
        this.result = result;
    }
}
