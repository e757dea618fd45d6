package tr.com.cyriro.porsche.network.domain.carrier.response.root;

import com.google.gson.annotations.SerializedName;

/**
 * Porsche Android Application
 * Header
 * Boxed and string types, so that a missing key stays null and PorscheCallback can tell it apart.
 */
public class Header {

    @SerializedName("HasError")
    private Boolean hasError;

    @SerializedName("ErrorCode")
    private String errorCode;

    @SerializedName("ErrorMessage")
    private String errorMessage;

    public Boolean getHasError() {
        return hasError;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
