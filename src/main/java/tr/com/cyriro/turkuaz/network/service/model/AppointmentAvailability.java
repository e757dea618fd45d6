package tr.com.cyriro.turkuaz.network.service.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppointmentAvailability {

    /**
     * If the JSON lacks a key for a primitive field, that field keeps its Java default: 0 for the
     * ids, false for the flags. A missing id therefore reads as 0, which looks the same as a real
     * 0.
     */
    @SerializedName("PkId")
    private long id;
    @SerializedName("PersonnelId")
    private long personelId;
    /**
     * Kept as the raw string from the JSON. Nothing in this class parses it or checks its format.
     */
    @SerializedName("AcceptDate")
    private String acceptedDate;
    @SerializedName("Chassis")
    private String chassis;
    @SerializedName("LicencePlate")
    private String licencePlate;
    @SerializedName("Brand")
    private String brand;
    @SerializedName("TopModelCode")
    private String topModelCode;
    /**
     * 0 when the JSON has no ModelYear. The value alone is the only way to tell a missing year
     * apart.
     */
    @SerializedName("ModelYear")
    private int modelYear;
    /**
     * Null when the key is missing or null. The list is stored and returned as the same object, so
     * callers must check for null, and any change they make shows up in this record.
     */
    @SerializedName("CustomerRequests")
    private List<String> customerRequests;
    @SerializedName("CustomerId")
    private long customerId;
    @SerializedName("Note")
    private String note;
    /**
     * IsDontSendSMS and IsSMSMessage are separate keys. Each one is read and written on its own,
     * and neither setter touches the other.
     */
    @SerializedName("IsDontSendSMS")
    private boolean isDontSendSMS;
    @SerializedName("IsRentCar")
    private boolean isRentCar;
    @SerializedName("IsTakeCarService")
    private boolean isTakeCarService;
    @SerializedName("IsTaxiService")
    private boolean isTaxiService;
    @SerializedName("IsVDFCredit")
    private boolean isVDFCredit;
    @SerializedName("IsSMSMessage")
    private boolean isSMSMessage;
    @SerializedName("CustomerName")
    private String customerName;
    @SerializedName("CustomerSurname")
    private String customerSurname;
    @SerializedName("CustomerAddress")
    private String customerAddress;
    @SerializedName("CustomerEmail")
    private String customerEmail;
    @SerializedName("CustomerPhone")
    private String customerPhone;
    /**
     * Held as a string, so non-numeric text passes through unchanged. Convert it before doing any
     * arithmetic.
     */
    @SerializedName("CustomerMileage")
    private String customerMileage;
    @SerializedName("IsKiosk")
    private boolean isKiosk;
    @SerializedName("KioskCustomerRequests")
    private List<String> kioskCustomerRequests;
    /**
     * Also false when the key is absent, so a record without it reads as not cancelled.
     */
    @SerializedName("IsAppointmentCancelled")
    private boolean isAppointmentCancelled;
    @SerializedName("FirmName")
    private String firmName;
    @SerializedName("FirmPhone")
    private String firmPhone;
    @SerializedName("FirmId")
    private long firmId;
    @SerializedName("AcceptPersonnel")
    private String acceptPersonnel;
    @SerializedName("IsOnlineAppointmentAvailable")
    private boolean isOnlineAppointmentAvailable;

    /**
     * Id
     *
     * @return Id
     */
    public long getId() {
        return id;
    }

    /**
     * Set the id
     *
     * @param id
     */
    public void setId(long id) {
        this.id = id;
    }


    /**
     * PersonelId
     *
     * @return Personel Id
     */
    public long getPersonelId() {
        return personelId;
    }

    /**
     * Set Personel Id
     *
     * @param personelId
     */
    public void setPersonelId(long personelId) {
        this.personelId = personelId;
    }

    /**
     * Appointment Date
     *
     * @return Appointment Date
     */
    public String getAcceptedDate() {
        return acceptedDate;
    }

    /**
     * Set AcceptedDate
     *
     * @param acceptedDate
     */
    public void setAcceptedDate(String acceptedDate) {
        this.acceptedDate = acceptedDate;
    }

    /**
     * Vin
     *
     * @return Vin
     */
    public String getChassis() {
        return chassis;
    }

    /**
     * Set Chassis
     *
     * @param chassis
     */
    public void setChassis(String chassis) {
        this.chassis = chassis;
    }


    /**
     * LicencePlate
     *
     * @return LicencePlate
     */
    public String getLicencePlate() {
        return licencePlate;
    }

    /**
     * Set Licence Plate
     *
     * @param licencePlate
     */
    public void setLicencePlate(String licencePlate) {
        this.licencePlate = licencePlate;
    }


    /**
     * Brand Name
     *
     * @return Brand Name
     */
    public String getBrand() {
        return brand;
    }

    /**
     * Set Brand
     *
     * @param brand
     */
    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * Top Model Code
     *
     * @return Top Model Code
     */
    public String getTopModelCode() {
        return topModelCode;
    }

    /**
     * Set Top Model Code
     *
     * @param topModelCode
     */
    public void setTopModelCode(String topModelCode) {
        this.topModelCode = topModelCode;
    }

    /**
     * Model Year
     *
     * @return model year
     */
    public int getModelYear() {
        return modelYear;
    }

    /**
     * Set Model Year
     *
     * @param modelYear
     */
    public void setModelYear(int modelYear) {
        this.modelYear = modelYear;
    }

    /**
     * Requests
     *
     * @return Requests
     */
    public List<String> getCustomerRequests() {
        // Returns the stored list itself, not a copy. It is null if the JSON had none.
        return customerRequests;
    }

    /**
     * Set Requests
     *
     * @param customerRequests
     */
    public void setCustomerRequests(List<String> customerRequests) {
        // Stores the caller's list as is. Later changes the caller makes to it are seen here.
        this.customerRequests = customerRequests;
    }

    /**
     * Customer Id
     *
     * @return Customer Id
     */
    public long getCustomerId() {
        return customerId;
    }

    /**
     * Set Customer Id
     *
     * @param customerId
     */
    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    /**
     * Note
     *
     * @return Note
     */
    public String getNote() {
        return note;
    }

    /**
     * Set Note
     *
     * @param note
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * isDontSendSMS
     *
     * @return isDontSendSMS
     */
    public boolean isDontSendSMS() {
        return isDontSendSMS;
    }

    /**
     * Set isDontSendSMS
     *
     * @param isDontSendSMS
     */
    public void setDontSendSMS(boolean isDontSendSMS) {
        // Setter names drop the "is" of the field (setDontSendSMS). Gson works on the fields, so
        // these method names have no effect on the JSON.
        this.isDontSendSMS = isDontSendSMS;
    }

    /**
     * isRentCar
     *
     * @return isRentCar
     */
    public boolean isRentCar() {
        return isRentCar;
    }

    /**
     * Set isRentCar
     *
     * @param isRentCar
     */
    public void setRentCar(boolean isRentCar) {
        this.isRentCar = isRentCar;
    }

    /**
     * isTakeCarService
     *
     * @return isTakeCarService
     */
    public boolean isTakeCarService() {
        return isTakeCarService;
    }

    /**
     * Set isTakeCarService
     *
     * @param isTakeCarService
     */
    public void setTakeCarService(boolean isTakeCarService) {
        this.isTakeCarService = isTakeCarService;
    }

    /**
     * isTaxiService
     *
     * @return isTaxiService
     */
    public boolean isTaxiService() {
        return isTaxiService;
    }

    /**
     * Set isTaxiService
     *
     * @param isTaxiService
     */
    public void setTaxiService(boolean isTaxiService) {
        this.isTaxiService = isTaxiService;
    }

    /**
     * isVDFCredit
     *
     * @return isVDFCredit
     */
    public boolean isVDFCredit() {
        return isVDFCredit;
    }

    /**
     * Set isVDFCredit
     *
     * @param isVDFCredit
     */
    public void setVDFCredit(boolean isVDFCredit) {
        this.isVDFCredit = isVDFCredit;
    }

    /**
     * isSMSMessage
     *
     * @return isSMSMessage
     */
    public boolean isSMSMessage() {
        return isSMSMessage;
    }

    /**
     * Set isSMSMessage
     *
     * @param isSMSMessage
     */
    public void setSMSMessage(boolean isSMSMessage) {
        this.isSMSMessage = isSMSMessage;
    }

    /**
     * Customer Name
     *
     * @return Customer Name
     */
    public String getCustomerName() {
        return customerName;
    }

    /**
     * Set Customer Name
     *
     * @param customerName
     */
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * Customer Surname
     *
     * @return customer Surname
     */
    public String getCustomerSurname() {
        return customerSurname;
    }

    /**
     * Set Customer Surname
     *
     * @param customerSurname
     */
    public void setCustomerSurname(String customerSurname) {
        this.customerSurname = customerSurname;
    }

    /**
     * Customer Address
     *
     * @return Customer Address
     */
    public String getCustomerAddress() {
        return customerAddress;
    }

    /**
     * Set Customer Address
     *
     * @param customerAddress
     */
    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    /**
     * Customer Email
     *
     * @return Customer Email
     */
    public String getCustomerEmail() {
        return customerEmail;
    }

    /**
     * Set Customer Email
     *
     * @param customerEmail
     */
    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    /**
     * Customer Phone
     *
     * @return Customer Phone
     */
    public String getCustomerPhone() {
        return customerPhone;
    }

    /**
     * Set Customer Phone
     *
     * @param customerPhone
     */
    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    /**
     * Mileage
     *
     * @return Mileage
     */
    public String getCustomerMileage() {
        return customerMileage;
    }

    /**
     * Set Mileage
     *
     * @param customerMileage mileage
     */
    public void setCustomerMileage(String customerMileage) {
        this.customerMileage = customerMileage;
    }

    /**
     * isKiosk
     *
     * @return isKiosk
     */
    public boolean isKiosk() {
        return isKiosk;
    }

    /**
     * Set Kiosk
     *
     * @param isKiosk
     */
    public void setKiosk(boolean isKiosk) {
        this.isKiosk = isKiosk;
    }

    /**
     * Return Kiosk Requests
     *
     * @return Kiosk Requests
     */
    public List<String> getKioskCustomerRequests() {
        // Same rules as customerRequests: it can be null, and it is the stored list rather than a
        // copy.
        return kioskCustomerRequests;
    }

    /**
     * Set Kiosk Requests
     *
     * @param kioskCustomerRequests kiosk requests
     */
    public void setKioskCustomerRequests(List<String> kioskCustomerRequests) {
        // Keeps a reference to the caller's list. Nothing is copied.
        this.kioskCustomerRequests = kioskCustomerRequests;
    }


    /**
     * isAppointmentCancelled
     *
     * @return isAppointmentCancelled
     */
    public boolean isAppointmentCancelled() {
        return isAppointmentCancelled;
    }

    /**
     * Set isAppointmentCancelled
     *
     * @param isAppointmentCancelled
     */
    public void setAppointmentCancelled(boolean isAppointmentCancelled) {
        this.isAppointmentCancelled = isAppointmentCancelled;
    }

    /**
     * Return FirmName
     *
     * @return Firm Name
     */
    public String getFirmName() {
        return firmName;
    }

    /**
     * Set the Firm Name
     * @param firmName
     */
    public void setFirmName(String firmName) {
        this.firmName = firmName;

    }

    /**
     * Return FirmId
     *
     * @return Firm Id
     */
    public long getFirmId() {
        return firmId;
    }

    /**
     * Set the Firm Id
     *
     * @param firmId
     */
    public void setFirmId(long firmId) {
        this.firmId = firmId;
    }

    /**
     * Return AcceptPersonel
     *
     * @return AcceptPersonel
     */
    public String getAcceptPersonnel() {
        return acceptPersonnel;
    }

    /**
     * Set Acceptpersonel
     *
     * @param acceptPersonnel
     */
    public void setAcceptPersonnel(String acceptPersonnel) {
        this.acceptPersonnel = acceptPersonnel;
    }

    /**
     * Return FirmPhone
     *
     * @return FirmPhone
     */
    public String getFirmPhone() {
        return firmPhone;
    }

    /**
     * Set Firm Phone
     *
     * @param firmPhone
     */
    public void setFirmPhone(String firmPhone) {
        this.firmPhone = firmPhone;
    }

    /**
     * Return isOnlineAppointmentAvailable
     *
     * @return isOnlineAppointmentAvailable
     */
    public boolean isOnlineAppointmentAvailable() {
        return isOnlineAppointmentAvailable;
    }

    /**
     * Set isOnlineAppointmentAvailable
     *
     * @param onlineAppointmentAvailable
     */
    public void setOnlineAppointmentAvailable(boolean onlineAppointmentAvailable) {
        // "this." is not needed here because the parameter name lacks the "is" prefix, so it does
        // not shadow the field.
        isOnlineAppointmentAvailable = onlineAppointmentAvailable;
    }

}
