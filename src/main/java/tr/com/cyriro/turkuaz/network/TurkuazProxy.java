/*
 * Wraps the remote service as an app-wide singleton that turns each endpoint into an asynchronous
 * Retrofit call and reports results through RPPCallback. Customer-bound endpoints first need a
 * member GUID. Concurrent requests are queued in memberGUIDCalls so one GUID fetch serves all of
 * them, and then each queued call is either enqueued or failed. Configuration and the customer
 * parameter live in TurkuazProxyDataManager, so setCustomerParameters has to run before
 * customer-bound calls can succeed. Vehicle results are filtered by brand and feed a cached
 * hasVehicles flag, and a change to that flag is announced with a local broadcast.
 */
package tr.com.cyriro.turkuaz.network;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

import retrofit2.Call;

import tr.com.cyriro.turkuaz.datamanager.TurkuazProxyDataManager;
import tr.com.cyriro.turkuaz.network.service.TurkuazWebAPI;
import tr.com.cyriro.turkuaz.network.service.TurkuazWebApiCallback;
import tr.com.cyriro.turkuaz.network.service.model.TakeAppointmentRequest;
import tr.com.cyriro.turkuaz.network.service.model.TurkuazCustomerParameter;
import tr.com.cyriro.turkuaz.network.service.model.TurkuazDealerService;
import tr.com.cyriro.turkuaz.network.service.model.TurkuazRecall;
import tr.com.cyriro.turkuaz.network.service.model.TurkuazVehicle;
import tr.com.cyriro.turkuaz.network.service.model.TurkuazWorkOrder;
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
import tr.com.cyriro.turkuaz.network.service.response.dealer.ResponseTurkuazDealers;
import tr.com.cyriro.turkuaz.network.service.response.memberguid.ResponseTurkuazMemberGUID;
import tr.com.cyriro.turkuaz.network.service.response.recall.ResponseTurkuazRecalls;
import tr.com.cyriro.turkuaz.network.service.response.vehicle.ResponseTurkuazVehicles;
import tr.com.cyriro.turkuaz.network.service.response.work_orders.ResponseTurkuazWorkOrders;

public class TurkuazProxy {
    /**
     * Sent by setHasVehicles whenever the cached vehicle flag flips. The intent carries no extras,
     * so receivers call hasVehicles() to read the new value.
     */
    public static final String ACTION_HAS_VEHICLES_RECEIVER = "tr.com.cyriro.turkuaz.ACTION_HAS_VEHICLES_RECEIVER";

    /**
     * Guards only the creation of instance in getInstance. The GUID queue uses the memberGUIDCalls
     * monitor instead.
     */
    private static final Object lock = new Object();
    private static TurkuazProxy instance;
    private static final String TAG = TurkuazProxy.class.getSimpleName();

    /**
     * Always the application context, as stored by getInstance. It is used to look up the web
     * service, to build callbacks and to send broadcasts.
     */
    private final Context context;

    private final TurkuazProxyDataManager turkuazProxyDataManager;
    /**
     * True while a member GUID request is outstanding. It is read and written only while holding
     * the memberGUIDCalls monitor and is cleared by takeMemberGUIDCalls.
     */
    private boolean memberGUIDCallInProgress;
    /**
     * Requests waiting for the current GUID fetch, each holding its prepared Call, the caller's
     * callback for errors and the internal callback that enqueues the Call. The list is also the
     * lock object for the whole GUID queue.
     */
    private final ArrayList<MemberGUIDCall> memberGUIDCalls = new ArrayList<>();

    /**
     * Three states: null until the first vehicle result is applied, then true or false.
     * hasVehicles() reports null as false but starts a fetch.
     */
    private Boolean hasVehicles;

    /**
     * Service codes for RPPException. Every error built locally in this class uses
     * SERVICE_CODE_UNKNOWN as its service code.
     */
    public static final int SERVICE_CODE_SUCCESS = 1;
    public static final int SERVICE_CODE_UNKNOWN = -1;

    public static boolean DEBUG = false;

    public static TurkuazProxy getInstance(Context context) {
        synchronized (lock) {
            // Created once under lock. Later calls ignore their context argument and return the
            // first instance.
            if (instance == null) {
                // The application context is stored so the singleton does not keep whichever
                // component Context was passed in.
                instance = new TurkuazProxy(context.getApplicationContext());
            }
            return instance;
        }
    }

    private TurkuazProxy(Context context) {
        this.context = context;
        turkuazProxyDataManager = TurkuazProxyDataManager.getInstance(context);
    }

    /**
     * These setters only forward to the data manager. The brand code is read when each request is
     * built and, for vehicles, again when the result is filtered, so a change affects later
     * requests rather than Calls already created.
     */
    public void setBaseURL(String baseURL) {
        turkuazProxyDataManager.setBaseURL(baseURL);
    }

    public void setAppKey(String appKey) {
        turkuazProxyDataManager.setAppKey(appKey);
    }

    public void setCheckAppKey(boolean checkAppKey) {
        turkuazProxyDataManager.setCheckAppKey(checkAppKey);
    }

    public void setBrandCode(String brandCode) {
        turkuazProxyDataManager.setBrandCode(brandCode);
    }

    /**
     * A null parameter marks the user as having no vehicles. A non-null one is saved first and then
     * starts a vehicle fetch for it, since an earlier answer belongs to the customer before.
     */
    public void setCustomerParameters(TurkuazCustomerParameter turkuazCustomerParameter) {
        // Saving comes before the branch because the GUID fetch that getVehicles starts reads the
        // parameter back from the data manager.
        turkuazProxyDataManager.saveCustomerParameter(turkuazCustomerParameter);
        if (turkuazCustomerParameter == null) {
            setHasVehicles(false);
        } else {
            // With a null callback no caller hears the result; only setHasVehicles runs. A GUID
            // failure goes to that null external callback, so hasVehicles then keeps its old
            // value.
            getVehicles(null);
        }
    }

    /**
     * Reports MISSING_PARAMATER synchronously on the caller's thread, before any request exists.
     * With a null callback it does nothing.
     */
    private void errorMissingParamater(RPPCallback<?> callback) {
        if (callback != null) {
            callback.onComplete(null, new RPPException(null, "Unknown error", RPPException.MISSING_PARAMATER, SERVICE_CODE_UNKNOWN));
        }
    }

    /**
     * Same as errorMissingParamater, but SERVICE_CODE_UNKNOWN is also used as the error code.
     */
    private void errorUnknown(RPPCallback<?> callback) {
        if (callback != null) {
            callback.onComplete(null, new RPPException(null, "Unknown error", SERVICE_CODE_UNKNOWN, SERVICE_CODE_UNKNOWN));
        }
    }

    /**
     * Empties the queue and resets the flag before the queued calls are notified, so a caller, one
     * calling from a callback too, finds an empty queue and starts a fresh request instead of
     * waiting for one that has finished. Called with memberGUIDCalls locked.
     */
    private ArrayList<MemberGUIDCall> takeMemberGUIDCalls() {
        ArrayList<MemberGUIDCall> calls = new ArrayList<>(memberGUIDCalls);
        memberGUIDCalls.clear();
        memberGUIDCallInProgress = false;
        return calls;
    }

    // Queues the given call and fetches the member GUID once; all queued calls are notified when it arrives.
    private Call<ResponseTurkuazMemberGUID> getTurkuazMemberGUID(Call<?> call, RPPCallback<?> externalCallback, final RPPCallback<String> internalCallback) {
        // Adding the call and checking the flag in one locked step lets only the first of several
        // concurrent callers go on to fetch. Later callers return null and are notified from the
        // same response.
        synchronized (memberGUIDCalls) {
            memberGUIDCalls.add(new MemberGUIDCall(call, externalCallback, internalCallback));
            if (memberGUIDCallInProgress) {
                return null;
            }
            memberGUIDCallInProgress = true;
        }

        // Read outside the lock. Callers that join the queue between here and the notification
        // below are still covered, because takeMemberGUIDCalls drains whatever is queued at that
        // moment.
        final TurkuazCustomerParameter turkuazCustomerParameter = turkuazProxyDataManager.getTurkuazCustomerParameter();
        if (turkuazCustomerParameter == null) {
            synchronized (memberGUIDCalls) {
                Log.w(TAG, "Tukuaz CustomerParameter model must be setted before call Turkuaz Proxy");
                RPPException rppException = new RPPException(null, "Unknown error", RPPException.MISSING_PARAMATER, SERVICE_CODE_UNKNOWN);
                // Every queued call fails with MISSING_PARAMATER through its external callback. No
                // internal callback runs, so none of the prepared Calls is ever enqueued.
                for (MemberGUIDCall memberGUIDCall : takeMemberGUIDCalls()) {
                    // A Call that its caller has already cancelled gets no notification at all.
                    if (!memberGUIDCall.call.isCanceled() && memberGUIDCall.externalCallback != null) {
                        memberGUIDCall.externalCallback.onComplete(null, rppException);
                    }
                }
                return null;
            }
        }
        // Only the thread that set the flag gets here, so one network request serves every queued
        // call.
        Call<ResponseTurkuazMemberGUID> memberGUIDRequest = TurkuazWebAPI.getTurkuazWebApiService(context)
                .getMemberGUID(turkuazCustomerParameter.getName(), turkuazCustomerParameter.getSurname(),
                        turkuazCustomerParameter.getOwnerId(), turkuazCustomerParameter.getOwnerBranchId(),
                        turkuazCustomerParameter.getEmail(), turkuazCustomerParameter.getGsm(),
                        turkuazCustomerParameter.getIdentityNo(), turkuazCustomerParameter.getBirthDate(),
                        turkuazCustomerParameter.getLastServiceFirmId(), turkuazCustomerParameter.getLicencePlate(),
                        turkuazCustomerParameter.getCallingWebsiteNumber());
        memberGUIDRequest.enqueue(new TurkuazWebApiCallback<ResponseTurkuazMemberGUID>(context, null) {
            @Override
            public void onSuccess(ResponseTurkuazMemberGUID result) {
                synchronized (memberGUIDCalls) {
                    String memberGUID = result.body;
                    // The GUID is stored before any queued call is notified, even when it is
                    // empty, so anything reading it from the data manager sees the new value by
                    // the time the prepared Calls are enqueued.
                    TurkuazProxyDataManager.getInstance(context).setMemberGUID(memberGUID);
                    RPPException rppException = null;
                    // An empty body counts as a failure with code UNAUTHENTICATED. In that case only
                    // external callbacks are invoked, and internal callbacks receive nothing.
                    if (TextUtils.isEmpty(memberGUID)) {
                        rppException = new RPPException(null, "Unknown error", RPPException.UNAUTHENTICATED, SERVICE_CODE_UNKNOWN);
                    }
                    for (MemberGUIDCall memberGUIDCall : takeMemberGUIDCalls()) {
                        // Cancelled Calls are skipped in both branches, so cancelling before the
                        // GUID arrives means neither of that call's callbacks runs.
                        if (!memberGUIDCall.call.isCanceled()) {
                            if (rppException == null) {
                                if (memberGUIDCall.internalCallback != null) {
                                    // Each internal callback receives the GUID. The internal
                                    // callbacks in this class ignore that argument and just
                                    // enqueue their prepared Call.
                                    memberGUIDCall.internalCallback.onComplete(memberGUID, null);
                                }
                            } else {
                                if (memberGUIDCall.externalCallback != null) {
                                    memberGUIDCall.externalCallback.onComplete(null, rppException);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(RPPException rppException) {
                synchronized (memberGUIDCalls) {
                    // Service or network failures reach only external callbacks, so no queued Call
                    // is sent. Because the flag is reset, the next customer-bound request retries
                    // the GUID fetch.
                    for (MemberGUIDCall memberGUIDCall : takeMemberGUIDCalls()) {
                        if (!memberGUIDCall.call.isCanceled() && memberGUIDCall.externalCallback != null) {
                            memberGUIDCall.externalCallback.onComplete(null, rppException);
                        }
                    }
                }
            }
        });
        // Callers that joined an existing fetch, or that hit the missing-parameter case, get null
        // instead.
        return memberGUIDRequest;
    }

    public Call<ResponseCustomerId> getCustomerId(final RPPCallback<Integer> callback) {
        // The Call is built first and handed both to the GUID queue and back to the caller. The
        // caller can therefore cancel it before it is sent, and a cancelled Call is left out of
        // every notification.
        final Call<ResponseCustomerId> call = TurkuazWebAPI.getTurkuazWebApiService(context)
                .getCustomerId();

        getTurkuazMemberGUID(call, callback, new RPPCallback<String>() {
            @Override
            public void onComplete(String memberGUID, RPPException rppException) {
                // The caller's callback is also given to TurkuazWebApiCallback. This onSuccess
                // only checks the body, and a null body is reported as an error carrying the
                // header's retCode.
                call.enqueue(new TurkuazWebApiCallback<ResponseCustomerId>(context, callback) {
                    @Override
                    public void onSuccess(ResponseCustomerId result) {
                        if (callback != null) {
                            if (result.body != null) {
                                callback.onComplete(result.body, null);
                            } else {
                                callback.onComplete(null, new RPPException("Unknown error", SERVICE_CODE_UNKNOWN, result.header.retCode));
                            }
                        }
                    }
                });
            }
        });

        return call;
    }

    public Call<ResponseTurkuazVehicles> getVehicles(final RPPCallback<ArrayList<TurkuazVehicle>> callback) {
        final Call<ResponseTurkuazVehicles> call = TurkuazWebAPI.getTurkuazWebApiService(context).getVehicles();
        // The caller's callback is the external one, so a GUID failure reaches the caller but does
        // not touch the hasVehicles cache.
        getTurkuazMemberGUID(call, callback, new RPPCallback<String>() {
            @Override
            public void onComplete(String memberGUID, RPPException rppException) {
                // The wrapper passed to TurkuazWebApiCallback stands in for the caller's callback.
                // It forwards whatever it receives, then treats a null or empty list as having no
                // vehicles.
                call.enqueue(new TurkuazWebApiCallback<ResponseTurkuazVehicles>(context, new RPPCallback<ArrayList<TurkuazVehicle>>() {
                    @Override
                    public void onComplete(ArrayList<TurkuazVehicle> turkuazVehicles, RPPException rppException) {
                        if (callback != null) {
                            callback.onComplete(turkuazVehicles, rppException);
                        }
                        boolean hasVehicles = turkuazVehicles != null ? !turkuazVehicles.isEmpty() : false;
                        setHasVehicles(hasVehicles);
                    }
                }) {
                    @Override
                    public void onSuccess(ResponseTurkuazVehicles result) {
                        boolean hasVehicles = false;
                        if (result.body != null) {
                            // Read again when the result arrives, so a brand code changed while
                            // the request was in flight is the one applied.
                            String brandCode = TurkuazProxyDataManager.getInstance(context).getBrandCode();
                            // With no brand code set, the list is kept exactly as returned.
                            // Otherwise only vehicles that have no endDate and a matching brand
                            // stay. For brand X and vehicles A (X, no endDate), B (X, endDate set)
                            // and C (Y), only A remains and hasVehicles becomes true.
                            if (!TextUtils.isEmpty(brandCode)) {
                                ArrayList<TurkuazVehicle> vehicles = new ArrayList<>();
                                for (TurkuazVehicle turkuazVehicle : result.body) {
                                    // Calling equals on the configured code means a vehicle whose
                                    // brandCode is null is simply dropped.
                                    if (turkuazVehicle.endDate == null && brandCode.equals(turkuazVehicle.brandCode)) {
                                        vehicles.add(turkuazVehicle);
                                    }
                                }
                                result.body = vehicles;
                            }
                            // Taken from the filtered list, so a customer who owns only vehicles
                            // of other brands gets false.
                            hasVehicles = !result.body.isEmpty();
                            if (callback != null) {
                                callback.onComplete(result.body, null);
                            }
                        } else {
                            if (callback != null) {
                                callback.onComplete(null, new RPPException("Unknown error", SERVICE_CODE_UNKNOWN, result.header.retCode));
                            }
                        }
                        // Runs after the caller's callback on every success path. A null body also
                        // counts as having no vehicles.
                        setHasVehicles(hasVehicles);
                    }
                });
            }
        });

        return call;
    }

    public Call<ResponseTurkuazDealers> getDealers(final RPPCallback<ArrayList<TurkuazDealerService>> callback) {
        // Not gated by the GUID. The request is enqueued at once with the brand code current at
        // build time.
        final Call<ResponseTurkuazDealers> call = TurkuazWebAPI.getTurkuazWebApiService(context)
                .getDealers(turkuazProxyDataManager.getBrandCode());

        call.enqueue(new TurkuazWebApiCallback<ResponseTurkuazDealers>(context, callback) {
            @Override
            public void onSuccess(ResponseTurkuazDealers result) {
                if (callback != null) {
                    if (result.body != null) {
                        // A missing body and a missing dealerServices list both produce the same
                        // error, carrying the header's retCode.
                        if (result.body.dealerServices != null) {
                            callback.onComplete(result.body.dealerServices, null);
                        } else {
                            callback.onComplete(null, new RPPException("Unknown error", SERVICE_CODE_UNKNOWN, result.header.retCode));
                        }
                    } else {
                        callback.onComplete(null, new RPPException("Unknown error", SERVICE_CODE_UNKNOWN, result.header.retCode));
                    }
                }
            }
        });

        return call;
    }

    public Call<ResponseTakeAppointment> takeAppointment(TakeAppointmentRequest request, final RPPCallback<ResponseTakeAppointment> callback) {
        final Call<ResponseTakeAppointment> call = TurkuazWebAPI.getTurkuazWebApiService(context)
                .getAppointment(request);

        // Like the other appointment methods below, this sends without a GUID and hands over the
        // whole response object, header included, rather than an unwrapped body.
        call.enqueue(new TurkuazWebApiCallback<ResponseTakeAppointment>(context, callback) {
            @Override
            public void onSuccess(ResponseTakeAppointment result) {
                if (callback != null) {
                    if (result != null) {
                        callback.onComplete(result, null);
                    } else {
                        callback.onComplete(null, new RPPException("Unknown error", SERVICE_CODE_UNKNOWN, result.header.retCode));
                    }
                }
            }
        });

        return call;
    }

    public Call<ResponseTakeOnlineAppointment> takeOnlineAppointment(RequestTakeOnlineAppointment request, final RPPCallback<ResponseTakeOnlineAppointment> callback) {
        final Call<ResponseTakeOnlineAppointment> call = TurkuazWebAPI.getTurkuazWebApiService(context)
                .getOnlineAppointment(request);

        call.enqueue(new TurkuazWebApiCallback<ResponseTakeOnlineAppointment>(context, callback) {
            @Override
            public void onSuccess(ResponseTakeOnlineAppointment result) {
                if (callback != null) {
                    if (result != null) {
                        callback.onComplete(result, null);
                    } else {
                        callback.onComplete(null, new RPPException("Unknown error", SERVICE_CODE_UNKNOWN, result.header.retCode));
                    }
                }
            }
        });

        return call;
    }

    public Call<ResponseAppointmentAvailability> getOnlineAppointmentAvailability(String code, String beginDate, String endDate, final RPPCallback<ResponseAppointmentAvailability> callback) {
        final Call<ResponseAppointmentAvailability> call = TurkuazWebAPI.getTurkuazWebApiService(context)
                .getAppointmentAvailability(null, null, code);

        call.enqueue(new TurkuazWebApiCallback<ResponseAppointmentAvailability>(context, callback) {
            @Override
            public void onSuccess(ResponseAppointmentAvailability result) {
                if (callback != null) {
                    if (result != null) {
                        callback.onComplete(result, null);
                    } else {
                        callback.onComplete(null, new RPPException("Unknown error", SERVICE_CODE_UNKNOWN, result.header.retCode));
                    }
                }
            }
        });

        return call;
    }

    public Call<ResponseCancelOnlineAppointment> cancelOnlineAppointment(long operationId, String cancellationExplain, final RPPCallback<ResponseCancelOnlineAppointment> callback) {
        final Call<ResponseCancelOnlineAppointment> call = TurkuazWebAPI.getTurkuazWebApiService(context)
                .cancelOnlineAppointment(operationId, cancellationExplain);

        call.enqueue(new TurkuazWebApiCallback<ResponseCancelOnlineAppointment>(context, callback) {
            @Override
            public void onSuccess(ResponseCancelOnlineAppointment result) {
                if (callback != null) {
                    if (result != null) {
                        callback.onComplete(result, null);
                    } else {
                        callback.onComplete(null, new RPPException("Unknown error", SERVICE_CODE_UNKNOWN, result.header.retCode));
                    }
                }
            }
        });

        return call;
    }

    public Call<ResponseFirms> getFirms(String ownerId, final RPPCallback<ResponseFirms> callback) {
        final Call<ResponseFirms> call = TurkuazWebAPI.getTurkuazWebApiService(context)
                .getFirms(turkuazProxyDataManager.getBrandCode());

        call.enqueue(new TurkuazWebApiCallback<ResponseFirms>(context, callback) {
            @Override
            public void onSuccess(ResponseFirms result) {
                if (callback != null) {
                    if (result != null) {
                        callback.onComplete(result, null);
                    } else {
                        callback.onComplete(null, new RPPException("Unknown error", SERVICE_CODE_UNKNOWN, result.header.retCode));
                    }
                }
            }
        });

        return call;
    }

    public Call<ResponseDateAvailability> getNonAvailableTimes(long consultantId, String beginDate, String endDate, String firmId, final RPPCallback<ResponseDateAvailability> callback) {
        // Long.parseLong throws NumberFormatException for a null or non-numeric firmId. That
        // happens on the caller's thread, before anything is enqueued.
        final Call<ResponseDateAvailability> call = TurkuazWebAPI.getTurkuazWebApiService(context)
                .getNonAvailableTimes(Long.parseLong(firmId), turkuazProxyDataManager.getBrandCode(), beginDate, endDate);

        call.enqueue(new TurkuazWebApiCallback<ResponseDateAvailability>(context, callback) {
            @Override
            public void onSuccess(ResponseDateAvailability result) {
                if (callback != null) {
                    if (result != null) {
                        callback.onComplete(result, null);
                    } else {
                        callback.onComplete(null, new RPPException("Unknown error", SERVICE_CODE_UNKNOWN, result.header.retCode));
                    }
                }
            }
        });

        return call;
    }

    public Call<ResponseConsultants> getAvailableConsultants(long operationId, String beginDate, String beginTime, String endTime, final RPPCallback<ResponseConsultants> callback) {
        // Both ends of the window share beginDate, each formed as the date, a single space, then
        // the time, so the range always lies within one day.
        final Call<ResponseConsultants> call = TurkuazWebAPI.getTurkuazWebApiService(context)
                .getAvailableConsultants(operationId, turkuazProxyDataManager.getBrandCode(), beginDate + " " + beginTime, beginDate + " " + endTime);

        call.enqueue(new TurkuazWebApiCallback<ResponseConsultants>(context, callback) {
            @Override
            public void onSuccess(ResponseConsultants result) {
                if (callback != null) {
                    if (result != null) {
                        callback.onComplete(result, null);
                    } else {
                        callback.onComplete(null, new RPPException("Unknown error", SERVICE_CODE_UNKNOWN, result.header.retCode));
                    }
                }
            }
        });

        return call;
    }

    public Call<ResponseAvailableHoursOfConsultant> getAvailableHoursOfConsultant(long consultantId, String beginDate, String firmId, final RPPCallback<ResponseAvailableHoursOfConsultant> callback) {
        // beginDate is sent as both ends of the range, so exactly one day is queried.
        final Call<ResponseAvailableHoursOfConsultant> call = TurkuazWebAPI.getTurkuazWebApiService(context)
                .getAvailableHoursOfConsultant(consultantId, beginDate, beginDate);

        call.enqueue(new TurkuazWebApiCallback<ResponseAvailableHoursOfConsultant>(context, callback) {
            @Override
            public void onSuccess(ResponseAvailableHoursOfConsultant result) {
                if (callback != null) {
                    if (result != null) {
                        callback.onComplete(result, null);
                    } else {
                        callback.onComplete(null, new RPPException("Unknown error", SERVICE_CODE_UNKNOWN, result.header.retCode));
                    }
                }
            }
        });

        return call;
    }

    public Call<ResponseTurkuazWorkOrders> customerWorkOrders(final RPPCallback<ArrayList<TurkuazWorkOrder>> callback) {
        final Call<ResponseTurkuazWorkOrders> call = TurkuazWebAPI.getTurkuazWebApiService(context)
                .customerWorkOrders();

        // Gated by the GUID in the same way as getCustomerId.
        getTurkuazMemberGUID(call, callback, new RPPCallback<String>() {
            @Override
            public void onComplete(String memberGUID, RPPException rppException) {
                call.enqueue(new TurkuazWebApiCallback<ResponseTurkuazWorkOrders>(context, callback) {
                    @Override
                    public void onSuccess(ResponseTurkuazWorkOrders result) {
                        if (callback != null) {
                            // A null body and a null workOrders list both lead to the same error,
                            // carrying the header's retCode.
                            if (result.body != null && result.body.workOrders != null) {
                                callback.onComplete(result.body.workOrders, null);
                            } else {
                                callback.onComplete(null, new RPPException("Unknown error", SERVICE_CODE_UNKNOWN, result.header.retCode));
                            }
                        }
                    }
                });
            }
        });

        return call;
    }

    public Call<ResponseTurkuazRecalls> getRecalls(String chassisNo, final RPPCallback<ArrayList<TurkuazRecall>> callback) {
        // TextUtils.isEmpty catches both a null and an empty chassisNo. The error is delivered
        // synchronously and null is returned instead of a Call, so callers must check the result
        // before cancelling it.
        if (TextUtils.isEmpty(chassisNo)) {
            errorMissingParamater(callback);
            return null;
        }

        final Call<ResponseTurkuazRecalls> call = TurkuazWebAPI.getTurkuazWebApiService(context)
                .getRecallWebWithChassis(chassisNo);

        call.enqueue(new TurkuazWebApiCallback<ResponseTurkuazRecalls>(context, callback) {
            @Override
            public void onSuccess(ResponseTurkuazRecalls result) {
                if (callback != null) {
                    // The recalls sit directly on the response, not under a body field.
                    if (result.recalls != null) {
                        callback.onComplete(result.recalls, null);
                    } else {
                        callback.onComplete(null, new RPPException("Unknown error", SERVICE_CODE_UNKNOWN, result.header.retCode));
                    }
                }
            }
        });

        return call;
    }

    private void setHasVehicles(Boolean hasVehicles) {
        // The old value counts null as false, so the first result broadcasts only when it is true.
        // For example, null to false is silent, false to true broadcasts, and true to true is
        // silent.
        boolean previousValue = this.hasVehicles == null ? false : this.hasVehicles;
        this.hasVehicles = hasVehicles;
        // Every caller passes a primitive boolean, so unboxing for this comparison never meets a
        // null.
        if (previousValue != hasVehicles) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_HAS_VEHICLES_RECEIVER));
        }
    }

    /**
     * Does not block. When nothing is cached yet, it starts a vehicle fetch and returns false at
     * once; if the value turns out true, it arrives later through ACTION_HAS_VEHICLES_RECEIVER.
     * Repeated calls before the first result each start a vehicle request, though they share one
     * GUID fetch.
     */
    public boolean hasVehicles() {
        if (hasVehicles == null) {
            getVehicles(null);
        }
        return hasVehicles == null ? false : hasVehicles;
    }
}
