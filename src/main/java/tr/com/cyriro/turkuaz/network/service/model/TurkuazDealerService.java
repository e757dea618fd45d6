/*
 * Holds one dealer or service point as Gson maps it from JSON through the SerializedName keys, and
 * lets it travel between Android components as a Parcelable. writeToParcel writes 21 values, and
 * the private Parcel constructor reads them back in the same order and with the same types, so the
 * two lists must always change together. The platform reaches that constructor through CREATOR.
 * Fields are private and have getters but no setters.
 */
package tr.com.cyriro.turkuaz.network.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TurkuazDealerService implements Parcelable {

    @SerializedName("CoordinateInfo")
    private String coordinateInfo;

    @SerializedName("DealerCode")
    private String dealerCode;

    @SerializedName("DealerCoordinate")
    private String dealerCoordinate;

    @SerializedName("Email")
    private String email;

    @SerializedName("FirmDescription")
    private String firmDescription;

    /**
     * A primitive long, so it reads 0 when the JSON omits FirmId.
     */
    @SerializedName("FirmId")
    private long firmId;

    @SerializedName("FirmName")
    private String firmName;

    /**
     * The Java names leave off the H prefix of the JSON keys; for example HDetail maps to address
     * and HPhone to phone.
     */
    @SerializedName("HCity")
    private String city;

    @SerializedName("HCountry")
    private String country;

    @SerializedName("HDetail")
    private String address;

    @SerializedName("HFax")
    private String fax;

    @SerializedName("HNeighbourhood")
    private String neighbourhood;

    @SerializedName("HPhone")
    private String phone;

    @SerializedName("HPostalCode")
    private String postalCode;

    @SerializedName("HTown")
    private String town;

    @SerializedName("Type")
    private String type;

    @SerializedName("WebAddress")
    private String website;

    /**
     * The public no-argument constructor gives Gson an empty instance to fill, since the Parcel
     * constructor is private.
     */
    public TurkuazDealerService(){}

    //region Getters
    public String getCoordinateInfo() {
        return coordinateInfo;
    }

    public String getDealerCode() {
        return dealerCode;
    }

    public String getDealerCoordinate() {
        return dealerCoordinate;
    }

    public String getEmail() {
        return email;
    }

    public String getFirmDescription() {
        return firmDescription;
    }

    public long getFirmId() {
        return firmId;
    }

    public String getFirmName() {
        return firmName;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getAddress() {
        return address;
    }

    public String getFax() {
        return fax;
    }

    public String getNeighbourhood() {
        return neighbourhood;
    }

    public String getPhone() {
        return phone;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getTown() {
        return town;
    }

    public String getType() {
        return type;
    }

    public String getWebsite() {
        return website;
    }

    public String getCreateDate() {
        return createDate;
    }

    public long getCreateUserId() {
        return createUserId;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public long getModifyUserId() {
        return modifyUserId;
    }
    //endregion

    @SerializedName("createDate")
    private String createDate;

    @SerializedName("createUserId")
    private long createUserId;

    @SerializedName("modifyDate")
    private String modifyDate;

    @SerializedName("modifyUserId")
    private long modifyUserId;

    //region Parcelable
    public static final Creator<TurkuazDealerService> CREATOR = new Creator<TurkuazDealerService>() {
        @Override
        public TurkuazDealerService createFromParcel(Parcel in) {
            return new TurkuazDealerService(in);
        }

        @Override
        public TurkuazDealerService[] newArray(int size) {
            return new TurkuazDealerService[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order here is the parcel layout: a value written in third place must be read in
        // third place, or every later value lands in the wrong field. writeString accepts null,
        // and readString returns it as null.
        parcel.writeString(getCoordinateInfo());
        parcel.writeString(getDealerCode());
        parcel.writeString(getDealerCoordinate());
        parcel.writeString(getEmail());
        parcel.writeString(getFirmDescription());
        parcel.writeLong(firmId);
        parcel.writeString(getFirmName());
        parcel.writeString(getCity());
        parcel.writeString(getCountry());
        parcel.writeString(getAddress());
        parcel.writeString(getFax());
        parcel.writeString(getNeighbourhood());
        parcel.writeString(getPhone());
        parcel.writeString(getPostalCode());
        parcel.writeString(getTown());
        parcel.writeString(getType());
        parcel.writeString(getWebsite());
        parcel.writeString(getCreateDate());
        // Longs are written with writeLong and must be read with readLong at the same position.
        // Any other read there would misalign every value after it.
        parcel.writeLong(getCreateUserId());
        parcel.writeString(getModifyDate());
        parcel.writeLong(getModifyUserId());

    }

    /**
     * Mirrors writeToParcel one to one, from coordinateInfo first to modifyUserId last, using
     * readLong wherever writeLong was used.
     */
    private TurkuazDealerService(Parcel in) {
        coordinateInfo = in.readString();
        dealerCode = in.readString();
        dealerCoordinate = in.readString();
        email = in.readString();
        firmDescription = in.readString();
        firmId = in.readLong();
        firmName = in.readString();
        city = in.readString();
        country = in.readString();
        address = in.readString();
        fax = in.readString();
        neighbourhood = in.readString();
        phone = in.readString();
        postalCode = in.readString();
        town = in.readString();
        type = in.readString();
        website = in.readString();
        createDate = in.readString();
        createUserId = in.readLong();
        modifyDate = in.readString();
        modifyUserId = in.readLong();
    }
    //endregion
}
