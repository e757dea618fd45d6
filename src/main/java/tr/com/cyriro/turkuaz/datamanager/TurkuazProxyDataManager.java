/*
 * Keeps the proxy's client-side settings and session values in memory, backed by a private
 * preferences file through TurkuazProxySharedPrefHelper, and builds request metadata such as the
 * user-agent JSON, accept language and device id. Most getters return a field and, when it is null
 * or empty, load it from preferences, usually under a lock kept for that one value. Setters write
 * preferences first and then the field. Customer parameters are stored as Gson JSON. Work orders
 * are fetched through TurkuazProxy with concurrent callers queued behind a single request, and a
 * non-empty result is kept in memory and never cleared here.
 */
package tr.com.cyriro.turkuaz.datamanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import tr.com.cyriro.turkuaz.network.RPPCallback;
import tr.com.cyriro.turkuaz.network.RPPException;
import tr.com.cyriro.turkuaz.network.TurkuazProxy;
import tr.com.cyriro.turkuaz.network.service.model.TurkuazCustomerParameter;
import tr.com.cyriro.turkuaz.network.service.model.TurkuazWorkOrder;

public class TurkuazProxyDataManager {
    private final Context context;
    private final TurkuazProxySharedPrefHelper sharePref;
    /**
     * Each lock object guards only the field declared after it, so different values can load in
     * parallel without blocking each other.
     */
    private final Object deviceIdObj = new Object();
    private       String deviceId;

    private final Object userAgentJsonObj = new Object();
    private       String userAgentJson;

    private String acceptLanguage;

    private final Object baseURLObj = new Object();
    private       String baseURL;

    private final Object appKeyObj = new Object();
    private String appKey;

    private final Object checkAppKeyObj = new Object();

    private final Object authTokenObj = new Object();
    private       String authToken;

    private final Object memberGUIDObj = new Object();
    private       String memberGUID;

    private final Object customerParameterObj = new Object();
    private       TurkuazCustomerParameter turkuazCustomerParameter;

    private final Gson gson;

    /**
     * True while a work-order request is outstanding; read and written only under the
     * turkuazWorkOrdersCallbacks lock.
     */
    private boolean turkuazWorkOrdersCallInProgress;

    private final Object brandCodeObj = new Object();
    private       String brandCode;

    /**
     * Cached work orders, guarded by the turkuazWorkOrdersCallbacks lock; once non-empty they are
     * handed out directly and no further request is made.
     */
    private final ArrayList<TurkuazWorkOrder> turkuazWorkOrders = new ArrayList<>();

    /**
     * Callbacks waiting on the outstanding request; they are drained in one batch when it answers.
     */
    private final ArrayList<TurkuazWorkOrderCallback<ArrayList<TurkuazWorkOrder>>> turkuazWorkOrdersCallbacks = new ArrayList<>();

    /**
     * Preference keys; renaming one leaves values already stored under the old key unreadable.
     */
    private static final String DEVICE_ID = "device_id";
    private static final String KEY_BASE_URL = "base_url";
    private static final String KEY_APP_KEY = "app_key";
    private static final String KEY_CHECK_APP_KEY = "check_app_key";
    private static final String KEY_AUTH_TOKEN = "auth_token";
    private static final String KEY_MEMBER_GUID = "member_guid";
    private static final String KEY_CUSTOMER_PARAMETER = "customer_parameter";
    private static final String KEY_BRAND_CODE = "brand_code";

    private static TurkuazProxyDataManager instance;

    /**
     * Double-checked creation of the singleton; only the application context is kept, so the
     * instance does not hold on to an activity passed in.
     */
    public static TurkuazProxyDataManager getInstance(Context context){
        if (instance == null) {
            synchronized (TurkuazProxyDataManager.class) {
                if (instance == null) {
                    instance = new TurkuazProxyDataManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private TurkuazProxyDataManager(Context context) {
        this.context = context;
        this.sharePref = TurkuazProxySharedPrefHelper.getInstance(context);
        this.gson = new Gson();
    }

    /**
     * Returns a random UUID created on first use and persisted, so the same id is reported across
     * launches until the preferences are cleared. An empty stored value, which is what the helper
     * returns for a missing key, triggers generation.
     */
    private String getDeviceId() {
        if (deviceId == null) {
            synchronized (deviceIdObj) {
                if (deviceId == null) {
                    deviceId = sharePref.getString(DEVICE_ID);
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = UUID.randomUUID().toString();
                        sharePref.save(DEVICE_ID, deviceId);
                    }
                }
            }
        }
        return deviceId;
    }

    /**
     * Cached after the first non-empty read, so a later change of the system locale is not picked
     * up; a Turkish default locale gives "tr".
     */
    public String getAcceptLanguage() {
        if (TextUtils.isEmpty(acceptLanguage)) {
            acceptLanguage = Locale.getDefault().getLanguage();
        }
        return acceptLanguage;
    }

    /**
     * Built once and cached. The inner map is serialized first and stored as a string value, so
     * the result holds escaped JSON, e.g. {"Android":"{\"OS\":\"30\",...}"} on SDK 30.
     */
    public String getUserAgentJson() {
        if (userAgentJson == null) {
            synchronized (userAgentJsonObj) {
                if (userAgentJson == null) {
                    Map<String, String> agentInnerMap = new HashMap<>();

                    agentInnerMap.put("OS", String.valueOf(Build.VERSION.SDK_INT));

                    agentInnerMap.put("Device", Build.DEVICE);

                    agentInnerMap.put("UUID", getDeviceId());

                    try {
                        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        agentInnerMap.put("Build", String.valueOf(packageInfo.versionCode));
                        agentInnerMap.put("Bundle", packageInfo.packageName);
                    } catch (PackageManager.NameNotFoundException e) {
                        agentInnerMap.put("Bundle", context.getPackageName());
                    }


                    JSONObject inner = new JSONObject(agentInnerMap);

                    Map<String, String> agentMap = new HashMap<>();
                    agentMap.put("Android", inner.toString());
                    JSONObject main = new JSONObject(agentMap);

                    userAgentJson = main.toString();
                }
            }
        }
        return userAgentJson;
    }

    /**
     * Persists before updating memory, under the same lock getBaseURL uses when it loads.
     */
    public void setBaseURL(String baseURL) {
        synchronized (baseURLObj) {
            sharePref.save(KEY_BASE_URL, baseURL);
            this.baseURL = baseURL;
        }
    }

    /**
     * With nothing stored this returns the empty string, and because the field stays empty the
     * preferences lookup repeats on every call.
     */
    public String getBaseURL() {
        if (TextUtils.isEmpty(baseURL)) {
            synchronized (baseURLObj) {
                if (TextUtils.isEmpty(baseURL)) {
                    baseURL = sharePref.getString(KEY_BASE_URL);
                }
            }
        }
        return baseURL;
    }

    public void setAppKey(String appKey) {
        synchronized (appKeyObj) {
            sharePref.save(KEY_APP_KEY, appKey);
            this.appKey = appKey;
        }
    }

    public String getAppKey() {
        if (TextUtils.isEmpty(appKey)) {
            synchronized (appKeyObj) {
                if (TextUtils.isEmpty(appKey)) {
                    appKey = sharePref.getString(KEY_APP_KEY);
                }
            }
        }
        return appKey;
    }

    public void setCheckAppKey(boolean checkAppKey) {
        synchronized (checkAppKeyObj) {
            sharePref.save(KEY_CHECK_APP_KEY, checkAppKey);
        }
    }

    /**
     * Not cached: reads preferences on each call and defaults to true when never set.
     */
    public boolean shouldCheckAppKey() {
        synchronized (checkAppKeyObj) {
            return sharePref.getBoolean(KEY_CHECK_APP_KEY, true);
        }
    }

    /**
     * Writes only when the value changes; TextUtils.equals treats two nulls as equal, so clearing
     * an already-null token does nothing.
     */
    public void setAuthToken(String authToken) {
        synchronized (authTokenObj) {
            if (!TextUtils.equals(this.authToken, authToken)) {
                sharePref.save(KEY_AUTH_TOKEN, authToken);
                this.authToken = authToken;
            }
        }
    }

    /**
     * Reloads from preferences whenever the in-memory token is null or empty, returning "" if none
     * was ever stored.
     */
    public String getAuthToken() {
        if (TextUtils.isEmpty(authToken)) {
            authToken = sharePref.getString(KEY_AUTH_TOKEN);
        }
        return authToken;
    }


    public void setMemberGUID(String memberGUID) {
        synchronized (memberGUIDObj) {
            if (!TextUtils.equals(this.memberGUID, memberGUID)) {
                sharePref.save(KEY_MEMBER_GUID, memberGUID);
                this.memberGUID = memberGUID;
            }
        }
    }

    /**
     * Same load rule as getAuthToken: an empty field is refilled from preferences, and "" comes
     * back when nothing is stored.
     */
    public String getMemberGUID() {
        if (TextUtils.isEmpty(memberGUID)) {
            memberGUID = sharePref.getString(KEY_MEMBER_GUID);
        }
        return memberGUID;
    }

    public void setBrandCode(String brandCode) {
        synchronized (brandCodeObj) {
            sharePref.save(KEY_BRAND_CODE, brandCode);
            this.brandCode = brandCode;
        }
    }

    public String getBrandCode() {
        if (TextUtils.isEmpty(brandCode)) {
            synchronized (brandCodeObj) {
                if (TextUtils.isEmpty(brandCode)) {
                    brandCode = sharePref.getString(KEY_BRAND_CODE);
                }
            }
        }
        return brandCode;
    }

    /**
     * A null argument deletes the stored JSON, so after a restart getTurkuazCustomerParameter
     * finds nothing; any other value is saved as Gson JSON.
     */
    public void saveCustomerParameter(final TurkuazCustomerParameter turkuazCustomerParameter) {
        synchronized (customerParameterObj){
            this.turkuazCustomerParameter = turkuazCustomerParameter;
            if (this.turkuazCustomerParameter != null) {
                sharePref.save(KEY_CUSTOMER_PARAMETER, gson.toJson(turkuazCustomerParameter));
            } else {
                sharePref.remove(KEY_CUSTOMER_PARAMETER);
            }
        }
    }

    /**
     * Deserializes the stored JSON on first access. With nothing stored the helper returns "",
     * Gson gives null for empty input, and the field stays null, so the lookup is retried next
     * call.
     */
    public TurkuazCustomerParameter getTurkuazCustomerParameter() {
        if (this.turkuazCustomerParameter == null) {
            synchronized (customerParameterObj) {
                if (this.turkuazCustomerParameter == null) {
                    String customerParameter = sharePref.getString(KEY_CUSTOMER_PARAMETER);
                    turkuazCustomerParameter = gson.fromJson(customerParameter, TurkuazCustomerParameter.class);
                }
            }
        }
        return turkuazCustomerParameter;
    }

    /**
     * Example: calls A and B arrive before any response; A queues its callback, sets the flag and
     * starts the request, B only queues. When 3 orders arrive both get the shared list with
     * success true, and a later call C is answered at once from the cache.
     */
    public void getTurkuazCustomerWorkOrdes(TurkuazWorkOrderCallback<ArrayList<TurkuazWorkOrder>> callback) {
        synchronized (turkuazWorkOrdersCallbacks) {
            // Callers receive the cached list itself, not a copy, so any change a caller makes is
            // seen by every later caller.
            if (!turkuazWorkOrders.isEmpty()) {
                if (callback != null) {
                    callback.onComplete(turkuazWorkOrders, true);
                }
                return;
            }

            if (callback != null) {
                turkuazWorkOrdersCallbacks.add(callback);
            }

            // A request is already pending; the callback just queued will be served by its answer.
            if (turkuazWorkOrdersCallInProgress) {
                return;
            }

            turkuazWorkOrdersCallInProgress = true;
        }

        // Issued after the lock is released; a null callback still starts a fetch, which then only
        // fills the cache.
        TurkuazProxy.getInstance(context).customerWorkOrders(new RPPCallback<ArrayList<TurkuazWorkOrder>>() {
            @Override
            public void onComplete(ArrayList<TurkuazWorkOrder> responseArray, RPPException exception) {
                synchronized (turkuazWorkOrdersCallbacks) {
                    boolean success = false;
                    // An empty list counts as failure and is not cached, so the queued callbacks
                    // get the empty list with false and the next call fetches again.
                    if (exception == null && responseArray != null && !responseArray.isEmpty()) {
                        turkuazWorkOrders.addAll(responseArray);
                        success = true;
                    }

                    // Clearing the queue and resetting the flag before the callbacks run lets a
                    // later call, one made from a callback too, start a fresh request.
                    ArrayList<TurkuazWorkOrderCallback<ArrayList<TurkuazWorkOrder>>> callbacks = new ArrayList<>(turkuazWorkOrdersCallbacks);
                    turkuazWorkOrdersCallbacks.clear();

                    turkuazWorkOrdersCallInProgress = false;

                    // Callbacks run while the lock is still held; the lock is reentrant, so a
                    // callback on this thread can call back into this class.
                    for (TurkuazWorkOrderCallback turkuazWorkOrderCallback : callbacks) {
                        if (turkuazWorkOrderCallback != null) {
                            turkuazWorkOrderCallback.onComplete(turkuazWorkOrders, success);
                        }
                    }
                }
            }
        });
    }


    /**
     * A false flag means the request failed or returned nothing; the list passed is then the
     * cache, which is still empty.
     */
    public interface TurkuazWorkOrderCallback<T extends ArrayList<TurkuazWorkOrder>>{
        void onComplete(T turkuazWorkOrders, boolean succes);
    }
}
