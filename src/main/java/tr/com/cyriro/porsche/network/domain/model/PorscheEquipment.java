/*
 * Specification row that Gson builds through the public no-argument constructor. Screens carry it
 * as a Parcelable inside a vehicle model, and its three strings pass through the parcel in one
 * fixed order: group, name, code.
 */
package tr.com.cyriro.porsche.network.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Porsche Android Application
 * PorscheEquipment
 * One technical specification row; Parcelable because PorscheVehicleModel parcels its equipments.
 */
public class PorscheEquipment implements Parcelable {

    /**
     * Rows with an empty group are not shown.
     */
    @SerializedName("GroupName")
    private String groupName;

    @SerializedName("EquipmentName")
    private String equipmentName;

    /**
     * Shown as the value of the row.
     */
    @SerializedName("EquipmentCode")
    private String equipmentCode;

    public PorscheEquipment() {
    }

    public String getGroupName() {
        return groupName;
    }

    public String getEquipmentName() {
        return equipmentName;
    }

    public String getEquipmentCode() {
        return equipmentCode;
    }

    //region Parcelable
    public static final Creator<PorscheEquipment> CREATOR = new Creator<PorscheEquipment>() {
        @Override
        public PorscheEquipment createFromParcel(Parcel in) {
            return new PorscheEquipment(in);
        }

        @Override
        public PorscheEquipment[] newArray(int size) {
            return new PorscheEquipment[size];
        }
    };

    /**
     * Reads the strings in the same order writeToParcel writes them. All three are strings, so
     * swapping two lines would not fail; it would silently put each value into the wrong field.
     */
    protected PorscheEquipment(Parcel in) {
        groupName = in.readString();
        equipmentName = in.readString();
        equipmentCode = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupName);
        dest.writeString(equipmentName);
        dest.writeString(equipmentCode);
    }
    //endregion
}
