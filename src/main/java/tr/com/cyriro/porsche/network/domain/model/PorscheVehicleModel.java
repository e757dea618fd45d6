/*
 * Model record that Gson fills from JSON and that the model screens pass between them as a
 * Parcelable, together with its list of specification rows. Parcelling writes two longs, then
 * three strings, then the typed list. The Parcel constructor must read them back in that same
 * order.
 */
package tr.com.cyriro.porsche.network.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Porsche Android Application
 * PorscheVehicleModel
 * A model from ModelObj; Parcelable because the model screens pass it in their arguments.
 */
public class PorscheVehicleModel implements Parcelable {

    /**
     * A primitive long, so an answer without this key leaves 0 rather than null.
     */
    @SerializedName("ModelID")
    private long modelID;

    /**
     * The ModelID of the group this model belongs to.
     */
    @SerializedName("ParentModelID")
    private long parentModelID;

    @SerializedName("ModelName")
    private String modelName;

    @SerializedName("ImageURL")
    private String imageURL;

    /**
     * Holds the URL of the model's PDF.
     */
    @SerializedName("FileName")
    private String fileName;

    /**
     * Null when the answer has no Equipments key.
     */
    @SerializedName("Equipments")
    private ArrayList<PorscheEquipment> equipments;

    public PorscheVehicleModel() {
    }

    public long getModelID() {
        return modelID;
    }

    public long getParentModelID() {
        return parentModelID;
    }

    public String getModelName() {
        return modelName;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getFileName() {
        return fileName;
    }

    public ArrayList<PorscheEquipment> getEquipments() {
        return equipments;
    }

    //region Parcelable
    public static final Creator<PorscheVehicleModel> CREATOR = new Creator<PorscheVehicleModel>() {
        @Override
        public PorscheVehicleModel createFromParcel(Parcel in) {
            return new PorscheVehicleModel(in);
        }

        @Override
        public PorscheVehicleModel[] newArray(int size) {
            return new PorscheVehicleModel[size];
        }
    };

    /**
     * Reads in the order writeToParcel writes.
     */
    protected PorscheVehicleModel(Parcel in) {
        modelID = in.readLong();
        parentModelID = in.readLong();
        modelName = in.readString();
        imageURL = in.readString();
        fileName = in.readString();
        // Rebuilds each row through PorscheEquipment.CREATOR. A list written as null comes back as
        // null, and an empty list comes back empty.
        equipments = in.createTypedArrayList(PorscheEquipment.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(modelID);
        dest.writeLong(parentModelID);
        dest.writeString(modelName);
        dest.writeString(imageURL);
        dest.writeString(fileName);
        // Each row writes itself through its own writeToParcel, so a field added to
        // PorscheEquipment must be parcelled there as well.
        dest.writeTypedList(equipments);
    }
    //endregion
}
