package tr.com.cyriro.porsche.network.domain.carrier.response.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import tr.com.cyriro.porsche.network.domain.model.PorscheVehicleModel;

/**
 * Porsche Android Application
 * ResponseBodyModels
 * This class holds the model class that will be carrier model for the response
 */
public class ResponseBodyModels {

    /**
     * Equipment responses also parse into this through ResultModels; it is null, not empty, when
     * ModelObj is absent.
     */
    @SerializedName("ModelObj")
    private ArrayList<PorscheVehicleModel> models;

    public ArrayList<PorscheVehicleModel> getModels() {
        return models;
    }

    public void setModels(ArrayList<PorscheVehicleModel> models) {
        this.models = models;
    }
}
