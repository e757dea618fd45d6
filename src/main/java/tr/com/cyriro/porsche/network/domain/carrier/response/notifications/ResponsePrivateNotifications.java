package tr.com.cyriro.porsche.network.domain.carrier.response.notifications;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.porsche.network.domain.carrier.response.root.Response;

/**
 * Porsche Android Application
 * ResponsePrivateNotifications
 * This class holds the model class that will be carrier model for the response
 */
public class ResponsePrivateNotifications extends Response {

    /**
     * Public and private notifications share ResultNotifications.
     */
    @SerializedName("PrivateNotificationsResult")
    private ResultNotifications result;

    @Override
    public ResultNotifications getResult() {
        return result;
    }
}
