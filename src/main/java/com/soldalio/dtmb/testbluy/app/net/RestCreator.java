package com.soldalio.dtmb.testbluy.app.net;

import com.soldalio.dtmb.testbluy.app.ConfigKeys;
import com.soldalio.dtmb.testbluy.app.Squ;
import com.soldalio.dtmb.testbluy.app.TokenInterceptor;

import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The one RestService on the portal (Squ's API_HOST), over an OkHttp client that carries TokenInterceptor, with the
 * answers on the main thread; and the parameters that the next RestClient sends.
 */
public final class RestCreator {
    private static final WeakHashMap<String, Object> PARAMS = new WeakHashMap<>();

    public static WeakHashMap<String, Object> getParams() {
        return PARAMS;
    }

    public static RestService getRestService() {
        return RestServiceHolder.REST_SERVICE;
    }

    /**
     * Holder class: the client and service are built on the first getRestService call, once, under
     * the JVM's class-initialisation lock. Squ.init must have run by then.
     */
    private static final class RestServiceHolder {
        private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new TokenInterceptor())
                .build();
        private static final RestService REST_SERVICE = new Retrofit.Builder()
                .baseUrl((String) Squ.getConfiguration(ConfigKeys.API_HOST))
                .client(CLIENT)
                .callbackExecutor(command -> Squ.getHandler().post(command))
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
                .create(RestService.class);
    }
}
