/*
 * Builds the JSON body for an online appointment request: callers chain setter calls on the nested
 * builder, then call build(), which copies every builder field into the matching final field of a
 * new request. Gson writes each field under the key in its @SerializedName annotation, so renaming
 * a Java field leaves the wire format alone but changing an annotation changes it. No field is
 * required or validated here; anything never set goes out as 0, false or null.
 */
package tr.com.cyriro.turkuaz.network.service.request;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Instances exist only through the builder, since the constructor is private. Every field is
 * final, so a built request cannot change except through the shared customerRequests list.
 */
public class RequestTakeOnlineAppointment {
    @SerializedName("PkId")
    private final long id;
    @SerializedName("PersonnelId")
    private final long personnelId;
    @SerializedName("AcceptDate")
    private final String acceptDate;
    @SerializedName("Chassis")
    private final String chassis;
    @SerializedName("LicencePlate")
    private final String licencePlate;
    @SerializedName("Brand")
    private final String brand;
    @SerializedName("TopModelCode")
    private final String topModelCode;
    @SerializedName("ModelYear")
    private final String modelYear;
    /**
     * Sent as a JSON array of strings; when the builder never got a list this stays null.
     */
    @SerializedName("CustomerRequests")
    private final ArrayList<String> customerRequests;
    @SerializedName("CustomerId")
    private final long customerId;
    /**
     * Null unless set; with Gson's default settings a null field is left out of the output rather
     * than written as null.
     */
    @SerializedName("Note")
    private final String note;
    /*
    ek bilgiler
     */
    @SerializedName("IsDontSendSMS")
    private final boolean isDontSendSMS;
    @SerializedName("IsRentCar")
    private final boolean isRentCar;
    @SerializedName("IsTakeCarService")
    private final boolean isTakeCarService;
    @SerializedName("IsTaxiService")
    private final boolean isTaxiService;
    @SerializedName("IsVDFCredit")
    private final boolean isVDFCredit;
    @SerializedName("IsSMSMessage")
    private final boolean isSMSMessage;
    /*
    müşteri bilgileri
     */
    @SerializedName("CustomerName")
    private final String customerName;
    @SerializedName("CustomerSurname")
    private final String customerSurname;
    @SerializedName("CustomerAddress")
    private final String customerAddress;
    @SerializedName("CustomerEmail")
    private final String customerEmail;
    @SerializedName("CustomerPhone")
    private final String customerPhone;
    @SerializedName("CustomerMileage")
    private final String customerMileage;

    /**
     * Like the other boolean flags, this is false unless the builder's isKiosk(true) was called.
     */
    @SerializedName("IsKiosk")
    private final boolean isKiosk;

    /**
     * Copies each builder field one to one. Every final field must be assigned here or the class
     * will not compile, so a new field needs a builder field, a setter and a line below.
     */
    private RequestTakeOnlineAppointment(RequestTakeOnlineAppointmentBuilder requestTakeOnlineAppointmentBuilder) {
        this.id = requestTakeOnlineAppointmentBuilder.id;
        this.personnelId = requestTakeOnlineAppointmentBuilder.personnelId;
        this.acceptDate = requestTakeOnlineAppointmentBuilder.acceptDate;
        this.chassis = requestTakeOnlineAppointmentBuilder.chassis;
        this.licencePlate = requestTakeOnlineAppointmentBuilder.licencePlate;
        this.brand = requestTakeOnlineAppointmentBuilder.brand;
        this.topModelCode = requestTakeOnlineAppointmentBuilder.topModelCode;
        this.modelYear = requestTakeOnlineAppointmentBuilder.modelYear;
        // The list reference is assigned, not copied, so adding to the caller's list after build()
        // also changes what this request serializes.
        this.customerRequests = requestTakeOnlineAppointmentBuilder.customerRequests;
        this.customerId = requestTakeOnlineAppointmentBuilder.customerId;
        this.note = requestTakeOnlineAppointmentBuilder.note;
        this.isDontSendSMS = requestTakeOnlineAppointmentBuilder.isDontSendSMS;
        this.isRentCar = requestTakeOnlineAppointmentBuilder.isRentCar;
        this.isTakeCarService = requestTakeOnlineAppointmentBuilder.isTakeCarService;
        this.isTaxiService = requestTakeOnlineAppointmentBuilder.isTaxiService;
        this.isVDFCredit = requestTakeOnlineAppointmentBuilder.isVDFCredit;
        this.isSMSMessage = requestTakeOnlineAppointmentBuilder.isSMSMessage;
        this.customerName = requestTakeOnlineAppointmentBuilder.customerName;
        this.customerSurname = requestTakeOnlineAppointmentBuilder.customerSurname;
        this.customerAddress = requestTakeOnlineAppointmentBuilder.customerAddress;
        this.customerEmail = requestTakeOnlineAppointmentBuilder.customerEmail;
        this.customerPhone = requestTakeOnlineAppointmentBuilder.customerPhone;
        this.customerMileage = requestTakeOnlineAppointmentBuilder.customerMileage;
        this.isKiosk = requestTakeOnlineAppointmentBuilder.isKiosk;
    }

    /**
     * Fluent builder: each setter stores its argument and returns this, so calls chain in any
     * order and a later call to the same setter overwrites the earlier value.
     */
    public static class RequestTakeOnlineAppointmentBuilder {
        /**
         * Unset fields keep Java defaults; for example new
         * RequestTakeOnlineAppointmentBuilder().customerId(42).build() sends PkId 0, PersonnelId
         * 0, CustomerId 42, every string as null and every flag false.
         */
        private long id;
        private long personnelId;
        private String acceptDate;
        private String chassis;
        private String licencePlate;
        private String brand;
        private String topModelCode;
        private String modelYear;
        private ArrayList<String> customerRequests;
        private long customerId;
        private String note;
        private boolean isDontSendSMS;
        private boolean isRentCar;
        private boolean isTakeCarService;
        private boolean isTaxiService;
        private boolean isVDFCredit;
        private boolean isSMSMessage;
        private String customerName;
        private String customerSurname;
        private String customerAddress;
        private String customerEmail;
        private String customerPhone;
        private String customerMileage;
        private boolean isKiosk;

        /**
         * Fills the field sent as PkId; left unset, it goes out as 0.
         */
        public RequestTakeOnlineAppointmentBuilder id(long id) {
            this.id = id;
            return this;
        }

        /**
         * The setter is named personelId but fills personnelId, which is sent as PersonnelId.
         */
        public RequestTakeOnlineAppointmentBuilder personelId(long personelId) {
            this.personnelId = personelId;
            return this;
        }

        /**
         * Stored as given; no date parsing or formatting happens here, so the string must already
         * be in the form the receiving service uses.
         */
        public RequestTakeOnlineAppointmentBuilder acceptDate(String acceptDate) {
            this.acceptDate = acceptDate;
            return this;
        }

        public RequestTakeOnlineAppointmentBuilder chassis(String chassis) {
            this.chassis = chassis;
            return this;
        }

        public RequestTakeOnlineAppointmentBuilder licencePlate(String licencePlate) {
            this.licencePlate = licencePlate;
            return this;
        }

        public RequestTakeOnlineAppointmentBuilder brand(String brand) {
            this.brand = brand;
            return this;
        }

        public RequestTakeOnlineAppointmentBuilder topModelCode(String topModelCode) {
            this.topModelCode = topModelCode;
            return this;
        }

        public RequestTakeOnlineAppointmentBuilder modelYear(String modelYear) {
            this.modelYear = modelYear;
            return this;
        }

        /**
         * Keeps the caller's list object itself; passing null or skipping this call both leave the
         * field null.
         */
        public RequestTakeOnlineAppointmentBuilder customerRequests(ArrayList<String> customerRequests) {
            this.customerRequests = customerRequests;
            return this;
        }

        public RequestTakeOnlineAppointmentBuilder customerId(long customerId) {
            this.customerId = customerId;
            return this;
        }

        public RequestTakeOnlineAppointmentBuilder note(String note) {
            this.note = note;
            return this;
        }

        /**
         * isDontSendSMS and isSMSMessage are independent flags; nothing here stops both being true
         * or both false.
         */
        public RequestTakeOnlineAppointmentBuilder isDontSendSMS(boolean isDontSendSMS) {
            this.isDontSendSMS = isDontSendSMS;
            return this;
        }

        public RequestTakeOnlineAppointmentBuilder isRentCar(boolean isRentCar) {
            this.isRentCar = isRentCar;
            return this;
        }

        public RequestTakeOnlineAppointmentBuilder isTakeCarService(boolean isTakeCarService) {
            this.isTakeCarService = isTakeCarService;
            return this;
        }

        public RequestTakeOnlineAppointmentBuilder isTaxiService(boolean isTaxiService) {
            this.isTaxiService = isTaxiService;
            return this;
        }

        public RequestTakeOnlineAppointmentBuilder isVDFCredit(boolean isVDFCredit) {
            this.isVDFCredit = isVDFCredit;
            return this;
        }

        public RequestTakeOnlineAppointmentBuilder isSMSMessage(boolean isSMSMessage) {
            this.isSMSMessage = isSMSMessage;
            return this;
        }

        public RequestTakeOnlineAppointmentBuilder customerName(String customerName) {
            this.customerName = customerName;
            return this;
        }

        public RequestTakeOnlineAppointmentBuilder customerSurname(String customerSurname) {
            this.customerSurname = customerSurname;
            return this;
        }

        public RequestTakeOnlineAppointmentBuilder customerAddress(String customerAddress) {
            this.customerAddress = customerAddress;
            return this;
        }

        public RequestTakeOnlineAppointmentBuilder customerEmail(String customerEmail) {
            this.customerEmail = customerEmail;
            return this;
        }

        public RequestTakeOnlineAppointmentBuilder customerPhone(String customerPhone) {
            this.customerPhone = customerPhone;
            return this;
        }

        /**
         * Mileage is text, not a number, so it is sent exactly as the caller formats it.
         */
        public RequestTakeOnlineAppointmentBuilder customerMileage(String customerMileage) {
            this.customerMileage = customerMileage;
            return this;
        }
        public RequestTakeOnlineAppointmentBuilder isKiosk(boolean isKiosk) {
            this.isKiosk = isKiosk;
            return this;
        }

        /**
         * Each call makes a new request from the builder's current values; the builder is not
         * reset, so it can be reused and further setters only affect later builds.
         */
        public RequestTakeOnlineAppointment build() {
            return new RequestTakeOnlineAppointment(this);
        }
    }
}
