package tr.com.cyriro.porsche.network.domain.carrier.response.notifications;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import tr.com.cyriro.porsche.network.domain.model.Notification;

/**
 * Porsche Android Application
 * ResponseBodyNotifications
 * This class holds the model class that will be carrier model for the response
 */
public class ResponseBodyNotifications {

    /**
     * Null when NotificationObj is absent, which NotificationFragment reads as "no page".
     */
    @SerializedName("NotificationObj")
    private ArrayList<Notification> notifications;

    public ArrayList<Notification> getNotifications() {
        return notifications;
    }
}
