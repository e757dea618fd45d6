package tr.com.cyriro.porsche.network.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Porsche Android Application
 * PorscheContent
 * A content item from ContentObj (news, photos, videos, gallery); Parcelable because the news
 * detail gets it in its arguments.
 */
public class PorscheContent implements Parcelable {

    @SerializedName("ContentID")
    private long contentID;

    @SerializedName("Title")
    private String title;

    /**
     * dd.MM.yyyy
     */
    @SerializedName("Date")
    private String date;

    @SerializedName("ContentDescription")
    private String contentDescription;

    /**
     * Image of the content, also the preview of a video.
     */
    @SerializedName("ImagePath")
    private String imagePath;

    /**
     * URL of the photo itself (a single URL despite the name).
     */
    @SerializedName("FilePaths")
    private String filePaths;

    /**
     * URL of the video file.
     */
    @SerializedName("FilePath")
    private String filePath;

    @SerializedName("Files")
    private ArrayList<PorscheFile> files;

    public PorscheContent() {
    }

    public long getContentID() {
        return contentID;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getFilePaths() {
        return filePaths;
    }

    public String getFilePath() {
        return filePath;
    }

    public ArrayList<PorscheFile> getFiles() {
        return files;
    }

    //region Parcelable
    public static final Creator<PorscheContent> CREATOR = new Creator<PorscheContent>() {
        @Override
        public PorscheContent createFromParcel(Parcel in) {
            return new PorscheContent(in);
        }

        @Override
        public PorscheContent[] newArray(int size) {
            return new PorscheContent[size];
        }
    };

    /**
     * Reads in the order writeToParcel writes.
     */
    protected PorscheContent(Parcel in) {
        contentID = in.readLong();
        title = in.readString();
        date = in.readString();
        contentDescription = in.readString();
        imagePath = in.readString();
        filePaths = in.readString();
        filePath = in.readString();
        files = in.createTypedArrayList(PorscheFile.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(contentID);
        dest.writeString(title);
        dest.writeString(date);
        dest.writeString(contentDescription);
        dest.writeString(imagePath);
        dest.writeString(filePaths);
        dest.writeString(filePath);
        dest.writeTypedList(files);
    }
    //endregion
}
