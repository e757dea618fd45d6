package tr.com.cyriro.porsche.network.domain.carrier.response.models;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.porsche.network.domain.carrier.response.root.Response;

/**
 * Porsche Android Application
 * ResponseModels
 * This class holds the model class that will be carrier model for the response
 */
public class ResponseModels extends Response {

    /**
     * Only GetModelsResult fills this; equipment responses use their own key with the same result
     * type.
     */
    @SerializedName("GetModelsResult")
    private ResultModels result;

    @Override
    public ResultModels getResult() {
        return result;
    }

    public void setResult(ResultModels result) {
        this.result = result;
    }

}
