/*
 * Plain record of one dealer that Gson fills from the JSON keys named in each @SerializedName,
 * writing the private fields directly since there are no setters. A key missing from the answer
 * leaves its field null. All values stay strings as sent, so callers split the coordinate and
 * format the phone numbers themselves.
 */
package tr.com.cyriro.porsche.network.domain.model;

import com.google.gson.annotations.SerializedName;

/**
 * Porsche Android Application
 * PorscheDealer
 * A Porsche centre from DealerObj.
 */
public class PorscheDealer {

    @SerializedName("DealerName")
    private String dealerName;

    @SerializedName("CityName")
    private String cityName;

    /**
     * Shown as the address.
     */
    @SerializedName("DealerDescription")
    private String dealerDescription;

    @SerializedName("PhoneNumber")
    private String phoneNumber;

    @SerializedName("FaxNumber")
    private String faxNumber;

    /**
     * "lat,lng", e.g. "41.05,29.01".
     */
    @SerializedName("Coordinate")
    private String coordinate;

    public String getDealerName() {
        return dealerName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDealerDescription() {
        return dealerDescription;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getFaxNumber() {
        return faxNumber;
    }

    public String getCoordinate() {
        return coordinate;
    }
}
