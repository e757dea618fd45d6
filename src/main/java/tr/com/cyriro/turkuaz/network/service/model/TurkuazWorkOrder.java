/*
 * Holds one work order as Gson maps it from JSON into public fields, and carries it between
 * Android components as a Parcelable. writeToParcel and the protected Parcel constructor walk the
 * same 30 values in the same order. The four Date fields are parceled with writeSerializable, not
 * as millisecond longs, and the booleans as single bytes. adapterTitle is outside both JSON and
 * the parcel.
 */
package tr.com.cyriro.turkuaz.network.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class TurkuazWorkOrder implements Parcelable {

    /**
     * Rebuilds a work order from a Parcel through the protected constructor, and creates typed
     * arrays of the given size.
     */
    public static final Creator<TurkuazWorkOrder> CREATOR = new Creator<TurkuazWorkOrder>() {
        @Override
        public TurkuazWorkOrder createFromParcel(Parcel in) {
            return new TurkuazWorkOrder(in);
        }

        @Override
        public TurkuazWorkOrder[] newArray(int size) {
            return new TurkuazWorkOrder[size];
        }
    };

    /**
     * The Java names end in capital ID while the JSON keys end in Id. SerializedName fixes the
     * key, so renaming the field leaves the mapping unchanged.
     */
    @SerializedName("AuthorizedDealerId")
    public long authorizedDealerID;

    @SerializedName("BrandCode")
    public String brandCode;

    @SerializedName("Chassis")
    public String chassis;

    @SerializedName("CustomerTCKN")
    public String customerTCKN;

    @SerializedName("CustomerTitle")
    public String customerTitle;

    @SerializedName("DealerCode")
    public String dealerCode;

    @SerializedName("DeliveryInfoSmsId")
    public long deliveryInfoSMSID;

    @SerializedName("DeliveryMessageId")
    public long deliveryMessageID;

    /**
     * These three flags are kept as the strings received rather than as booleans, so callers have
     * to compare text.
     */
    @SerializedName("HasDamage")
    public String hasDamage;

    @SerializedName("HasMaintenance")
    public String hasMaintenance;

    @SerializedName("HasWarranty")
    public String hasWarranty;

    /**
     * True booleans: false when missing from the JSON, and parceled as one byte each.
     */
    @SerializedName("IsPreviousRelation")
    public boolean isPreviousRelation;

    @SerializedName("IsVehicleReadyForDelivery")
    public boolean isVehicleReadyForDelivery;

    @SerializedName("LicensePlate")
    public String licensePlate;

    @SerializedName("MaintenanceTypeAndPeriod")
    public String maintenanceTypeAndPeriod;

    @SerializedName("OwnerTCKN")
    public String ownerTCKN;

    @SerializedName("OwnerTitle")
    public String ownerTitle;

    @SerializedName("ServicePersonnelName")
    public String servicePersonnelName;

    @SerializedName("ServicePhone")
    public String servicePhone;

    @SerializedName("Status")
    public String status;

    @SerializedName("VehicleMileage")
    public long vehicleMileage;

    @SerializedName("VehiclePosition")
    public String vehiclePosition;

    @SerializedName("VehicleTopModel")
    public String vehicleTopModel;

    @SerializedName("WorkOrderCode")
    public String workOrderCode;

    /**
     * The Date fields go through Java serialization in the parcel, unlike the long and string
     * fields around them.
     */
    @SerializedName("WorkOrderDate")
    public Date workOrderDate;

    @SerializedName("WorkOrderId")
    public long workOrderID;

    @SerializedName("createDate")
    public Date createDate;

    @SerializedName("createUserId")
    public long createUserID;

    @SerializedName("modifyDate")
    public Date modifyDate;

    @SerializedName("modifyUserId")
    public long modifyUserID;

    /**
     * Transient, so Gson skips it by default, and writeToParcel does not write it. It is null
     * after JSON parsing or unparceling until a caller sets it.
     */
    public transient String adapterTitle;

    /**
     * The only declared constructor takes a Parcel, so the class has no no-argument constructor.
     * It reads the values in exactly the order writeToParcel writes them.
     */
    protected TurkuazWorkOrder(Parcel in) {
        authorizedDealerID = in.readLong();
        brandCode = in.readString();
        chassis = in.readString();
        customerTCKN = in.readString();
        customerTitle = in.readString();
        dealerCode = in.readString();
        deliveryInfoSMSID = in.readLong();
        deliveryMessageID = in.readLong();
        hasDamage = in.readString();
        hasMaintenance = in.readString();
        hasWarranty = in.readString();
        isPreviousRelation = in.readByte() != 0;
        isVehicleReadyForDelivery = in.readByte() != 0;
        licensePlate = in.readString();
        maintenanceTypeAndPeriod = in.readString();
        ownerTCKN = in.readString();
        ownerTitle = in.readString();
        servicePersonnelName = in.readString();
        servicePhone = in.readString();
        status = in.readString();
        vehicleMileage = in.readLong();
        vehiclePosition = in.readString();
        vehicleTopModel = in.readString();
        workOrderCode = in.readString();
        // readSerializable returns the Date written by writeSerializable, or null when null was
        // written. The cast assumes this slot always holds a Date.
        workOrderDate = (Date) in.readSerializable();
        workOrderID = in.readLong();
        createDate = (Date) in.readSerializable();
        createUserID = in.readLong();
        modifyDate = (Date) in.readSerializable();
        modifyUserID = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order here defines the parcel layout, so a new field must be written here and read
        // in the constructor at matching positions.
        parcel.writeLong(authorizedDealerID);
        parcel.writeString(brandCode);
        parcel.writeString(chassis);
        parcel.writeString(customerTCKN);
        parcel.writeString(customerTitle);
        parcel.writeString(dealerCode);
        parcel.writeLong(deliveryInfoSMSID);
        parcel.writeLong(deliveryMessageID);
        parcel.writeString(hasDamage);
        parcel.writeString(hasMaintenance);
        parcel.writeString(hasWarranty);
        // Each boolean is written as byte 1 or 0, and the constructor turns any nonzero byte back
        // into true.
        parcel.writeByte((byte) (isPreviousRelation ? 1 : 0));
        parcel.writeByte((byte) (isVehicleReadyForDelivery ? 1 : 0));
        parcel.writeString(licensePlate);
        parcel.writeString(maintenanceTypeAndPeriod);
        parcel.writeString(ownerTCKN);
        parcel.writeString(ownerTitle);
        parcel.writeString(servicePersonnelName);
        parcel.writeString(servicePhone);
        parcel.writeString(status);
        parcel.writeLong(vehicleMileage);
        parcel.writeString(vehiclePosition);
        parcel.writeString(vehicleTopModel);
        parcel.writeString(workOrderCode);
        // writeSerializable accepts a null date, so an unset workOrderDate comes back as null
        // rather than failing.
        parcel.writeSerializable(workOrderDate);
        parcel.writeLong(workOrderID);
        parcel.writeSerializable(createDate);
        parcel.writeLong(createUserID);
        parcel.writeSerializable(modifyDate);
        parcel.writeLong(modifyUserID);
    }
}
