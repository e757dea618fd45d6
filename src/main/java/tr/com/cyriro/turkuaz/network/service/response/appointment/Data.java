/*
 * Holds result codes and an error message decoded from a Data object; fields missing from the JSON
 * stay 0 or null.
 */
package tr.com.cyriro.turkuaz.network.service.response.appointment;

import com.google.gson.annotations.SerializedName;

public class Data {
    @SerializedName("ReturnCode")
    public int returnCode;
    @SerializedName("ErrorType")
    public int errorType;
    @SerializedName("ErrorMessage")
    public String errorMessage;
    @SerializedName("ReturnCodeInt")
    public int returnCodeInt;
}
