package tr.com.cyriro.porsche.network.domain.carrier.response.dealers;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.porsche.network.domain.carrier.response.root.Result;

/**
 * Porsche Android Application
 * ResultDealers
 * This class holds the model class that will be carrier model for the response
 */
public class ResultDealers extends Result{

    /**
     * This is null if ResponseBody is missing, so check it before calling getDealers.
     */
    @SerializedName("ResponseBody")
    private ResponseBodyDealers body;

    public ResponseBodyDealers getBody() {
        return body;
    }
}
