/*
 * Builds an immutable JSON request body for taking an appointment. Callers chain setter methods on
 * the nested builder, then call build(), and the private constructor copies every builder field
 * into a matching final field. The @SerializedName strings fix the JSON key of each field, so Java
 * names can be renamed freely but the quoted keys cannot. The class has no getters, so its values
 * are read through Gson's reflection-based serialization. Nothing is validated: any field never
 * set keeps Java's default of null, 0 or false.
 */
package tr.com.cyriro.turkuaz.network.service.model;

import com.google.gson.annotations.SerializedName;

public class TakeAppointmentRequest {

    /**
     * Primary key sent as PkId; it is an int, unlike the long firmId and user ids, so its range
     * stops at 2,147,483,647.
     */
    @SerializedName("PkId")
    private final int pkId;
    /**
     * Date and time travel as separate plain strings; no format is checked or converted here, so
     * the text the caller passes is sent verbatim.
     */
    @SerializedName("AcceptDate")
    private final String acceptDate;
    @SerializedName("AcceptTime")
    private final String acceptTime;
    @SerializedName("BrandCode")
    private final String brandCode;
    @SerializedName("Chassis")
    private final String chassis;
    @SerializedName("CustomerAddress")
    private final String customerAddress;
    @SerializedName("IsChangeAddress")
    private final boolean isChangeAddress;
    /**
     * Mileage appears twice, as free-text CustomerMileage here and as the int ServiceMillage
     * below; each is set independently, so setting one leaves the other at null or 0.
     */
    @SerializedName("CustomerMileage")
    private final String customerMileage;
    @SerializedName("CustomerNotes")
    private final String customerNotes;
    @SerializedName("CustomerPhone")
    private final String customerPhone;
    @SerializedName("IsChangePhone")
    private final boolean isChangePhone;
    @SerializedName("EngineNumber")
    private final String engineNumber;
    @SerializedName("FirmCode")
    private final String firmCode;
    @SerializedName("FirmId")
    private final long firmId;
    @SerializedName("LicencePlate")
    private final String licencePlate;
    @SerializedName("OwnerId")
    private final int ownerId;
    @SerializedName("OwnerInfo")
    private final String ownerInfo;
    @SerializedName("RealAppointmentId")
    private final int realAppointmentId;
    /**
     * As a primitive int, an unset value is serialized as 0 instead of being left out, whereas
     * null String fields are omitted under Gson's default settings.
     */
    @SerializedName("ServiceMillage")
    private final int serviceMillage;
    @SerializedName("StartDate")
    private final String startDate;
    @SerializedName("EndDate")
    private final String endDate;
    @SerializedName("TopBrandCode")
    private final String topBrandCode;
    @SerializedName("TrafficDate")
    private final String trafficDate;
    @SerializedName("VehicleId")
    private final int vehicleId;
    @SerializedName("VehicleInfo")
    private final String vehicleInfo;
    /**
     * Service option flags; each is a primitive boolean, so one whose builder method is never
     * called is written as false and is not left out.
     */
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
    @SerializedName("Note")
    private final String note;
    @SerializedName("RealAppointmentCode")
    private final String realAppointmentCode;
    @SerializedName("IsCarConsignWanted")
    private final boolean isCarConsignWanted;
    @SerializedName("Code")
    private final String code;
    /**
     * Status and StatusText are independent fields; nothing here derives the text from the number
     * or checks that the two agree.
     */
    @SerializedName("Status")
    private final int status;
    @SerializedName("CancelExplanation")
    private final String cancelExplanation;
    @SerializedName("StatusText")
    private final String statusText;
    @SerializedName("StatusChangedUserId")
    private final int statusChangedUserId;
    @SerializedName("PersonnelName")
    private final String personnelName;
    @SerializedName("StatusChangeDate")
    private final String statusChangeDate;
    /**
     * These four keys begin lowercase, unlike the capitalized keys above; the annotation strings
     * alone decide the JSON names, so their exact casing has to be kept.
     */
    @SerializedName("createDate")
    private final String createDate;
    @SerializedName("modifyDate")
    private final String modifyDate;
    @SerializedName("createUserId")
    private final long createUserId;
    @SerializedName("modifyUserId")
    private final long modifyUserId;

    /**
     * Private, so outside this class build() is the only route to an instance. It copies each
     * builder field one-to-one into the final fields, so later calls on the builder never change
     * this request. Adding a field needs four edits kept in step: the final field with its key,
     * the builder field, its chained setter and a copy line here. Without the copy line, the new
     * field silently stays at its default.
     */
    private TakeAppointmentRequest(TakeAppointmentRequestBuilder takeAppointmentRequestBuilder) {
        this.pkId = takeAppointmentRequestBuilder.pkId;
        this.acceptDate = takeAppointmentRequestBuilder.acceptDate;
        this.acceptTime = takeAppointmentRequestBuilder.acceptTime;
        this.brandCode = takeAppointmentRequestBuilder.brandCode;
        this.chassis = takeAppointmentRequestBuilder.chassis;
        this.customerAddress = takeAppointmentRequestBuilder.customerAddress;
        this.isChangeAddress = takeAppointmentRequestBuilder.isChangeAddress;
        this.customerMileage = takeAppointmentRequestBuilder.customerMileage;
        this.customerNotes = takeAppointmentRequestBuilder.customerNotes;
        this.customerPhone = takeAppointmentRequestBuilder.customerPhone;
        this.isChangePhone = takeAppointmentRequestBuilder.isChangePhone;
        this.engineNumber = takeAppointmentRequestBuilder.engineNumber;
        this.firmCode = takeAppointmentRequestBuilder.firmCode;
        this.firmId = takeAppointmentRequestBuilder.firmId;
        this.licencePlate = takeAppointmentRequestBuilder.licencePlate;
        this.ownerId = takeAppointmentRequestBuilder.ownerId;
        this.ownerInfo = takeAppointmentRequestBuilder.ownerInfo;
        this.realAppointmentId = takeAppointmentRequestBuilder.realAppointmentId;
        this.serviceMillage = takeAppointmentRequestBuilder.serviceMillage;
        this.startDate = takeAppointmentRequestBuilder.startDate;
        this.endDate = takeAppointmentRequestBuilder.endDate;
        this.topBrandCode = takeAppointmentRequestBuilder.topBrandCode;
        this.trafficDate = takeAppointmentRequestBuilder.trafficDate;
        this.vehicleId = takeAppointmentRequestBuilder.vehicleId;
        this.vehicleInfo = takeAppointmentRequestBuilder.vehicleInfo;
        this.isRentCar = takeAppointmentRequestBuilder.isRentCar;
        this.isTakeCarService = takeAppointmentRequestBuilder.isTakeCarService;
        this.isTaxiService = takeAppointmentRequestBuilder.isTaxiService;
        this.isVDFCredit = takeAppointmentRequestBuilder.isVDFCredit;
        this.isSMSMessage = takeAppointmentRequestBuilder.isSMSMessage;
        this.note = takeAppointmentRequestBuilder.note;
        this.realAppointmentCode = takeAppointmentRequestBuilder.realAppointmentCode;
        this.isCarConsignWanted = takeAppointmentRequestBuilder.isCarConsignWanted;
        this.code = takeAppointmentRequestBuilder.code;
        this.status = takeAppointmentRequestBuilder.status;
        this.cancelExplanation = takeAppointmentRequestBuilder.cancelExplanation;
        this.statusText = takeAppointmentRequestBuilder.statusText;
        this.statusChangedUserId = takeAppointmentRequestBuilder.statusChangedUserId;
        this.personnelName = takeAppointmentRequestBuilder.personnelName;
        this.statusChangeDate = takeAppointmentRequestBuilder.statusChangeDate;
        this.createDate = takeAppointmentRequestBuilder.createDate;
        this.modifyDate = takeAppointmentRequestBuilder.modifyDate;
        this.createUserId = takeAppointmentRequestBuilder.createUserId;
        this.modifyUserId = takeAppointmentRequestBuilder.modifyUserId;
    }

    /**
     * Mutable staging area with one field per request field. It is created with new
     * TakeAppointmentRequest.TakeAppointmentRequestBuilder(). No setter checks its argument, so
     * null strings and negative numbers are accepted as given and reach the request unchanged.
     */
    public static class TakeAppointmentRequestBuilder {

        /**
         * Fields start at null, 0 or false, and build() passes these defaults through unchanged
         * for every setter left uncalled.
         */
        private int pkId;
        private String acceptDate;
        private String acceptTime;
        private String brandCode;
        private String chassis;
        private String customerAddress;
        private boolean isChangeAddress;
        private String customerMileage;
        private String customerNotes;
        private String customerPhone;
        private boolean isChangePhone;
        private String engineNumber;
        private String firmCode;
        private long firmId;
        private String licencePlate;
        private int ownerId;
        private String ownerInfo;
        private int realAppointmentId;
        private int serviceMillage;
        private String startDate;
        private String endDate;
        private String topBrandCode;
        private String trafficDate;
        private int vehicleId;
        private String vehicleInfo;
        private boolean isRentCar;
        private boolean isTakeCarService;
        private boolean isTaxiService;
        private boolean isVDFCredit;
        private boolean isSMSMessage;
        private String note;
        private String realAppointmentCode;
        private boolean isCarConsignWanted;
        private String code;
        private int status;
        private String cancelExplanation;
        private String statusText;
        private int statusChangedUserId;
        private String personnelName;
        private String statusChangeDate;
        private String createDate;
        private String modifyDate;
        private long createUserId;
        private long modifyUserId;

        /**
         * Each setter just reassigns its field and returns this builder for chaining. The order of
         * calls does not matter, but repeating one overwrites: acceptDate("a").acceptDate("b")
         * leaves "b".
         */
        public TakeAppointmentRequestBuilder acceptDate(String acceptDate) {
            this.acceptDate = acceptDate;
            return this;
        }

        public TakeAppointmentRequestBuilder acceptTime(String acceptTime) {
            this.acceptTime = acceptTime;
            return this;
        }

        public TakeAppointmentRequestBuilder brandCode(String brandCode) {
            this.brandCode = brandCode;
            return this;
        }

        public TakeAppointmentRequestBuilder cancelExplanation(String cancelExplanation) {
            this.cancelExplanation = cancelExplanation;
            return this;
        }

        public TakeAppointmentRequestBuilder chassis(String chassis) {
            this.chassis = chassis;
            return this;
        }

        public TakeAppointmentRequestBuilder code(String code) {
            this.code = code;
            return this;
        }

        public TakeAppointmentRequestBuilder customerAddress(String customerAddress) {
            this.customerAddress = customerAddress;
            return this;
        }

        public TakeAppointmentRequestBuilder customerMileage(String customerMileage) {
            this.customerMileage = customerMileage;
            return this;
        }

        public TakeAppointmentRequestBuilder customerNotes(String customerNotes) {
            this.customerNotes = customerNotes;
            return this;
        }

        public TakeAppointmentRequestBuilder customerPhone(String customerPhone) {
            this.customerPhone = customerPhone;
            return this;
        }

        public TakeAppointmentRequestBuilder endDate(String endDate) {
            this.endDate = endDate;
            return this;
        }

        public TakeAppointmentRequestBuilder engineNumber(String engineNumber) {
            this.engineNumber = engineNumber;
            return this;
        }

        public TakeAppointmentRequestBuilder firmCode(String firmCode) {
            this.firmCode = firmCode;
            return this;
        }

        /**
         * Takes a long to match the FirmId field, so firm ids need no narrowing here, unlike pkId
         * and ownerId.
         */
        public TakeAppointmentRequestBuilder firmId(long firmId) {
            this.firmId = firmId;
            return this;
        }

        public TakeAppointmentRequestBuilder isCarConsignWanted(boolean isCarConsignWanted) {
            this.isCarConsignWanted = isCarConsignWanted;
            return this;
        }

        public TakeAppointmentRequestBuilder isChangeAddress(boolean isChangeAddress) {
            this.isChangeAddress = isChangeAddress;
            return this;
        }

        public TakeAppointmentRequestBuilder isChangePhone(boolean isChangePhone) {
            this.isChangePhone = isChangePhone;
            return this;
        }

        public TakeAppointmentRequestBuilder isRentCar(boolean isRentCar) {
            this.isRentCar = isRentCar;
            return this;
        }

        public TakeAppointmentRequestBuilder isSMSMessage(boolean isSMSMessage) {
            this.isSMSMessage = isSMSMessage;
            return this;
        }

        public TakeAppointmentRequestBuilder isTakeCarService(boolean isTakeCarService) {
            this.isTakeCarService = isTakeCarService;
            return this;
        }

        public TakeAppointmentRequestBuilder isTaxiService(boolean isTaxiService) {
            this.isTaxiService = isTaxiService;
            return this;
        }

        public TakeAppointmentRequestBuilder isVDFCredit(boolean isVDFCredit) {
            this.isVDFCredit = isVDFCredit;
            return this;
        }

        public TakeAppointmentRequestBuilder licencePlate(String licencePlate) {
            this.licencePlate = licencePlate;
            return this;
        }

        public TakeAppointmentRequestBuilder note(String note) {
            this.note = note;
            return this;
        }

        public TakeAppointmentRequestBuilder ownerId(int ownerId) {
            this.ownerId = ownerId;
            return this;
        }

        public TakeAppointmentRequestBuilder ownerInfo(String ownerInfo) {
            this.ownerInfo = ownerInfo;
            return this;
        }

        public TakeAppointmentRequestBuilder personnelName(String personnelName) {
            this.personnelName = personnelName;
            return this;
        }

        /**
         * Takes an int, so a caller holding a long id, such as AppointmentAvailability.getId(),
         * must cast it. A value above 2,147,483,647 then wraps to a negative: 2,147,483,648
         * becomes -2,147,483,648.
         */
        public TakeAppointmentRequestBuilder pkId(int pkId) {
            this.pkId = pkId;
            return this;
        }

        public TakeAppointmentRequestBuilder realAppointmentCode(String realAppointmentCode) {
            this.realAppointmentCode = realAppointmentCode;
            return this;
        }

        public TakeAppointmentRequestBuilder realAppointmentId(int realAppointmentId) {
            this.realAppointmentId = realAppointmentId;
            return this;
        }

        /**
         * Numeric counterpart of customerMileage: customerMileage("12500") takes text while
         * serviceMillage(12500) takes the number. Converting between the two is left to the
         * caller.
         */
        public TakeAppointmentRequestBuilder serviceMillage(int serviceMillage) {
            this.serviceMillage = serviceMillage;
            return this;
        }

        public TakeAppointmentRequestBuilder startDate(String startDate) {
            this.startDate = startDate;
            return this;
        }

        /**
         * Any int is accepted; no set of status codes is enforced here, and the matching
         * statusText is not filled in automatically.
         */
        public TakeAppointmentRequestBuilder status(int status) {
            this.status = status;
            return this;
        }

        public TakeAppointmentRequestBuilder statusChangeDate(String statusChangeDate) {
            this.statusChangeDate = statusChangeDate;
            return this;
        }

        /**
         * Takes an int, while createUserId and modifyUserId take long, so the same user id may
         * need narrowing here but not there.
         */
        public TakeAppointmentRequestBuilder statusChangedUserId(int statusChangedUserId) {
            this.statusChangedUserId = statusChangedUserId;
            return this;
        }

        public TakeAppointmentRequestBuilder statusText(String statusText) {
            this.statusText = statusText;
            return this;
        }

        public TakeAppointmentRequestBuilder topBrandCode(String topBrandCode) {
            this.topBrandCode = topBrandCode;
            return this;
        }

        public TakeAppointmentRequestBuilder trafficDate(String trafficDate) {
            this.trafficDate = trafficDate;
            return this;
        }

        public TakeAppointmentRequestBuilder vehicleId(int vehicleId) {
            this.vehicleId = vehicleId;
            return this;
        }

        public TakeAppointmentRequestBuilder vehicleInfo(String vehicleInfo) {
            this.vehicleInfo = vehicleInfo;
            return this;
        }

        /**
         * Audit fields, serialized under the lowercase keys; like the other dates, they are plain
         * strings passed through without any format check.
         */
        public TakeAppointmentRequestBuilder createDate(String createDate) {
            this.createDate = createDate;
            return this;
        }

        public TakeAppointmentRequestBuilder createUserId(long createUserId) {
            this.createUserId = createUserId;
            return this;
        }

        public TakeAppointmentRequestBuilder modifyDate(String modifyDate) {
            this.modifyDate = modifyDate;
            return this;
        }

        public TakeAppointmentRequestBuilder modifyUserId(long modifyUserId) {
            this.modifyUserId = modifyUserId;
            return this;
        }

        /**
         * Creates a new request from the builder's current values on every call, and the builder
         * is not reset afterwards. For example, calling build(), then note("x"), then build()
         * again yields two requests that differ only in Note.
         */
        public TakeAppointmentRequest build() {
            return new TakeAppointmentRequest(this);
        }
    }

}
