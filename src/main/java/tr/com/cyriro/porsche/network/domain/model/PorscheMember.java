package tr.com.cyriro.porsche.network.domain.model;

import com.google.gson.annotations.SerializedName;

/**
 * Porsche Android Application
 * PorscheMember
 * The logged-in member, as sent under MemberObj and kept in prefs with the same mapping.
 */
public class PorscheMember {

    /**
     * Empty or null means nobody is logged in.
     */
    @SerializedName("MemberID")
    private String memberID;

    @SerializedName("Name")
    private String name;

    @SerializedName("Surname")
    private String surname;

    @SerializedName("FullName")
    private String fullName;

    @SerializedName("Email")
    private String email;

    @SerializedName("MobilePhone")
    private String mobilePhone;

    /**
     * Sent back with member calls (Sifre / eskiSifre) as the member's credential.
     */
    @SerializedName("Password")
    private String password;

    public String getMemberID() {
        return memberID;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getFullName() {
        return fullName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
