/*
 * Declares the app's backend calls as Retrofit methods, each returning a Call whose body the Gson
 * converter turns into a response type. Most calls are GET requests whose arguments become query
 * parameters named as the server expects, including credentials. Three calls are POST requests
 * that send a JSON body instead. Paths are relative, so they resolve against the base URL of the
 * Retrofit instance from PorscheAPI, which also adds the common headers.
 */
package tr.com.cyriro.porsche.network.domain;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import tr.com.cyriro.porsche.network.domain.carrier.request.notification.RequestInsertNewDevice;
import tr.com.cyriro.porsche.network.domain.carrier.request.notification.RequestNotification;
import tr.com.cyriro.porsche.network.domain.carrier.response.addnewvehicle.ResponseAddNewVehicle;
import tr.com.cyriro.porsche.network.domain.carrier.response.appointment.ResponseAppointment;
import tr.com.cyriro.porsche.network.domain.carrier.response.communicate.ResponseCommunicate;
import tr.com.cyriro.porsche.network.domain.carrier.response.contents.ResponseContents;
import tr.com.cyriro.porsche.network.domain.carrier.response.createmember.ResponseCreateMember;
import tr.com.cyriro.porsche.network.domain.carrier.response.dealers.ResponseDealers;
import tr.com.cyriro.porsche.network.domain.carrier.response.equipments.ResponseEquipments;
import tr.com.cyriro.porsche.network.domain.carrier.response.gallery.ResponseGallery;
import tr.com.cyriro.porsche.network.domain.carrier.response.login.ResponseLogin;
import tr.com.cyriro.porsche.network.domain.carrier.response.modelintro.ResponseModelIntro;
import tr.com.cyriro.porsche.network.domain.carrier.response.models.ResponseModels;
import tr.com.cyriro.porsche.network.domain.carrier.response.multimediaimages.ResponseMultimediaImages;
import tr.com.cyriro.porsche.network.domain.carrier.response.multimediavideos.ResponseMultimediaVideos;
import tr.com.cyriro.porsche.network.domain.carrier.response.notifications.ResponsePrivateNotifications;
import tr.com.cyriro.porsche.network.domain.carrier.response.notifications.ResponsePublicNotifications;
import tr.com.cyriro.porsche.network.domain.carrier.response.notifications.ResponseRegisterPushToken;
import tr.com.cyriro.porsche.network.domain.carrier.response.rememberpassword.ResponseRememberPassword;
import tr.com.cyriro.porsche.network.domain.carrier.response.sendcoordinate.ResponseSendCoordinate;
import tr.com.cyriro.porsche.network.domain.carrier.response.tequipment.ResponseTequipment;
import tr.com.cyriro.porsche.network.domain.carrier.response.updatepassword.ResponseUpdatePassword;

public interface PorscheService {
    /**
     * Email and password go out as query parameters and so appear in the request URL; under
     * PorscheCallback, a failed login is reported through the result header, not the HTTP status.
     */
    @GET("LoginMethod")
    Call<ResponseLogin> login(@Query("Email") String email, @Query("Sifre") String password);

    @GET("RememberPassword")
    Call<ResponseRememberPassword> remindPassword(@Query("Email") String email);

    /**
     * Retrofit URL-encodes each value, and a null argument drops that parameter from the query
     * instead of sending an empty one.
     */
    @GET("CreateMember")
    Call<ResponseCreateMember> createMember(@Query("Ad") String firstName, @Query("Soyad") String lastName,
                                            @Query("Email") String email, @Query("Sifre") String password,
                                            @Query("GSM") String phoneNumber);

    @GET("UpdatePassword")
    Call<ResponseUpdatePassword> updatePassword(@Query("Email") String email,
                                                @Query("eskiSifre") String oldPassword,
                                                @Query("yeniSifre") String newPassword);

    @GET("GetModels")
    Call<ResponseModels> models();

    @GET("GetDealers")
    Call<ResponseDealers> dealers();

    /**
     * The model id is a long, shared by the four model-keyed calls (equipments, content, gallery
     * and intro).
     */
    @GET("GetModelEquipment")
    Call<ResponseEquipments> equipments(@Query("ModelID") long modelId);

    @GET("GetContentByModelID")
    Call<ResponseContents> content(@Query("ModelID") long modelId);

    @GET("GetGalleryByModelID")
    Call<ResponseGallery> gallery(@Query("ModelID") long modelId);

    @GET("GetModelIntroByModelID")
    Call<ResponseModelIntro> intro(@Query("ModelID") long modelId);

    @GET("GetMultimediaVideos?PageID=16665")
    Call<ResponseMultimediaVideos> multimediaVideos();

    /**
     * Same endpoint as getBoutiqueImages below with a different fixed component id; the two differ
     * only in which image set the server returns.
     */
    @GET("GetMultimediaImages?ComponentID=55784")
    Call<ResponseMultimediaImages> multimediaImages();

    @GET("GetMultimediaImages?ComponentID=90400")
    Call<ResponseMultimediaImages> getBoutiqueImages();

    @GET("GetTequipment")
    Call<ResponseTequipment> tequipments();

    /**
     * All eight fields, the date and appointment type included, are plain strings, so the caller
     * must format them as the server expects; nothing here checks them.
     */
    @GET("SendAppointment")
    Call<ResponseAppointment> sendAppointment(@Query("Plaka") String plate,
                                              @Query("MusteriAdSoyad") String customerName,
                                              @Query("GSM") String gsm,
                                              @Query("Email") String email,
                                              @Query("BayiAdi") String dealerName,
                                              @Query("RandevuTarihi") String date,
                                              @Query("RandevuTipi") String appointmentType,
                                              @Query("RandevuNotu") String message);

    /**
     * A POST whose request object Gson serialises into the JSON body, matching the Content-Type
     * header set by the interceptor.
     */
    @POST("insertNewDevice")
    Call<ResponseRegisterPushToken> insertNewDevice(@Body RequestInsertNewDevice request);

    @GET("SendContact")
    Call<ResponseCommunicate> submitCommunicationForm(@Query("AdSoyad") String nameSurname,
                                                      @Query("Email") String email,
                                                      @Query("Konu") String subject,
                                                      @Query("Mesaj") String message);

    /**
     * Account credentials are sent again with this call and with sendCoordinate, and the
     * mixed-case parameter names must match the server exactly.
     */
    @GET("AddNewVehicle")
    Call<ResponseAddNewVehicle> addNewVehicle(@Query("Email") String email,
                                              @Query("Sifre") String password,
                                              @Query("plate") String licensePlate,
                                              @Query("chassis") String chassisNumber);

    /**
     * Latitude and longitude are strings, so the caller decides their decimal format and
     * precision.
     */
    @GET("SendCoordinate")
    Call<ResponseSendCoordinate> sendCoordinate(@Query("Email") String email,
                                                @Query("Sifre") String password,
                                                @Query("latitude") String latitude,
                                                @Query("longitude") String longitude);

    /**
     * Returns the ResponseContents class from the notifications package, written out in full
     * because the contents package's ResponseContents is already imported here.
     */
    @GET("GetNotificationsByType")
    Call<tr.com.cyriro.porsche.network.domain.carrier.response.notifications.ResponseContents> notificationsByType(@Query("TypeID") int type);

    /**
     * This call and getUserNotifications below take the same RequestNotification body and differ
     * only in path and response type.
     */
    @POST("PublicNotifications")
    Call<ResponsePublicNotifications> getPublicNotifications(@Body RequestNotification request);

    @POST("PrivateNotifications")
    Call<ResponsePrivateNotifications> getUserNotifications(@Body RequestNotification request);
}
