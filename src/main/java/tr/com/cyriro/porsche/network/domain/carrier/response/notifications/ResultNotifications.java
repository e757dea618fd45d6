package tr.com.cyriro.porsche.network.domain.carrier.response.notifications;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.porsche.network.domain.carrier.response.root.Result;

/**
 * Porsche Android Application
 * ResultNotifications
 * This class holds the model class that will be carrier model for the response
 */
public class ResultNotifications extends Result {

    @SerializedName("ResponseBody")
    private ResponseBodyNotifications body;

    public ResponseBodyNotifications getBody() {
        return body;
    }
}
