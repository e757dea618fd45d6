/*
 * Holds one vehicle as Gson maps it from JSON into public fields, which callers read and write
 * directly, and lets it cross Android component boundaries as a Parcelable. writeToParcel and the
 * protected Parcel constructor share one fixed order of 23 values. In that order each Date becomes
 * a millisecond long, with -1 for null, and the boolean becomes a single byte. imageUrl is left
 * out of both JSON and the parcel.
 */
package tr.com.cyriro.turkuaz.network.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class TurkuazVehicle implements Parcelable {

    @SerializedName("BaseModelId")
    public int baseModelId;

    @SerializedName("BrandCode")
    public String brandCode;

    @SerializedName("BrandDefinition")
    public String brandDefinition;

    @SerializedName("Chassis")
    public String chassis;

    @SerializedName("ChassisModelYear")
    public int chassisModelYear;

    @SerializedName("CountryModelDefinition")
    public String countryModelDefinition;

    @SerializedName("CountryModelId")
    public int countryModelId;

    /**
     * The Date fields are built by Gson's date handling, so the text format they accept depends on
     * how the Gson instance in use is configured.
     */
    @SerializedName("EndDate")
    public Date endDate;

    @SerializedName("EstimatedMaintenanceDate")
    public Date estimatedMaintenanceDate;

    @SerializedName("ExaminationDate")
    public Date examinationDate;

    @SerializedName("FullLifeEndDate")
    public Date fullLifeEndDate;

    @SerializedName("FullLifeStartDate")
    public Date fullLifeStartDate;

    /**
     * A primitive boolean, so it is false when IsOwner is missing from the JSON.
     */
    @SerializedName("IsOwner")
    public boolean isOwner;

    @SerializedName("LicensePlate")
    public String licensePlate;

    @SerializedName("ParameterValue")
    public String parameterValue;

    @SerializedName("PkId")
    public int pkId;

    @SerializedName("StartDate")
    public Date startDate;

    @SerializedName("TopBrandCode")
    public String topBrandCode;

    @SerializedName("TopModelCode")
    public String topModelCode;

    @SerializedName("TopModelDefinition")
    public String topModelDefinition;

    @SerializedName("TopModelId")
    public int topModelId;

    @SerializedName("TrafficDate")
    public Date trafficDate;

    @SerializedName("VehicleId")
    public int vehicleId;

    /**
     * Not serialized and not parceled.
     */
    public transient String imageUrl;

    /**
     * The public no-argument constructor lets Gson and callers create an empty vehicle; the Parcel
     * constructor is protected.
     */
    public TurkuazVehicle(){}

    //region Parcelable Implementation
    public static final Creator<TurkuazVehicle> CREATOR = new Creator<TurkuazVehicle>() {
        @Override
        public TurkuazVehicle createFromParcel(Parcel in) {
            return new TurkuazVehicle(in);
        }

        @Override
        public TurkuazVehicle[] newArray(int size) {
            return new TurkuazVehicle[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Dates are written as milliseconds, -1 standing for null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence must match the constructor exactly. A field inserted in one but not the
        // other shifts every later read into the wrong field or type.
        dest.writeInt(baseModelId);
        dest.writeString(brandCode);
        dest.writeString(brandDefinition);
        dest.writeString(chassis);
        dest.writeInt(chassisModelYear);
        dest.writeString(countryModelDefinition);
        dest.writeInt(countryModelId);
        // Example: a date 1000 ms after the epoch is written as 1000 and read back as new
        // Date(1000), while a null date is written as -1 and read back as null.
        dest.writeLong(endDate != null ? endDate.getTime() : -1L);
        dest.writeLong(estimatedMaintenanceDate != null ? estimatedMaintenanceDate.getTime() : -1L);
        dest.writeLong(examinationDate != null ? examinationDate.getTime() : -1L);
        dest.writeLong(fullLifeEndDate != null ? fullLifeEndDate.getTime() : -1L);
        dest.writeLong(fullLifeStartDate != null ? fullLifeStartDate.getTime() : -1L);
        // Written as byte 1 or 0; the constructor treats any nonzero byte as true.
        dest.writeByte((byte) (isOwner ? 1 : 0));
        dest.writeString(licensePlate);
        dest.writeString(parameterValue);
        dest.writeInt(pkId);
        dest.writeLong(startDate != null ? startDate.getTime() : -1L);
        dest.writeString(topBrandCode);
        dest.writeString(topModelCode);
        dest.writeString(topModelDefinition);
        dest.writeInt(topModelId);
        dest.writeLong(trafficDate != null ? trafficDate.getTime() : -1L);
        dest.writeInt(vehicleId);
    }

    /**
     * imageUrl is never read here, so an unparceled copy has it null whatever the original held.
     */
    protected TurkuazVehicle(Parcel in) {
        baseModelId = in.readInt();
        brandCode = in.readString();
        brandDefinition = in.readString();
        chassis = in.readString();
        chassisModelYear = in.readInt();
        countryModelDefinition = in.readString();
        countryModelId = in.readInt();
        // Each date is first read as a long and checked against -1, and a Date is created only
        // when the check fails.
        final long endDateMillis = in.readLong();
        endDate = endDateMillis == -1L ? null : new Date(endDateMillis);
        final long estimatedMaintenanceDateMillis = in.readLong();
        estimatedMaintenanceDate = estimatedMaintenanceDateMillis == -1L ? null : new Date(estimatedMaintenanceDateMillis);
        final long examinationDateMillis = in.readLong();
        examinationDate = examinationDateMillis == -1L ? null : new Date(examinationDateMillis);
        final long fullLifeEndDateMillis = in.readLong();
        fullLifeEndDate = fullLifeEndDateMillis == -1L ? null : new Date(fullLifeEndDateMillis);
        final long fullLifeStartDateMillis = in.readLong();
        fullLifeStartDate = fullLifeStartDateMillis == -1L ? null : new Date(fullLifeStartDateMillis);
        isOwner = in.readByte() != 0;
        licensePlate = in.readString();
        parameterValue = in.readString();
        pkId = in.readInt();
        final long startDateMillis = in.readLong();
        startDate = startDateMillis == -1L ? null : new Date(startDateMillis);
        topBrandCode = in.readString();
        topModelCode = in.readString();
        topModelDefinition = in.readString();
        topModelId = in.readInt();
        final long trafficDateMillis = in.readLong();
        trafficDate = trafficDateMillis == -1L ? null : new Date(trafficDateMillis);
        vehicleId = in.readInt();
    }
    //endregion
}
