/*
 * Keeps the app-wide session and cached reference data: the signed-in member and a communication
 * form, both stored as JSON through encrypted preferences, plus the vehicle model list fetched
 * from the remote proxy. One instance is built from the application context; its constructor
 * restores any saved member and starts the model fetch. Login changes go through setLogin, which
 * registers the push token, broadcasts a local intent and updates the Turkuaz customer parameters.
 * Model requests are shared: callers queue callbacks and one network call answers all of them.
 */
package tr.com.cyriro.porsche.datamanager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.ArrayList;

import timber.log.Timber;

import tr.com.cyriro.lib.datamanager.SharedPrefHelper;
import tr.com.cyriro.porsche.common.Constants;
import tr.com.cyriro.porsche.network.RPPCallback;
import tr.com.cyriro.porsche.network.RPPException;
import tr.com.cyriro.porsche.network.RemoteProcedureProxy;
import tr.com.cyriro.porsche.network.domain.carrier.request.RequestCommunicationForm;
import tr.com.cyriro.porsche.network.domain.carrier.response.models.ResponseBodyModels;
import tr.com.cyriro.porsche.network.domain.carrier.response.models.ResponseModels;
import tr.com.cyriro.porsche.network.domain.carrier.response.models.ResultModels;
import tr.com.cyriro.porsche.network.domain.carrier.response.notifications.ResponseRegisterPushToken;
import tr.com.cyriro.porsche.network.domain.model.PorscheMember;
import tr.com.cyriro.porsche.network.domain.model.PorscheVehicleModel;
import tr.com.cyriro.turkuaz.network.TurkuazProxy;
import tr.com.cyriro.turkuaz.network.service.model.TurkuazCustomerParameter;

public class DataManager {
    private static final String KEY_USER = "user";
    private static final String COMMUNICATION_FORM = "communication_form";

    /**
     * Created lazily in getInstance behind a double-checked lock on the class.
     */
    private static DataManager instance;

    private final Context context;

    private Gson gson;

    private PorscheMember member;
    private boolean login;
    private RequestCommunicationForm communicationForm;
    private final ArrayList<PorscheVehicleModel> porscheVehicleModels = new ArrayList<>();
    private final ArrayList<PorscheVehicleModelCallback<ArrayList<PorscheVehicleModel>>> porscheVehicleModelsCallbacks = new ArrayList<>();
    /**
     * True while a models request is in flight. It is guarded by the callbacks list's lock, so
     * only one request runs at a time.
     */
    private boolean porscheVehicleModelsCallInProgress;

    private DataManager(Context context) {
        this.context = context.getApplicationContext();
        // Restoring the saved member also sets the login state. Passing a null callback to the
        // model loader only starts the request, so the list is already warm for later callers.
        getMember();
        addPorscheVehicleModelsCallback(null);
    }

    public static DataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null)
                    instance = new DataManager(context.getApplicationContext());
            }
        }
        return instance;
    }

    private SharedPrefHelper getPrefs() {
        return SharedPref.getInstance(context);
    }

    private Gson getGson() {
        if (gson == null)
            gson = new Gson();
        return gson;
    }

    /**
     * Reads storage only while no member is cached. A stored record without a member ID is treated
     * as invalid and wiped via logout; otherwise the member is marked logged in.
     */
    public PorscheMember getMember() {
        if (member == null) {
            String userJson = getPrefs().getStringCrypt(KEY_USER);
            if (!TextUtils.isEmpty(userJson)) {
                member = getGson().fromJson(userJson, PorscheMember.class);
                if (TextUtils.isEmpty(member.getMemberID())) {
                    logout();
                } else
                    setLogin(true);
            }
        }
        return member;
    }

    /**
     * A null member, or one with an empty ID, logs out and returns false. The field must be set
     * before setLogin(true), because setLogin reads the name, email and phone from it.
     */
    public boolean saveMember(PorscheMember member) {
        if (TextUtils.isEmpty(member == null ? null : member.getMemberID())) {
            logout();
            return false;
        }

        this.member = member;
        setLogin(true);

        String json = getGson().toJson(member);
        getPrefs().saveCrypt(KEY_USER, json);

        LocalBroadcastManager
                .getInstance(context)
                .sendBroadcast(new Intent(Constants.ACTION_UPDATE_USER_RECEIVER));

        return true;
    }

    /**
     * Does nothing without a Firebase token. When logged out, the user ID sent is an empty string.
     * The server's response is ignored.
     */
    public void sendDeviceToken() {
        String token = FirebaseInstanceId.getInstance().getToken();
        if (token == null)
            return;

        String userId = getUserId();
        String deviceId = getPrefs().getDeviceId();

        RemoteProcedureProxy
                .getInstance(context)
                .registerPushToken(userId, token, deviceId, new RPPCallback<ResponseRegisterPushToken>() {
                    @Override
                    public void onComplete(ResponseRegisterPushToken responseRegisterPushToken, RPPException rppException) {
                        //do nothing
                    }
                });
    }

    public void logout() {
        member = null;
        setLogin(false);
        getPrefs().removeCrypt(KEY_USER);
    }

    public boolean isLogin() {
        return login;
    }

    /**
     * Compares against the previous value. The token is sent only on a false-to-true transition,
     * and the broadcast only when the value changes. The Turkuaz parameters, however, are rebuilt
     * on every call with true, for example on each saveMember.
     */
    private void setLogin(boolean login) {
        boolean init = this.login;
        this.login = login;
        if (!init && login)
            sendDeviceToken();

        if (init != login)
            LocalBroadcastManager
                    .getInstance(context)
                    .sendBroadcast(new Intent(Constants.ACTION_LOGIN_RECEIVER));

        if (login) {
            TurkuazCustomerParameter customerParameters = new TurkuazCustomerParameter.Builder()
                    .name(member.getName())
                    .surname(member.getSurname())
                    .birthDate(null)
                    .callingWebsiteNumber(100)
                    .email(member.getEmail())
                    .ownerBranchId(-1)
                    .ownerId(-1)
                    .gsm(member.getMobilePhone())
                    .lastServiceFirmId(0)
                    .licencePlate(null)
                    .identityNo(null)
                    .build();
            TurkuazProxy.getInstance(context).setCustomerParameters(customerParameters);
        } else
            TurkuazProxy.getInstance(context).setCustomerParameters(null);
    }

    /**
     * Returns an empty string rather than null when logged out.
     */
    public String getUserId() {
        String id = isLogin() ? member.getMemberID() : null;
        return id == null ? "" : id;
    }

    public String getDeviceId() {
        return getPrefs().getDeviceId();
    }

    /**
     * Builds images/user-<id>.jpg under the app's internal files directory, creating the folder if
     * needed; a logged-out user gives user-.jpg. Returns null if the folder cannot be created or
     * any exception is thrown.
     */
    public File getUserPhotoFile() {
        File imagePath = null;
        try {
            imagePath = new File(context.getFilesDir(), "images/");
            boolean isCreatingDirectorySuccess = imagePath.exists();
            if (!isCreatingDirectorySuccess)
                isCreatingDirectorySuccess = imagePath.mkdirs();
            if (isCreatingDirectorySuccess) {
                String fileName = String.format("user-%s.jpg", getUserId());
                return new File(imagePath, fileName);
            } else
                Timber.wtf("Creating Directory Error!");
        } catch (Exception e) {
            Timber.e(e);
        }
        return null;
    }

    /**
     * Caches and persists in one step, so getCommunicationForm then returns this object without
     * rereading storage.
     */
    public void setCommunicationForm(RequestCommunicationForm communicationForm) {
        this.communicationForm = communicationForm;
        getPrefs().saveCrypt(COMMUNICATION_FORM, getGson().toJson(communicationForm));
    }

    /**
     * Loads from storage once. Missing or malformed stored JSON falls back to a new empty form, so
     * this never returns null.
     */
    public RequestCommunicationForm getCommunicationForm() {
        if (communicationForm == null) {
            String data = getPrefs().getStringCrypt(COMMUNICATION_FORM);
            try {
                communicationForm = getGson().fromJson(data, RequestCommunicationForm.class);
            } catch (JsonSyntaxException e) {
                //do nothing
            }

            if (communicationForm == null)
                communicationForm = new RequestCommunicationForm();
        }
        return communicationForm;
    }

    /**
     * If models are already cached, the callback runs at once with success true and is not queued.
     * Otherwise it is queued and, unless a request is already running, one request is started
     * outside the lock. The same callback is returned so the caller can later pass it to
     * removePorscheVehicleModelsCallback.
     */
    public PorscheVehicleModelCallback<ArrayList<PorscheVehicleModel>> addPorscheVehicleModelsCallback(PorscheVehicleModelCallback<ArrayList<PorscheVehicleModel>> callback) {
        synchronized (porscheVehicleModelsCallbacks) {
            if (!porscheVehicleModels.isEmpty()) {
                if (callback != null)
                    callback.onComplete(porscheVehicleModels, true);
                return callback;
            }

            if (callback != null)
                porscheVehicleModelsCallbacks.add(callback);

            if (porscheVehicleModelsCallInProgress)
                return callback;

            porscheVehicleModelsCallInProgress = true;
        }

        RemoteProcedureProxy
                .getInstance(context)
                .models(new RPPCallback<ResponseModels>() {
                    @Override
                    public void onComplete(ResponseModels responseModels, RPPException rppException) {
                        synchronized (porscheVehicleModelsCallbacks) {
                            ArrayList<PorscheVehicleModel> models = null;
                            if (rppException == null && responseModels != null) {
                                ResultModels result = responseModels.getResult();
                                if (result != null) {
                                    ResponseBodyModels body = result.getBody();
                                    if (body != null)
                                        models = body.getModels();
                                }
                            }

                            // An empty or missing list counts as failure and leaves the cache
                            // empty, so the next add call starts a new request. Every queued
                            // callback receives the shared cached list itself rather than a copy.
                            boolean success = models != null && !models.isEmpty();
                            if (success)
                                porscheVehicleModels.addAll(models);

                            for (PorscheVehicleModelCallback modelCallback : porscheVehicleModelsCallbacks)
                                if (modelCallback != null)
                                    modelCallback.onComplete(porscheVehicleModels, success);
                            // Clearing the queue and the flag together under the lock means a
                            // later caller either hits the cache or starts a fresh request.
                            porscheVehicleModelsCallbacks.clear();
                            porscheVehicleModelsCallInProgress = false;
                        }
                    }
                });
        return callback;
    }

    /**
     * Only affects callbacks still waiting on a request; delivered callbacks have already left the
     * queue.
     */
    public void removePorscheVehicleModelsCallback(PorscheVehicleModelCallback<ArrayList<PorscheVehicleModel>> callback) {
        synchronized (porscheVehicleModelsCallbacks) {
            porscheVehicleModelsCallbacks.remove(callback);
        }
    }

    public interface PorscheVehicleModelCallback<T extends ArrayList<PorscheVehicleModel>> {
        void onComplete(T porscheVehicleModels, boolean success);
    }
}
