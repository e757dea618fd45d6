package tr.com.cyriro.porsche.network.domain.carrier.response.gallery;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.porsche.network.domain.carrier.response.multimediaimages.ResultMultimediaImages;
import tr.com.cyriro.porsche.network.domain.carrier.response.root.Response;

/**
 * Porsche Android Application
 * ResponseGallery
 * This class holds the model class that will be carrier model for the response
 */
public class ResponseGallery extends Response {

    /**
     * Gallery reuses the multimedia image result, so its items come from ContentObj as
     * PorscheContent, and a change to that class changes both.
     */
    @SerializedName("GetGalleryByModelIDResult")
    private ResultMultimediaImages result;

    @Override
    public ResultMultimediaImages getResult() {
        return result;
    }

    public void setResult(ResultMultimediaImages result) {
        this.result = result;
    }
}
