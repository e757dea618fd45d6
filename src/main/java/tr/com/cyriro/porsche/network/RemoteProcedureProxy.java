/*
 * Wraps each remote operation of the app in a method that checks its arguments, builds a Retrofit
 * call from the API service, enqueues it and returns the Call so the caller can cancel it. A
 * single instance, created on first use, holds the application context, which every method needs
 * to reach the service and the stored member. Failed argument checks return null and, except for
 * the push-token check, report through the RPPCallback with a missing-parameter code instead of
 * touching the network. Login and sign-up save the returned member before reporting success, and
 * later requests read the saved email and password back as credentials.
 */
package tr.com.cyriro.porsche.network;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tr.com.cyriro.porsche.datamanager.DataManager;
import tr.com.cyriro.porsche.network.domain.PorscheAPI;
import tr.com.cyriro.porsche.network.domain.PorscheCallback;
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
import tr.com.cyriro.porsche.network.domain.carrier.response.login.ResponseBodyLogin;
import tr.com.cyriro.porsche.network.domain.carrier.response.login.ResponseLogin;
import tr.com.cyriro.porsche.network.domain.carrier.response.login.ResultLogin;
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
import tr.com.cyriro.porsche.network.domain.model.PorscheDealer;
import tr.com.cyriro.porsche.network.domain.model.PorscheMember;

public class RemoteProcedureProxy {

    /**
     * Result codes are strings; of these, this class itself puts "-2" for rejected arguments, "-3"
     * for an unusable login or sign-up reply and "-1" for download failures into RPPException.
     */
    public static final String SERVICE_CODE_SUCCESS = "0";
    public static final String SERVICE_CODE_MISSING_PARAMATER = "-2";
    public static final String SERVICE_CODE_CORRUPTED_DATA = "-3";
    public static final String SERVICE_CODE_UNKNOWN = "-1";
    public static final String SERVICE_CODE_DUPLICATE_USER = "1201";
    private static final String DEVICE_OS = "Android";
    /**
     * Lazily created by getInstance and then shared by all callers; it is assigned only once.
     */
    private static RemoteProcedureProxy instance;

    private final Context context;

    /**
     * Notification types sent to the notifications-by-type endpoint as their int value; each
     * SerializedName carries the same number as a string so Gson maps the constant to and from
     * that text.
     */
    public enum NotificationCategory {
        @SerializedName("16657")
        NEWS(16657),
        @SerializedName("24770")
        CAMPAIGN(24770);

        private final int value;

        NotificationCategory(final int newValue) {
            value = newValue;
        }

        public int getValue() {
            return value;
        }
    }

    private RemoteProcedureProxy(final Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner one stops two threads that both saw null from each creating one. Only the first
     * caller's context is used, converted to the application context so the singleton does not
     * keep an Activity alive; contexts passed later are ignored.
     */
    public static RemoteProcedureProxy getInstance(final Context context) {
        if (instance == null) {
            synchronized (RemoteProcedureProxy.class) {
                if (instance == null) {
                    instance = new RemoteProcedureProxy(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Reports a rejected argument set with null data and code "-2"; with a null callback nothing
     * happens, and the caller still returns null.
     */
    private void errorMissingParamater(final RPPCallback<?> callback) {
        if (callback != null) {
            callback.onComplete(null, new RPPException("Missing parameter on method call.", SERVICE_CODE_MISSING_PARAMATER));
        }
    }

    /**
     * True only when the reply carries a result, body, member and member ID and saving that member
     * succeeds; any missing link short-circuits to false without touching storage. For example a
     * body whose member has a null ID returns false, which login and createMember turn into a "-3"
     * error.
     */
    private boolean handleMember(final ResultLogin result) {
        PorscheMember porscheMember;
        if (result != null && result.getBody() != null && (porscheMember = result.getBody().getMember()) != null && porscheMember.getMemberID() != null) {
            return DataManager.getInstance(context).saveMember(porscheMember);
        } else {
            return false;
        }
    }

    /**
     * Both fields must be non-empty, and TextUtils.isEmpty treats null and "" alike; login("",
     * "x") skips the network, sends the callback a "-2" error and returns null.
     */
    public Call<ResponseLogin> login(final String username, final String password, final RPPCallback<ResponseLogin> callback) {
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            final Call<ResponseLogin> call = PorscheAPI.getPorscheService(context).login(
                    username,
                    password);
            // The adapter base class receives the callback too; only onSuccess is overridden here,
            // so other outcomes follow the base class's handling.
            call.enqueue(new PorscheCallback<ResponseLogin>(callback) {

                @Override
                public void onSuccess(final ResponseLogin body) {
                    // The member is stored before the caller hears of success, so code run from
                    // the callback can already read it from the data manager.
                    if (handleMember(body.getResult())) {
                        if (callback != null) {
                            callback.onComplete(body, null);
                        }
                    } else {
                        // A reply that parsed but lacks a member, or whose member could not be
                        // saved, is reported as corrupted data rather than passed on.
                        if (callback != null) {
                            callback.onComplete(null, new RPPException("Unknown error.", SERVICE_CODE_CORRUPTED_DATA));
                        }
                    }
                }

            });
            return call;
        } else {
            errorMissingParamater(callback);
            return null;
        }
    }

    public Call<ResponseCreateMember> createMember(final String firstName, final String lastName, final String username, final String password,
                                                   final String mobileNumber, final RPPCallback<ResponseCreateMember> callback) {
        // All five sign-up fields are required; any single empty one rejects the call before a
        // request is built.
        if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName) && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password) && !TextUtils
                .isEmpty(mobileNumber)) {
            final Call<ResponseCreateMember> call = PorscheAPI.getPorscheService(context).createMember(
                    firstName,
                    lastName,
                    username,
                    password,
                    mobileNumber);
            call.enqueue(new PorscheCallback<ResponseCreateMember>(callback) {

                @Override
                public void onSuccess(final ResponseCreateMember body) {
                    // Same rule as login: success reaches the caller only after the returned
                    // member is saved.
                    if (handleMember(body.getResult())) {
                        if (callback != null) {
                            callback.onComplete(body, null);
                        }
                    } else {
                        if (callback != null) {
                            callback.onComplete(null, new RPPException("Unknown error.", SERVICE_CODE_CORRUPTED_DATA));
                        }
                    }
                }

            });
            return call;
        } else {
            errorMissingParamater(callback);
            return null;
        }
    }

    /**
     * Only the new password is an argument; the current email and password come from the saved
     * member, so a member must already be stored before this is called.
     */
    public Call<ResponseUpdatePassword> updatePassword(final String newPassword, final RPPCallback<ResponseUpdatePassword> callback) {

        if (TextUtils.isEmpty(newPassword)) {
            errorMissingParamater(callback);
            return null;
        }
        final PorscheMember member = DataManager.getInstance(context).getMember();
        final Call<ResponseUpdatePassword> call = PorscheAPI.getPorscheService(context).updatePassword(
                member.getEmail(),
                member.getPassword(),
                newPassword);
        call.enqueue(new PorscheCallback<ResponseUpdatePassword>(callback) {
            @Override
            public void onSuccess(final ResponseUpdatePassword body) {
                // Later calls send the stored password, so the new one is saved with the member.
                member.setPassword(newPassword);
                DataManager.getInstance(context).saveMember(member);
                // Runs after the save, so whatever the base class does on success happens with the
                // new password already stored.
                super.onSuccess(body);
            }
        });
        return call;
    }

    /**
     * Needs only the username; no saved member is read.
     */
    public Call<ResponseRememberPassword> remindPassword(final String username, final RPPCallback<ResponseRememberPassword> callback) {
        if (TextUtils.isEmpty(username)) {
            errorMissingParamater(callback);
            return null;
        } else {
            final Call<ResponseRememberPassword> call = PorscheAPI.getPorscheService(context).remindPassword(username);
            // The empty subclass body adds nothing, leaving success and failure entirely to the
            // adapter base class; the same holds for every empty subclass below.
            call.enqueue(new PorscheCallback<ResponseRememberPassword>(callback) {
            });
            return call;
        }

    }

    /**
     * This and the other catalogue calls have no arguments to check, so each one issues a request
     * every time it is called.
     */
    public Call<ResponseModels> models(final RPPCallback<ResponseModels> callback) {
        final Call<ResponseModels> call = PorscheAPI.getPorscheService(context).models();
        call.enqueue(new PorscheCallback<ResponseModels>(callback) {
        });
        return call;
    }

    /**
     * The model ID is passed straight through with no range check, so 0 or a negative ID still
     * reaches the server.
     */
    public Call<ResponseModelIntro> intro(final long modelId, final RPPCallback<ResponseModelIntro> callback) {
        final Call<ResponseModelIntro> call = PorscheAPI.getPorscheService(context).intro(modelId);
        call.enqueue(new PorscheCallback<ResponseModelIntro>(callback) {
        });
        return call;
    }

    public Call<ResponseEquipments> equipments(final long modelId, final RPPCallback<ResponseEquipments> callback) {
        final Call<ResponseEquipments> call = PorscheAPI.getPorscheService(context).equipments(modelId);
        call.enqueue(new PorscheCallback<ResponseEquipments>(callback) {
        });
        return call;
    }

    public Call<ResponseContents> content(final long modelId, final RPPCallback<ResponseContents> callback) {

        final Call<ResponseContents> call = PorscheAPI.getPorscheService(context).content(modelId);
        call.enqueue(new PorscheCallback<ResponseContents>(callback) {
        });
        return call;
    }

    public Call<ResponseGallery> gallery(final long modelId, final RPPCallback<ResponseGallery> callback) {

        final Call<ResponseGallery> call = PorscheAPI.getPorscheService(context).gallery(modelId);
        call.enqueue(new PorscheCallback<ResponseGallery>(callback) {
        });
        return call;
    }

    public Call<ResponseTequipment> tequipments(final RPPCallback<ResponseTequipment> callback) {
        final Call<ResponseTequipment> call = PorscheAPI.getPorscheService(context).tequipments();
        call.enqueue(new PorscheCallback<ResponseTequipment>(callback) {
        });
        return call;
    }

    public Call<ResponseMultimediaImages> multimediaImages(final RPPCallback<ResponseMultimediaImages> callback) {
        final Call<ResponseMultimediaImages> call = PorscheAPI.getPorscheService(context).multimediaImages();
        call.enqueue(new PorscheCallback<ResponseMultimediaImages>(callback) {
        });
        return call;
    }

    /**
     * Reuses the multimedia images response type for boutique images, so one response class parses
     * both endpoints.
     */
    public Call<ResponseMultimediaImages> getBoutiqueImages(final RPPCallback<ResponseMultimediaImages> callback) {
        final Call<ResponseMultimediaImages> call = PorscheAPI.getPorscheService(context).getBoutiqueImages();
        call.enqueue(new PorscheCallback<ResponseMultimediaImages>(callback) {
        });
        return call;
    }

    public Call<ResponseMultimediaVideos> multimediaVideos(final RPPCallback<ResponseMultimediaVideos> callback) {
        final Call<ResponseMultimediaVideos> call = PorscheAPI.getPorscheService(context).multimediaVideos();
        call.enqueue(new PorscheCallback<ResponseMultimediaVideos>(callback) {
        });
        return call;
    }

    /**
     * Fully qualified because the notifications package has its own ResponseContents, distinct
     * from the imported one used by content(). The category's int value, e.g. 16657 for NEWS, is
     * what gets sent, and category must not be null since getValue is called on it.
     */
    public Call<tr.com.cyriro.porsche.network.domain.carrier.response.notifications.ResponseContents> getContents(final NotificationCategory category,
            final RPPCallback<tr.com.cyriro.porsche.network.domain.carrier.response.notifications.ResponseContents> callback) {
        final Call<tr.com.cyriro.porsche.network.domain.carrier.response.notifications.ResponseContents> call = PorscheAPI.getPorscheService(context)
                .notificationsByType(category.getValue());
        call.enqueue(new PorscheCallback<tr.com.cyriro.porsche.network.domain.carrier.response.notifications.ResponseContents>(callback) {
        });
        return call;
    }

    public Call<ResponseDealers> dealers(final RPPCallback<ResponseDealers> callback) {
        final Call<ResponseDealers> call = PorscheAPI.getPorscheService(context).dealers();
        call.enqueue(new PorscheCallback<ResponseDealers>(callback) {
        });
        return call;
    }

    /**
     * All four form fields must be non-empty; the sender's email is taken from the arguments, not
     * from the saved member.
     */
    public Call<ResponseCommunicate> submitCommunicationForm(final String name, final String email, final String subject, final String message,
                                                             final RPPCallback<ResponseCommunicate> callback) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(email) && !TextUtils.isEmpty(subject) && !TextUtils.isEmpty(message)) {
            final Call<ResponseCommunicate> call = PorscheAPI.getPorscheService(context).submitCommunicationForm(
                    name,
                    email,
                    subject,
                    message);
            call.enqueue(new PorscheCallback<ResponseCommunicate>(callback) {
            });
            return call;
        } else {
            errorMissingParamater(callback);
            return null;
        }
    }

    /**
     * Credentials come from the saved member, and the coordinates are sent as text via
     * String.valueOf, so 41.5 becomes "41.5" while very small values appear in exponent form such
     * as "1.0E-5".
     */
    public Call<ResponseSendCoordinate> sendCoordinate(final double lat, final double lng, final RPPCallback<ResponseSendCoordinate> callback) {
        final PorscheMember member = DataManager.getInstance(context).getMember();
        final Call<ResponseSendCoordinate> call = PorscheAPI.getPorscheService(context).sendCoordinate(
                member.getEmail(),
                member.getPassword(),
                String.valueOf(lat),
                String.valueOf(lng));
        call.enqueue(new PorscheCallback<ResponseSendCoordinate>(callback) {
        });
        return call;
    }


    /**
     * Checks run in two stages: the arguments first, then the dealer name and the saved member's
     * full name and email, each failure giving a "-2" error and null. The member's mobile phone is
     * sent without a check.
     */
    public Call<ResponseAppointment> sendAppointment(final String plate, final PorscheDealer dealer, final String day, final String appointmentType,
                                                     final String message, final RPPCallback<ResponseAppointment> callback) {
        if (TextUtils.isEmpty(plate) || dealer == null || TextUtils.isEmpty(day) || TextUtils.isEmpty(appointmentType) || TextUtils.isEmpty(message)) {
            errorMissingParamater(callback);
            return null;
        }
        // Read only after the argument checks pass, so a rejected call never touches storage.
        final PorscheMember member = DataManager.getInstance(context).getMember();
        if (TextUtils.isEmpty(dealer.getDealerName()) || TextUtils.isEmpty(member.getFullName()) || TextUtils.isEmpty(member.getEmail())) {
            errorMissingParamater(callback);
            return null;
        }
        final Call<ResponseAppointment> call = PorscheAPI.getPorscheService(context).sendAppointment(
                plate,
                member.getFullName(),
                member.getMobilePhone(),
                member.getEmail(),
                dealer.getDealerName(),
                day,
                appointmentType,
                message
        );
        call.enqueue(new PorscheCallback<ResponseAppointment>(callback) {
        });
        return call;
    }

    /**
     * Like sendAppointment, this validates the arguments first and then the saved credentials,
     * since the request carries the stored email and password.
     */
    public Call<ResponseAddNewVehicle> addNewVehicle(final String plateNo, final String chassisNo, final RPPCallback<ResponseAddNewVehicle> callback) {
        if (TextUtils.isEmpty(plateNo) || TextUtils.isEmpty(chassisNo)) {
            errorMissingParamater(callback);
            return null;
        }
        final PorscheMember member = DataManager.getInstance(context).getMember();

        if (TextUtils.isEmpty(member.getPassword()) || TextUtils.isEmpty(member.getEmail())) {
            errorMissingParamater(callback);
            return null;
        }

        final Call<ResponseAddNewVehicle> call = PorscheAPI.getPorscheService(context).addNewVehicle(
                member.getEmail(),
                member.getPassword(),
                plateNo,
                chassisNo
        );
        call.enqueue(new PorscheCallback<ResponseAddNewVehicle>(callback) {
        });
        return call;
    }

    /**
     * The request object is passed through as given; nothing is validated or filled in here.
     */
    public Call<ResponsePrivateNotifications> getUserNotifications(final RequestNotification requestNotification,
                                                                   final RPPCallback<ResponsePrivateNotifications> callback) {
        final Call<ResponsePrivateNotifications> call = PorscheAPI.getPorscheService(context).getUserNotifications(
                requestNotification
        );
        call.enqueue(new PorscheCallback<ResponsePrivateNotifications>(callback) {
        });
        return call;
    }

    /**
     * Same pass-through as getUserNotifications, but against the public endpoint.
     */
    public Call<ResponsePublicNotifications> getPublicNotifications(final RequestNotification requestNotification,
                                                                    final RPPCallback<ResponsePublicNotifications> callback) {
        final Call<ResponsePublicNotifications> call = PorscheAPI.getPorscheService(context).getPublicNotifications(
                requestNotification
        );
        call.enqueue(new PorscheCallback<ResponsePublicNotifications>(callback) {
        });
        return call;
    }

    /**
     * @param token push notification token
     */
    public Call<ResponseRegisterPushToken> registerPushToken(final String userID, final String token, final String deviceID,
                                                             final RPPCallback<ResponseRegisterPushToken> callback) {

        // An empty token ends the call with null and the callback is not invoked. userID and
        // deviceID are not checked and may be empty.
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        // Built field by field from the arguments, with the OS fixed to DEVICE_OS on every
        // registration.
        final RequestInsertNewDevice request = new RequestInsertNewDevice();
        request.setToken(token);
        request.setUserId(userID);
        request.setDeviceCode(deviceID);
        request.setDeviceOS(DEVICE_OS);

        final Call<ResponseRegisterPushToken> call = PorscheAPI.getPorscheService(context).insertNewDevice(
                request);
        call.enqueue(new PorscheCallback<ResponseRegisterPushToken>(callback) {
        });
        return call;

    }

    /**
     * Goes through a separate download service and a plain Retrofit Callback instead of the
     * adapter, so the raw OkHttp body reaches the caller, who must read and close it because an
     * open body holds the connection.
     */
    public Call<ResponseBody> downloadFile(final String fileUrl, final RPPCallback<ResponseBody> callback) {
        final Call<ResponseBody> call = PorscheAPI.getFileDownloadService().downloadFile(fileUrl);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
                // A cancelled call produces no callback at all, in either success or failure.
                if (call.isCanceled()) {
                    return;
                }
                // isSuccessful covers HTTP 200–299; any other status, e.g. 404, is reported as
                // "Unknown error." with code "-1", and the body is not delivered.
                if (response.isSuccessful()) {
                    if (callback != null) {
                        callback.onComplete(response.body(), null);
                    }
                } else {
                    if (callback != null) {
                        callback.onComplete(null, new RPPException("Unknown error.", SERVICE_CODE_UNKNOWN));
                    }
                }
            }

            @Override
            public void onFailure(final Call<ResponseBody> call, final Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                String message;
                // ConnectException is a SocketException subclass, so both land here;
                // SocketTimeoutException is not a SocketException, so it falls through to the
                // timeout branch. Every failure uses code "-1", and only the message differs.
                if (t instanceof ConnectException || t instanceof SocketException) {
                    message = "Connection error.";
                } else if (t instanceof TimeoutException || t instanceof SocketTimeoutException) {
                    message = "Timeout error.";
                } else {
                    message = "Unknown error.";
                }
                if (callback != null) {
                    callback.onComplete(null, new RPPException(message, SERVICE_CODE_UNKNOWN));
                }
            }
        });
        return call;
    }
}
