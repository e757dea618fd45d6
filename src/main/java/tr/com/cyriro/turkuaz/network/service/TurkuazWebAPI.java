/*
 * Builds one shared Retrofit service and rewrites every request it sends before the request goes
 * out. The first call to getTurkuazWebApiService creates an OkHttp client with 60-second timeouts,
 * the header interceptor and a logging interceptor, plus a Gson converter that parses Date fields
 * through ISODateAdapter. Later calls return the cached service. The interceptor reads
 * TurkuazProxyDataManager on each request, so a changed token, language or member GUID reaches the
 * next request without rebuilding the service.
 */
package tr.com.cyriro.turkuaz.network.service;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import tr.com.cyriro.turkuaz.datamanager.TurkuazProxyDataManager;
import tr.com.cyriro.turkuaz.network.ISODateAdapter;
import tr.com.cyriro.turkuaz.network.TurkuazProxy;

public class TurkuazWebAPI {

    /**
     * Guards the lazy creation below, so concurrent first callers build only one service.
     */
    private final static Object lock = new Object();

    private final static int TIMEOUT_SECOND = 60;

    /**
     * Nothing in this class resets it, so the base URL read at first creation is used for the life
     * of the process.
     */
    private static TurkuazWebApiService turkuazWebApiService;

    private static OkHttpClient.Builder getOkkHttpClient(Interceptor... interceptors) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder
                .connectTimeout(TIMEOUT_SECOND, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECOND, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECOND, TimeUnit.SECONDS);
        // Varargs can arrive as null when a caller passes an explicit null array.
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        // Added after the caller's interceptors, so in debug it logs the request with the headers
        // and URL already rewritten by TurkuazWebApiInterceptor.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        if (TurkuazProxy.DEBUG) {
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(httpLoggingInterceptor);
        } else {
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            builder.addInterceptor(httpLoggingInterceptor);
        }
        return builder;
    }

    public static TurkuazWebApiService getTurkuazWebApiService(Context context) {
        synchronized (lock) {
            if (turkuazWebApiService == null) {
                // The interceptor lives as long as the cached service, so it keeps the application
                // context rather than the caller's.
                OkHttpClient.Builder okkHttpClientBuilder = TurkuazWebAPI.getOkkHttpClient(new TurkuazWebApiInterceptor(context.getApplicationContext()));
                String baseURL = TurkuazProxyDataManager.getInstance(context).getBaseURL();
                // The base URL must be set before the first call. Throwing here caches nothing, so
                // a later call made after the URL is set can still succeed.
                if (TextUtils.isEmpty(baseURL)) {
                    throw new IllegalStateException("Call Turkuaz.getInstance(context).setBaseURL(#TURKUAZ_BASE_URL) on Application create");
                }
                Gson gson = new GsonBuilder().
                        registerTypeAdapter(Date.class, new ISODateAdapter()).
                        create();
                // Relative endpoint paths such as Authentication/login resolve against this base
                // URL, and Retrofit requires it to end in a slash.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(baseURL)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .client(okkHttpClientBuilder.build())
                        .build();
                turkuazWebApiService = retrofit.create(TurkuazWebApiService.class);
            }
            return turkuazWebApiService;
        }
    }

    private static class TurkuazWebApiInterceptor implements Interceptor {

        private final Context context;

        TurkuazWebApiInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            TurkuazProxyDataManager turkuazProxyDataManager = TurkuazProxyDataManager.getInstance(context);
            String applicationKey = turkuazProxyDataManager.getAppKey();

            if (TextUtils.isEmpty(applicationKey) && turkuazProxyDataManager.shouldCheckAppKey()) {
                new Throwable("Call Turkuaz.getInstance(context).setAppKey(#APP_KEY) on Application create");
            }

            Request request = chain.request();
            Request.Builder builder;
            HttpUrl url = request.url();
            List<String> pathSegments = url.pathSegments();
            // Only the first segment whose decoded text is exactly {memberGUID} is replaced. For
            // example, Customers/{memberGUID}/Vehicles becomes Customers/<stored GUID>/Vehicles.
            int memberURLIndex = pathSegments.indexOf("{memberGUID}");
            if (memberURLIndex >= 0) {
                HttpUrl httpUrl = url.newBuilder()
                        .setPathSegment(memberURLIndex, turkuazProxyDataManager.getMemberGUID())
                        .build();
                builder = request.newBuilder().url(httpUrl);
            } else {
                builder = request.newBuilder();
            }
            // header() replaces any value already set under the same name. OkHttp rejects null
            // header values, so each getter used here must return a non-null string.
            builder
                    .header("Accept", "application/json")
                    .header("Content-Type", "application/json")
                    .header("Accept-Language", turkuazProxyDataManager.getAcceptLanguage())
                    .header("ChannelKey", "android")
                    .header("User-Agent", turkuazProxyDataManager.getUserAgentJson())
                    .header("X-Application-Key", applicationKey)
                    .header("X-Authorization-Token", turkuazProxyDataManager.getAuthToken());
            return chain.proceed(builder.build());
        }
    }
}
