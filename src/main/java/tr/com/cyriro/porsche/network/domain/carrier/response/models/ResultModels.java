package tr.com.cyriro.porsche.network.domain.carrier.response.models;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.porsche.network.domain.carrier.response.root.Result;

/**
 * Porsche Android Application
 * ResultModels
 * This class holds the model class that will be carrier model for the response
 */
public class ResultModels extends Result {

    /**
     * ResponseModels and ResponseEquipments both use this, so the body shape must fit both
     * responses.
     */
    @SerializedName("ResponseBody")
    private ResponseBodyModels body;

    public ResponseBodyModels getBody() {
        return body;
    }

    public void setBody(ResponseBodyModels body) {
        this.body = body;
    }
}
