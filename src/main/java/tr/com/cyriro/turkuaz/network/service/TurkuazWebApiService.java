package tr.com.cyriro.turkuaz.network.service;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import tr.com.cyriro.turkuaz.network.service.model.TakeAppointmentRequest;
import tr.com.cyriro.turkuaz.network.service.request.RequestTakeOnlineAppointment;
import tr.com.cyriro.turkuaz.network.service.response.ResponseCustomerId;
import tr.com.cyriro.turkuaz.network.service.response.appointment.ResponseAppointmentAvailability;
import tr.com.cyriro.turkuaz.network.service.response.appointment.ResponseAvailableHoursOfConsultant;
import tr.com.cyriro.turkuaz.network.service.response.appointment.ResponseCancelOnlineAppointment;
import tr.com.cyriro.turkuaz.network.service.response.appointment.ResponseConsultants;
import tr.com.cyriro.turkuaz.network.service.response.appointment.ResponseDateAvailability;
import tr.com.cyriro.turkuaz.network.service.response.appointment.ResponseFirms;
import tr.com.cyriro.turkuaz.network.service.response.appointment.ResponseTakeAppointment;
import tr.com.cyriro.turkuaz.network.service.response.appointment.ResponseTakeOnlineAppointment;
import tr.com.cyriro.turkuaz.network.service.response.authentication.ResponseAuthentication;
import tr.com.cyriro.turkuaz.network.service.response.dealer.ResponseTurkuazDealers;
import tr.com.cyriro.turkuaz.network.service.response.memberguid.ResponseTurkuazMemberGUID;
import tr.com.cyriro.turkuaz.network.service.response.recall.ResponseTurkuazRecalls;
import tr.com.cyriro.turkuaz.network.service.response.vehicle.ResponseTurkuazVehicles;
import tr.com.cyriro.turkuaz.network.service.response.work_orders.ResponseTurkuazWorkOrders;

@SuppressWarnings("unused")
public interface TurkuazWebApiService {

    /**
     * Turkuaz token oluşturmak için kullanılır.
     *
     * @return ResponseAuthentication
     */
    @POST("Authentication/login")
    Call<ResponseAuthentication> getAuthorizationToken();

    /**
     * Servis randevu oluşturmak için kullanılır.
     */
    @POST("OnlineAppointment/Add")
    Call<ResponseTakeOnlineAppointment> getOnlineAppointment(@Body RequestTakeOnlineAppointment requestTakeOnlineAppointment);

    /**
     * Servis randevu olan firmaların listesini dönen servistir.
     *
     * @return ResponseFirms
     */
    @GET("OnlineAppointment/Firms/List")
    Call<ResponseFirms> getFirms(@Query("brandCode") String brandCode);

    /**
     * Servis randevusu almak için kullanılacak yetkili olan danışmanların listesini döndürür.
     *
     * @return ResponseConsultants
     */
    @GET("OnlineAppointment/Firms/Consultant/ListWithDate")
    Call<ResponseConsultants> getAvailableConsultants(@Query("firmId") long firmId,
                                                      @Query("brandCode") String brandCode,
                                                      @Query("startDate") String startDate,
                                                      @Query("endDate") String endDate);

    /**
     * @param firmId     Firm Id
     * @param brandCode  Brand Code
     * @param startDate  Start date
     * @param endDate    End date
     * @return ResponseDateAvailability
     */
    @GET("OnlineAppointment/Firms/Consultant/DayListWithAvailabilities")
    Call<ResponseDateAvailability> getNonAvailableTimes(@Query("firmId") long firmId,
                                                      @Query("brandCode") String brandCode,
                                                      @Query("startDate") String startDate,
                                                      @Query("endDate") String endDate);

    /**
     * Randevu almak için kullanılan firmalara ait personellerin, istenen tarih aralığındaki uygun zaman dilimlerini dönen servistir.
     *
     * @param personelId id of consultant
     * @param startDate  Start date
     * @param endDate    End date
     * @return ResponseAvailableHoursOfConsultant
     */
    @GET("OnlineAppointment/Availabletime/List")
    Call<ResponseAvailableHoursOfConsultant> getAvailableHoursOfConsultant(@Query("personnelId") long personelId,
                                                                           @Query("startDate") String startDate,
                                                                           @Query("endDate") String endDate);

    /**
     * Seçilen randevunun uygun olup olmadığını bilmek için kullanılır.
     *
     * @return ResponseAppointmentAvailability
     */
    @GET("OnlineAppointment/Availability")
    Call<ResponseAppointmentAvailability> getAppointmentAvailability(@Query("chassis") String chassis,
                                                                     @Query("licencePlate") String licencePlate,
                                                                     @Query("code") String code);

    /**
     * Servis randevu oluşturmak için kullanılan servistir.
     *
     * @return ResponseTakeAppointment
     */
    @POST("Appointments/Add")
    Call<ResponseTakeAppointment> getAppointment(@Body TakeAppointmentRequest takeAppointmentRequest);

    /**
     * Müşterinin varsa oluşturulmuş olan randevularından birini iptal etmek için kullanılan servistir.
     *
     * @param pkId               PkId of the appointment
     * @param cancelExplanation  Cancel reason
     * @return ResponseCancelOnlineAppointment
     */
    @POST("OnlineAppointment/Cancel")
    Call<ResponseCancelOnlineAppointment> cancelOnlineAppointment(@Query("pkId") long pkId,
                                                      @Query("cancelExplanation") String cancelExplanation);

    /**
     * Şasi numarasına göre geri çağırma kayıtlarını dönen servistir.
     *
     * @param chassisNumber chassis number of vehicle
     * @return ResponseTurkuazRecalls
     */
    @GET("AfterSales/{chassisId}/ListRecallWebWithChassis")
    Call<ResponseTurkuazRecalls> getRecallWebWithChassis(@Path("chassisId") String chassisNumber);

    /**
     * Success result returns in retCode 1.
     *
     * @param name                    Your name info
     * @param surname                 Your surname info
     * @param ownerId                 Owner id of the Turkuaz brand
     * @param ownerBranchId           Owner branch id of Turkuaz brand
     * @param email                   Your email info
     * @param gsm                     Your mobile phone number
     * @param identityNo              Your identity number info
     * @param birthDate               Your birth date
     * @param lastServiceFirmId       Service id info
     * @param licencePlate            Plate of your car
     * @param callingWebsiteNumber    Code of the calling site
     * @return Member GUID
     */
    @GET("Customers")
    Call<ResponseTurkuazMemberGUID> getMemberGUID(@Query("name") String name,
                                                  @Query("surname") String surname,
                                                  @Query("ownerId") Integer ownerId,
                                                  @Query("ownerBranchId") Integer ownerBranchId,
                                                  @Query("email") String email,
                                                  @Query("gsm") String gsm,
                                                  @Query("identityNo") String identityNo,
                                                  @Query("birthDate") String birthDate,
                                                  @Query("lastServiceFirmId") Integer lastServiceFirmId,
                                                  @Query("licencePlate") String licencePlate,
                                                  @Query("callingWebsiteNumber") Integer callingWebsiteNumber);

    /**
     * Retrieves a unique number of a customer.
     *
     * @return Customer id
     */
    @GET("Customers/{memberGUID}/id")
    Call<ResponseCustomerId> getCustomerId();

    /**
     * Markaya ait satış sonrası servisleri listeleyen servistir.
     *
     * @return ResponseTurkuazDealers
     */
    @GET("Brands/{brandID}/AfterSaleServices")
    Call<ResponseTurkuazDealers> getDealers(@Path("brandID") String brandId);

    /**
     * Vehicles of a customer.
     *
     * @return ResponseTurkuazVehicles
     */
    @GET("Customers/{memberGUID}/Vehicles")
    Call<ResponseTurkuazVehicles> getVehicles();

    /**
     * @return ResponseTurkuazWorkOrders
     */
    @GET("Customers/{memberGUID}/WorkOrders")
    Call<ResponseTurkuazWorkOrders> customerWorkOrders();
}
