/*
 * Holds one file URL that Gson reads from JSON, and is carried between screens as a Parcelable
 * with a single string.
 */
package tr.com.cyriro.porsche.network.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Porsche Android Application
 * PorscheFile
 * A gallery file of a content; Parcelable because PorscheContent parcels its files.
 */
public class PorscheFile implements Parcelable {

    @SerializedName("FileURL")
    private String fileURL;

    public PorscheFile() {
    }

    public String getFileURL() {
        return fileURL;
    }

    //region Parcelable
    public static final Creator<PorscheFile> CREATOR = new Creator<PorscheFile>() {
        @Override
        public PorscheFile createFromParcel(Parcel in) {
            return new PorscheFile(in);
        }

        @Override
        public PorscheFile[] newArray(int size) {
            return new PorscheFile[size];
        }
    };

    /**
     * Reads back the one string writeToParcel writes; a null URL survives the round trip as null.
     */
    protected PorscheFile(Parcel in) {
        fileURL = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero, since nothing inside is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileURL);
    }
    //endregion
}
