package tr.com.cyriro.porsche.network.domain.carrier.response.notifications;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.porsche.network.domain.carrier.response.contents.ResultContents;
import tr.com.cyriro.porsche.network.domain.carrier.response.root.Response;

/**
 * Porsche Android Application
 * ResponseContents
 * This class holds the model class that will be carrier model for the response
 */
public class ResponseContents extends Response {

    /**
     * Reuses the contents result, so its items are parsed from ContentObj as PorscheContent.
     */
    @SerializedName("GetNotificationsByTypeResult")
    private ResultContents result;

    @Override
    public ResultContents getResult() {
        return result;
    }
}
