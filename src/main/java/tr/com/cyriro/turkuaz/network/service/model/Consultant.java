/*
 * Represents one consultant read from JSON whose keys are snake_case, with fk_personnel_id mapped
 * onto the id field. The getters and setters only read and assign fields. toString turns the name
 * into display text without ever returning a null part.
 */
package tr.com.cyriro.turkuaz.network.service.model;

import com.google.gson.annotations.SerializedName;

public class Consultant {

    @SerializedName("fk_personnel_id")
    private long id;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("surname")
    private String surname;
    @SerializedName("firm_code")
    private String firmCode;
    @SerializedName("personnel_photo")
    private String personelPhotoURL;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getFirmCode() {
        return firmCode;
    }

    public void setFirmCode(String firmCode) {
        this.firmCode = firmCode;
    }

    public String getPersonelPhotoURL() {
        return personelPhotoURL;
    }



    public void setPersonelPhotoURL(String personelPhotoURL) {
        this.personelPhotoURL = personelPhotoURL;
    }

    /**
     * Replaces a null first name or surname with an empty string but always keeps the single space
     * between them: first name "A" with a null surname gives "A ", and both null gives " ".
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.firstName != null ? this.firstName : "")
                .append(" ")
                .append(this.surname != null ? this.surname : "");

        return stringBuilder.toString();
    }
}
