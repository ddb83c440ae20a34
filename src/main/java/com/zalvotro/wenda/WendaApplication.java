package com.zalvotro.wenda;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.zalvotro.wenda.auth.User;
import com.zalvotro.wenda.http.Services;
import com.zalvotro.wenda.http.intercepter.ErrorIntercepter;
import com.zalvotro.wenda.http.intercepter.HeaderIntercepter;
import com.zalvotro.wenda.utils.AppStub;
import com.zalvotro.wenda.utils.ScreenUtils;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Process-wide state: the current user, screen metrics, saved app flags and the one Retrofit client.
 */
public class WendaApplication extends Application {

    /**
     * Server base URL; the system property wenda.server points the app at another server. It is
     * read again whenever the client is asked for, so a value set after start still counts.
     */
    public static String sBaseUrl = System.getProperty("wenda.server", Services.BASE_URL);
    /**
     * One object for the whole process; login and logout change its contents, never the object.
     */
    public static User s_User = new User();
    /**
     * Time the token was obtained; -1 means it is never refreshed.
     */
    public static long sTokenTime;
    /**
     * Screen metrics, filled once in onCreate and zero until then.
     */
    public static float sDensity;
    public static int sScreenWidth;
    public static int sScreenHeight;
    /**
     * Copies of saved flags, loaded in onCreate and kept in step with storage by the save and set
     * methods below.
     */
    public static boolean sFirstOpenHome;
    public static long sLastCheckTime;
    public static String sLastVersionName;
    public static String ANDROID_ID;

    private static WendaApplication sContext;
    private static Handler sHandler;
    private static Retrofit sRetrofit;
    private AppStub mStub;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the other steps, so getContext returns this instance from here on.
        sContext = this;
        // Bound to the main looper, so anything posted to it runs on the UI thread, whichever
        // thread posts it.
        sHandler = new Handler(Looper.getMainLooper());
        Fresco.initialize(this);
        sDensity = ScreenUtils.getScreenDensity(this);
        sScreenWidth = ScreenUtils.getScreenWidth(this);
        sScreenHeight = ScreenUtils.getScreenHeight(this);
        ANDROID_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Created before the reads below. The save methods use it, so they only work once onCreate
        // has run.
        mStub = new AppStub(AppStub.USER_CONFIG);
        sFirstOpenHome = mStub.isFirst(AppStub.FIRST_OPEN_HOME);
        sLastCheckTime = mStub.getLong(AppStub.LAST_CHECK);
        sLastVersionName = mStub.getString(AppStub.LAST_APP_VERSIONNAME);
    }

    public static WendaApplication getContext() {
        return sContext;
    }

    public static Handler getHandler() {
        return sHandler;
    }

    public static Retrofit getRetrofit() {
        String baseUrl = System.getProperty("wenda.server", Services.BASE_URL);
        // A new client is built only when the property differs from the URL last used.
        // Repositories keep the client they took at construction, so only repositories created
        // after a change use the new server.
        if (sRetrofit == null || !baseUrl.equals(sBaseUrl)) {
            sBaseUrl = baseUrl;
            // HeaderIntercepter is added first, so it sees each request before ErrorIntercepter
            // does.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new HeaderIntercepter())
                    .addInterceptor(new ErrorIntercepter())
                    .build();
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(sBaseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return sRetrofit;
    }

    /**
     * A fixed URL of the app with its scheme and host taken from wenda.server when that is set.
     */
    public static String serverUrl(String fixedUrl) {
        String server = System.getProperty("wenda.server");
        if (server == null) {
            return fixedUrl;
        }
        HttpUrl base = HttpUrl.parse(server);
        return HttpUrl.parse(fixedUrl).newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }

    public void saveCheckTime(long time) {
        sLastCheckTime = time;
        mStub.saveLongStub(AppStub.LAST_CHECK, time);
    }

    public void saveAppVersionName() {
        try {
            sLastVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package is not found, neither the field nor the stored value changes.
            return;
        }
        mStub.saveStringStub(AppStub.LAST_APP_VERSIONNAME, sLastVersionName);
    }

    public void saveLastIdAndName(String id, String name) {
        // Only stored; no in-memory copy is kept.
        mStub.saveStringStub(AppStub.LAST_USER_ID, id);
        mStub.saveStringStub(AppStub.LAST_USER_NAME, name);
    }

    public void setFirst(String key, boolean first) {
        // Only FIRST_OPEN_HOME has an in-memory copy; any other key is only stored.
        if (AppStub.FIRST_OPEN_HOME.equals(key)) {
            sFirstOpenHome = first;
        }
        mStub.saveBooleanStub(key, first);
    }
}
