/*
 * A mutable bean for one recall entry as Gson maps it from JSON, with a getter and a setter for
 * each field and no other behaviour. It is not Parcelable, so it cannot be put into an Intent or
 * Bundle as a Parcelable without further code.
 */
package tr.com.cyriro.turkuaz.network.service.model;

import com.google.gson.annotations.SerializedName;

public class TurkuazRecall {

    /**
     * Status is kept as raw text, and nothing in this class limits its values.
     */
    @SerializedName("Status")
    private String status;

    /**
     * A primitive long, so it stays 0 when the JSON has no TypeCode; absent and zero cannot be
     * told apart.
     */
    @SerializedName("TypeCode")
    private long typeCode;

    @SerializedName("TypeDefinition")
    private String typeDefinition;

    @SerializedName("WebCode")
    private String webCode;

    @SerializedName("WebDefinition")
    private String webDefinition;

    @SerializedName("WebExplanation")
    private String webExplanation;

    /**
     * The four audit fields map lowercase JSON keys to Java names built on "created" and
     * "modified"; for example createDate maps to createdDate. The SerializedName value fixes the
     * key, so renaming the Java field does not change the mapping.
     */
    @SerializedName("createDate")
    private String createdDate;

    /**
     * Like typeCode, these user ids read 0 rather than null when the JSON leaves them out.
     */
    @SerializedName("createUserId")
    private long createdUserId;

    @SerializedName("modifyDate")
    private String modifiedDate;

    @SerializedName("modifyUserId")
    private long modifiedUserId;

    public String getStatus() {
        return status;
    }

    /**
     * The setters only change this object in memory; none of them validates its argument.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public long getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(long typeCode) {
        this.typeCode = typeCode;
    }

    public String getTypeDefinition() {
        return typeDefinition;
    }

    public void setTypeDefinition(String typeDefinition) {
        this.typeDefinition = typeDefinition;
    }

    public String getWebCode() {
        return webCode;
    }

    public void setWebCode(String webCode) {
        this.webCode = webCode;
    }

    public String getWebDefinition() {
        return webDefinition;
    }

    public void setWebDefinition(String webDefinition) {
        this.webDefinition = webDefinition;
    }

    public String getWebExplanation() {
        return webExplanation;
    }

    public void setWebExplanation(String webExplanation) {
        this.webExplanation = webExplanation;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public long getCreatedUserId() {
        return createdUserId;
    }

    public void setCreatedUserId(long createdUserId) {
        this.createdUserId = createdUserId;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public long getModifiedUserId() {
        return modifiedUserId;
    }

    public void setModifiedUserId(long modifiedUserId) {
        this.modifiedUserId = modifiedUserId;
    }
}
