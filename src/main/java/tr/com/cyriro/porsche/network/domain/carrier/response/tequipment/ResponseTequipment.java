package tr.com.cyriro.porsche.network.domain.carrier.response.tequipment;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.porsche.network.domain.carrier.response.models.ResultModels;
import tr.com.cyriro.porsche.network.domain.carrier.response.root.Response;

/**
 * Porsche Android Application
 * ResponseTequipment
 * This class holds the model class that will be carrier model for the response
 */
public class ResponseTequipment extends Response {

    /**
     * Tequipment reuses ResultModels, so its items are parsed from ModelObj as PorscheVehicleModel.
     */
    @SerializedName("GetTequipmentResult")
    private ResultModels result;

    @Override
    public ResultModels getResult() {
        return result;
    }
}
