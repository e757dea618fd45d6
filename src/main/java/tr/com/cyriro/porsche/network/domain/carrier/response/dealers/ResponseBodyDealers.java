package tr.com.cyriro.porsche.network.domain.carrier.response.dealers;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import tr.com.cyriro.porsche.network.domain.model.PorscheDealer;

/**
 * Porsche Android Application
 * ResponseBodyDealers
 * This class holds the model class that will be carrier model for the response
 */
public class ResponseBodyDealers {

    /**
     * This is null rather than an empty list when DealerObj is absent from the response.
     */
    @SerializedName("DealerObj")
    private ArrayList<PorscheDealer> dealers;

    public ArrayList<PorscheDealer> getDealers() {
        return dealers;
    }
}
