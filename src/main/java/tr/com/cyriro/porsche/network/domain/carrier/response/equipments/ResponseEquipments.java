package tr.com.cyriro.porsche.network.domain.carrier.response.equipments;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.porsche.network.domain.carrier.response.models.ResultModels;
import tr.com.cyriro.porsche.network.domain.carrier.response.root.Response;

/**
 * Porsche Android Application
 * ResponseEquipments
 * This class holds the model class that will be carrier model for the response
 */
public class ResponseEquipments extends Response {

    /**
     * Equipment shares ResultModels, so its items are parsed from ModelObj as PorscheVehicleModel
     * entries.
     */
    @SerializedName("GetModelEquipmentResult")
    private ResultModels result;

    @Override
    public ResultModels getResult() {
        return result;
    }

    public void setResult(ResultModels result) {
        this.result = result;
    }
}
