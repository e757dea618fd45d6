package tr.com.cyriro.porsche.network.domain.carrier.request.notification;

import com.google.gson.annotations.SerializedName;

/**
 * Porsche Android Application
 * RequestInsertNewDevice
 *
 * Push token registration request class
 */
public class RequestInsertNewDevice {

    @SerializedName("token")
    private String token;

    /**
     * Member id, or empty when nobody is logged in.
     */
    @SerializedName("userId")
    private String userId;

    @SerializedName("deviceCode")
    private String deviceCode;

    @SerializedName("deviceOS")
    private String deviceOS;

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }
}
