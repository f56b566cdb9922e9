/*
 * Builds and holds the Retrofit client for the current backend base URL and hands out the API
 * module proxies. getInstance compares the stored instance's URL with BackendConfig and builds a
 * new client when the URL has changed, so module proxies from an older instance keep using the old
 * base. Each request first passes an interceptor that moves its URL onto the backend and adds the
 * stored QN219 value, then TravelPlanSpecsInterceptor. markQN219WithResponse stores that value for
 * later requests. Modules are created once per instance and cached. AppModule and UserModule are
 * made when the instance is built.
 */
package com.vallalia.travelplan.network;

import com.vallalia.travelplan.network.api.module.AppModule;
import com.vallalia.travelplan.network.api.module.BookModule;
import com.vallalia.travelplan.network.api.module.CityModule;
import com.vallalia.travelplan.network.api.module.CollectModule;
import com.vallalia.travelplan.network.api.module.CommentModule;
import com.vallalia.travelplan.network.api.module.CouponModule;
import com.vallalia.travelplan.network.api.module.CreateBookModule;
import com.vallalia.travelplan.network.api.module.FlightModule;
import com.vallalia.travelplan.network.api.module.HotelModule;
import com.vallalia.travelplan.network.api.module.ImageModule;
import com.vallalia.travelplan.network.api.module.MessageModule;
import com.vallalia.travelplan.network.api.module.NoteModule;
import com.vallalia.travelplan.network.api.module.PoiModule;
import com.vallalia.travelplan.network.api.module.RecommendModule;
import com.vallalia.travelplan.network.api.module.UserModule;
import com.vallalia.travelplan.network.interceptor.TravelPlanSpecsInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * The Retrofit client of the API modules (network/api/module): base URL from BackendConfig, the
 * TravelPlanSpecsInterceptor (encrypted parameters, decoded answers), answers mapped onto the
 * result classes by ResultConverterFactory, calls returned as RxJava 1 Observables.
 */
public class HttpMethods {
    /**
     * The value is in seconds and is used for both the connect timeout and the read timeout.
     */
    private static final int DEFAULT_TIMEOUT = 15;

    private static volatile HttpMethods instance;

    /** One HTTP cache per directory, shared by every client that getInstance builds. */
    private static Cache cache;

    private final String baseUrl;
    private final Retrofit retrofit;
    /**
     * This is a cache of Retrofit proxies keyed by interface. A concurrent map lets several
     * threads call createModule at once.
     */
    private final ConcurrentHashMap<Class<?>, Object> modules = new ConcurrentHashMap<Class<?>, Object>();

    /** The value of the last "QN219" header (or cookie) the server answered with; sent back with each request. */
    private volatile String qn219;

    /**
     * These two are created in the constructor, so APP() and USER() do no map lookup.
     */
    public final AppModule appModule;
    public final UserModule userModule;

    private HttpMethods(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    // This interceptor is added before TravelPlanSpecsInterceptor, so that one
                    // sees the URL already rewritten and the QN219 header already set.
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // every host goes to the configured backend; the QN219 mark goes back to it
                        Request request = chain.request();
                        Request.Builder b = request.newBuilder();
                        HttpUrl url = HttpUrl.parse(BackendConfig.rewrite(request.url().toString()));
                        // If the rewritten string does not parse, the request keeps its original
                        // URL instead of failing here.
                        if (url != null) {
                            b.url(url);
                        }
                        // The header is added only after a value has been stored by
                        // markQN219WithResponse.
                        if (qn219 != null) {
                            b.header("QN219", qn219);
                        }
                        return chain.proceed(b.build());
                    }
                })
                .addInterceptor(new TravelPlanSpecsInterceptor());
        // If CacheConfig throws a RuntimeException, cacheDir stays null and the client is built
        // without an HTTP cache.
        File cacheDir = null;
        try {
            cacheDir = CacheConfig.getHttpCacheDir();
        } catch (RuntimeException e) {
            // no storage yet: no cache
        }
        if (cacheDir != null) {
            // A client for a new base URL reuses the existing Cache when the directory is the
            // same, and replaces it only when the directory differs.
            if (cache == null || !cache.directory().equals(cacheDir)) {
                cache = new Cache(cacheDir, CacheConfig.MIN_CACHE_REQUIRE_BYTES);
            }
            builder.cache(cache);
        }
        // The base URL stored above is the one getInstance compares with BackendConfig.baseUrl()
        // to decide when to rebuild.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(ResultConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        appModule = createModule(AppModule.class);
        userModule = createModule(UserModule.class);
    }

    /** The client for the current base URL (a new one when the setting has changed). */
    public static HttpMethods getInstance() {
        String url = BackendConfig.baseUrl();
        HttpMethods h = instance;
        // This is double-checked locking. The volatile read avoids locking on the common path, and
        // the second check inside the lock stops two threads from both building a client for the
        // same new URL.
        if (h == null || !h.baseUrl.equals(url)) {
            synchronized (HttpMethods.class) {
                h = instance;
                if (h == null || !h.baseUrl.equals(url)) {
                    h = new HttpMethods(url);
                    instance = h;
                }
            }
        }
        return h;
    }

    /**
     * The unchecked cast holds because only retrofit.create(module) results are stored under the
     * key module. Two racing first calls may each create a proxy, and the later put is the one
     * kept.
     */
    @SuppressWarnings("unchecked")
    public <T> T createModule(Class<T> module) {
        Object m = modules.get(module);
        if (m == null) {
            m = retrofit.create(module);
            modules.put(module, m);
        }
        return (T) m;
    }

    /** Keeps the server's QN219 mark (header, or Set-Cookie QN219=...) of a 200 answer. */
    public void markQN219WithResponse(Response response) {
        // The header takes precedence, and Set-Cookie is read only when there is no QN219 header.
        String v = response.header("QN219");
        if (v == null) {
            for (String cookie : response.headers("Set-Cookie")) {
                if (cookie.startsWith("QN219=")) {
                    int end = cookie.indexOf(';');
                    // Index 6 is the length of "QN219=". For "QN219=abc; Path=/" this gives "abc",
                    // and without a ';' the whole remainder is kept. When several cookies match,
                    // the last one wins.
                    v = cookie.substring(6, end < 0 ? cookie.length() : end);
                }
            }
        }
        // Missing or empty values leave the earlier stored value in place.
        if (v != null && v.length() > 0) {
            qn219 = v;
        }
    }

    public static AppModule APP() {
        return getInstance().appModule;
    }

    public static UserModule USER() {
        return getInstance().userModule;
    }

    /**
     * These accessors call getInstance each time, so they pick up a base URL change and get the
     * module from the current instance's cache.
     */
    public static BookModule BOOK() {
        return getInstance().createModule(BookModule.class);
    }

    public static CityModule CITY() {
        return getInstance().createModule(CityModule.class);
    }

    public static CommentModule COMMENT() {
        return getInstance().createModule(CommentModule.class);
    }

    public static CouponModule COUPON() {
        return getInstance().createModule(CouponModule.class);
    }

    public static CreateBookModule CREATE() {
        return getInstance().createModule(CreateBookModule.class);
    }

    public static CollectModule FAV() {
        return getInstance().createModule(CollectModule.class);
    }

    public static FlightModule FLIGHT() {
        return getInstance().createModule(FlightModule.class);
    }

    public static HotelModule HOTEL() {
        return getInstance().createModule(HotelModule.class);
    }

    public static ImageModule IMAGE() {
        return getInstance().createModule(ImageModule.class);
    }

    public static MessageModule MESSAGE() {
        return getInstance().createModule(MessageModule.class);
    }

    public static NoteModule NT() {
        return getInstance().createModule(NoteModule.class);
    }

    public static PoiModule POI() {
        return getInstance().createModule(PoiModule.class);
    }

    public static RecommendModule RECOMMEND() {
        return getInstance().createModule(RecommendModule.class);
    }
}
