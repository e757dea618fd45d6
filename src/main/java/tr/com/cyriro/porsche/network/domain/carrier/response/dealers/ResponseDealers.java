package tr.com.cyriro.porsche.network.domain.carrier.response.dealers;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.porsche.network.domain.carrier.response.root.Response;

/**
 * Porsche Android Application
 * ResponseDealers
 * This class holds the model class that will be carrier model for the response
 */
public class ResponseDealers extends Response {

    /**
     * Only the GetDealersResult key fills this; a response under any other key leaves result null.
     */
    @SerializedName("GetDealersResult")
    private ResultDealers result;

    @Override
    public ResultDealers getResult() {
        return result;
    }

    public void setResult(ResultDealers result) {
        this.result = result;
    }
}
