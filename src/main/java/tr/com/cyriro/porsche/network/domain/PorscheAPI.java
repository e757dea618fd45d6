/*
 * Lazily builds and caches two Retrofit clients on the build's base URL. One is the typed API
 * client, whose requests pass through an interceptor that adds JSON, locale, channel and device
 * headers. The other is a plain download client with no converter and no extra headers. Both share
 * the same OkHttp settings: 60-second connect, read and write timeouts and a logging interceptor
 * set to log nothing. Each client is created at most once under double-checked locking on the
 * class, and the volatile fields let other threads see the finished instance.
 */
package tr.com.cyriro.porsche.network.domain;

import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import tr.com.cyriro.porsche.BuildConfig;
import tr.com.cyriro.porsche.datamanager.DataManager;

public class PorscheAPI {
    private static final int TIMEOUT_SECOND = 60;

    private static volatile PorscheService porscheService;
    private static volatile FileDownloadService fileDownloadService;

    private PorscheAPI() {
    }

    /**
     * Returns a new builder on each call, so the interceptor added for the API client never ends
     * up on the download client.
     */
    private static OkHttpClient.Builder getOkkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIMEOUT_SECOND, TimeUnit.SECONDS);
        builder.readTimeout(TIMEOUT_SECOND, TimeUnit.SECONDS);
        builder.writeTimeout(TIMEOUT_SECOND, TimeUnit.SECONDS);
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE makes the logging interceptor pass requests through without writing anything.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(httpLoggingInterceptor);
        return builder;
    }

    /**
     * The context is used only on the first call that builds the service; later calls ignore it
     * and return the cached instance.
     */
    public static PorscheService getPorscheService(Context context) {
        if (porscheService == null) {
            synchronized (PorscheAPI.class) {
                if (porscheService == null) {
                    OkHttpClient.Builder okkHttpClient = getOkkHttpClient();
                    // Holds the application context rather than the one passed in, which may be
                    // shorter-lived, since the interceptor lives as long as the cached service.
                    okkHttpClient.addInterceptor(new PorscheInterceptor(context.getApplicationContext()));
                    porscheService = new Retrofit.Builder()
                            .baseUrl(BuildConfig.BASE_URL)
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(okkHttpClient.build())
                            .build()
                            .create(PorscheService.class);


                }
            }
        }

        return porscheService;
    }

    /**
     * Has no converter factory, so its calls can return only types Retrofit handles natively, such
     * as the ResponseBody that FileDownloadService declares.
     */
    public static FileDownloadService getFileDownloadService() {
        if (fileDownloadService == null) {
            synchronized (PorscheAPI.class) {
                if (fileDownloadService == null) {
                    OkHttpClient.Builder okkHttpClient = getOkkHttpClient();
                    fileDownloadService = new Retrofit.Builder()
                            .baseUrl(BuildConfig.BASE_URL)
                            .client(okkHttpClient.build())
                            .build()
                            .create(FileDownloadService.class);
                }
            }
        }

        return fileDownloadService;
    }

    private static class PorscheInterceptor implements Interceptor {
        private final Context applicationContext;

        PorscheInterceptor(Context applicationContext) {
            this.applicationContext = applicationContext;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            builder.header("Accept", "application/json");
            builder.header("Content-Type", "application/json");
            // With a default locale of Turkish in Turkey this sends tr-TR; a locale with no
            // country yields a trailing hyphen, as in tr-.
            builder.header("Accept-Language", Locale.getDefault().getLanguage()
                    + "-" + Locale.getDefault().getCountry());
            builder.header("ChannelKey", "android");
            // The User-Agent is rebuilt for every request, so the device id is read again each
            // time.
            builder.header("User-Agent", getUserAgentJson(this.applicationContext));
            return chain.proceed(builder.build());
        }

        /**
         * Produces JSON nested inside a string: the outer object has the single key Android, and
         * its value is the device map already serialised to text, so the inner quotes are escaped,
         * e.g. {"Android":"{\"OS\":\"30\",...}"}; HashMap gives no fixed key order.
         */
        String getUserAgentJson(Context context) {
            Map<String, String> deviceInfoMap = new HashMap<>();
            deviceInfoMap.put("OS", String.valueOf(Build.VERSION.SDK_INT));
            deviceInfoMap.put("Device", Build.DEVICE);
            deviceInfoMap.put("UUID", DataManager.getInstance(context).getDeviceId());
            deviceInfoMap.put("Build", String.valueOf(BuildConfig.VERSION_CODE));
            deviceInfoMap.put("Bundle", BuildConfig.APPLICATION_ID);
            Map<String, String> userAgentMap = new HashMap<>();
            userAgentMap.put("Android", new JSONObject(deviceInfoMap).toString());
            return new JSONObject(userAgentMap).toString();
        }
    }
}
