/*
 * Collects customer fields for a network request through a nested builder, which normalises the
 * gsm value on the way in. Callers chain the builder's setters, each of which returns the same
 * builder, and then call build. build copies every builder field into a new
 * TurkuazCustomerParameter, which has private fields and getters but no setters. Any field never
 * set stays null, since every field is a reference type.
 */
package tr.com.cyriro.turkuaz.network.service.model;

import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

/**
 * Read-only once built: nothing in this class changes its fields, so an instance keeps the builder
 * state from the moment build ran.
 */
public class TurkuazCustomerParameter {

    private String identityNo;
    private Integer lastServiceFirmId;
    private String birthDate;
    private Integer ownerId;
    private String name;
    private String email;
    private Integer ownerBranchId;
    private Integer callingWebsiteNumber;
    private String licencePlate;
    private String gsm;
    private String surname;

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public Integer getCallingWebsiteNumber() {
        return callingWebsiteNumber;
    }

    public String getEmail() {
        return email;
    }

    public Integer getOwnerBranchId() {
        return ownerBranchId;
    }

    public Integer getOwnerId() {
        return ownerId;
    }

    public String getGsm() {
        return gsm;
    }

    public Integer getLastServiceFirmId() {
        return lastServiceFirmId;
    }

    public String getLicencePlate() {
        return licencePlate;
    }

    public String getIdentityNo() { return identityNo; }

    /**
     * Each setter overwrites its field, so a second call keeps only the last value. The builder
     * keeps no link to the objects it built, so it can be reused to build more.
     */
    public static final class Builder {

        private String identityNo;
        private Integer lastServiceFirmId;
        private String birthDate;
        private Integer ownerId;
        private String name;
        private String email;
        private Integer ownerBranchId;
        private Integer callingWebsiteNumber;
        private String licencePlate;
        private String gsm;
        private String surname;

        public Builder() {

        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder surname(String surname) {
            this.surname = surname;
            return this;
        }

        public Builder birthDate(String birthDate) {
            this.birthDate = birthDate;
            return this;
        }

        public Builder callingWebsiteNumber(Integer callingWebsiteNumber) {
            this.callingWebsiteNumber = callingWebsiteNumber;
            return this;
        }

        public Builder email(String email) {
            this.email = email;
            return this;
        }

        public Builder ownerBranchId(Integer ownerBranchId) {
            this.ownerBranchId = ownerBranchId;
            return this;
        }

        public Builder ownerId(Integer ownerId) {
            this.ownerId = ownerId;
            return this;
        }

        /**
         * Stores the number in national format without spaces and leading digit,
         * or null when it is empty or not a valid Turkish number.
         */
        public Builder gsm(String gsm) {
            // A non-empty input that fails parsing or validation sets gsm to null, the same as an
            // empty one does, and so erases any value set before.
            String formattedGsm = null;
            if (!TextUtils.isEmpty(gsm)) {
                PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                // Parse failures are swallowed here, and so is the exception substring(1) throws
                // on an empty formatted string; in both cases formattedGsm stays null.
                try {
                    // Parsing with the default region "TR" reads a number written without a
                    // country code as a number of that region. isValidNumberForRegion then rejects
                    // numbers that belong to other regions.
                    Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(gsm, "TR");
                    if (phoneUtil.isValidNumberForRegion(phoneNumber, "TR")) {
                        // Example trace: if the national form is "0501 234 56 78", removing spaces
                        // gives "05012345678", and substring(1) drops the first character to give
                        // "5012345678".
                        formattedGsm = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL).replaceAll(" ", "").substring(1);
                    }
                } catch (NumberParseException | IndexOutOfBoundsException e) {/*nothing to do*/}

            }
            this.gsm = formattedGsm;
            return this;
        }

        public Builder lastServiceFirmId(Integer lastServiceFirmId) {
            this.lastServiceFirmId = lastServiceFirmId;
            return this;
        }

        public Builder licencePlate(String licencePlate) {
            this.licencePlate = licencePlate;
            return this;
        }

        public Builder identityNo(String identityNo) {
            this.identityNo = identityNo;
            return this;
        }

        /**
         * Copies the builder fields one by one. A field added to both classes must also be copied
         * here, or built objects will leave it null.
         */
        public TurkuazCustomerParameter build() {

            TurkuazCustomerParameter params = new TurkuazCustomerParameter();

            params.identityNo = identityNo;
            params.lastServiceFirmId = lastServiceFirmId;
            params.birthDate = birthDate;
            params.ownerId = ownerId;
            params.name = name;
            params.email = email;
            params.ownerBranchId = ownerBranchId;
            params.callingWebsiteNumber = callingWebsiteNumber;
            params.licencePlate = licencePlate;
            params.gsm = gsm;
            params.surname = surname;

            return params;
        }
    }
}
