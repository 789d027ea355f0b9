package com.fenrenix.thestudio.core.api.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.fenrenix.thestudio.base.BaseApplication;
import com.fenrenix.thestudio.core.api.ApiConstants;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallAdapterFactory;
import com.fenrenix.thestudio.core.api.manager.jsonconverter.ApiConverterFactory;
import com.fenrenix.thestudio.core.prefs.DebugPrefs;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the API services. One OkHttp client (ApiConstants timeout, a response cache, the stored
 * login token as X-Auth-Token) serves a Retrofit per base URL. The base URL is the test or the
 * release API by isTestApi(), which starts from DebugPrefs.
 */
public class ApiManager {

    private static final String CACHE_DIR = "api_cache";

    private static volatile ApiManager instance;

    private final OkHttpClient client;
    private final Gson gson = new Gson();
    private final Map<String, Retrofit> clients = new HashMap<>();
    private volatile boolean testApi;

    private ApiManager() {
        this.testApi = DebugPrefs.isTestApi(BaseApplication.getAppContext());
        this.client = createClient(BaseApplication.getAppContext());
    }

    public static ApiManager getInstance() {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    public <T> T create(Class<T> clz) {
        return getClient(HostSelectionFactory.ApiType.NEWS_API).create(clz);
    }

    public synchronized Retrofit getClient(HostSelectionFactory.ApiType type) {
        String baseUrl = HostSelectionFactory.getBaseUrl(BaseApplication.getAppContext(), type, testApi);
        Retrofit retrofit = clients.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(new ApiCallAdapterFactory())
                    .addConverterFactory(new ApiConverterFactory(gson))
                    // request bodies (@Body)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            clients.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    public boolean isTestApi() {
        return testApi;
    }

    /**
     * Services made after this call use the chosen server; DebugActivity also stores the choice in
     * DebugPrefs.
     */
    public void setTestApi(boolean testApi) {
        this.testApi = testApi;
    }

    /**
     * The file upload server follows the same test switch.
     */
    public boolean isTestServer() {
        return testApi;
    }

    private OkHttpClient createClient(Context context) {
        return new OkHttpClient.Builder()
                .connectTimeout(ApiConstants.TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(ApiConstants.TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(ApiConstants.TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .cache(new Cache(new File(context.getCacheDir(), CACHE_DIR), ApiConstants.CACHE_SIZE))
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Read on every request, so a login or logout applies at once.
                        String token = UserPrefs.getUserToken(BaseApplication.getAppContext());
                        Request request = chain.request();
                        if (ValidationUtils.isNotEmpty(token)) {
                            request = request.newBuilder().header(ApiConstants.HEADER_AUTH_TOKEN, token).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
    }
}
