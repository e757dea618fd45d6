package tr.com.cyriro.porsche.network.domain.carrier.response.notifications;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.porsche.network.domain.carrier.response.root.Response;

/**
 * Porsche Android Application
 * ResponsePublicNotifications
 * This class holds the model class that will be carrier model for the response
 */
public class ResponsePublicNotifications extends Response {

    /**
     * Public and private notifications share ResultNotifications.
     */
    @SerializedName("PublicNotificationsResult")
    private ResultNotifications result;

    @Override
    public ResultNotifications getResult() {
        return result;
    }
}
