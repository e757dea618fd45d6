/*
 * Holds the login credentials, device id, language code, channel and token as public fields, which
 * Gson maps to the capitalized JSON keys in the annotations.
 */
package tr.com.cyriro.turkuaz.network.service.model;

import com.google.gson.annotations.SerializedName;

public class Authentication {
    @SerializedName("Username")
    public String username;
    @SerializedName("Password")
    public String password;
    @SerializedName("DeviceId")
    public String deviceID;
    @SerializedName("LanguageCode")
    public String languageCode;
    @SerializedName("Channel")
    public Integer channel;
    @SerializedName("Token")
    public String token;

}
