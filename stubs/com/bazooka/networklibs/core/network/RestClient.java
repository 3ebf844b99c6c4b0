// Stand-in for the networklibs library's RestClient, written from the app's call sites.
package com.bazooka.networklibs.core.network;

import com.bazooka.networklibs.NetworkConfig;
import com.bazooka.networklibs.core.ApiService;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/** One Retrofit (Gson converter) on NetworkConfig's base URL, making the default service and a custom one. */
public class RestClient {

    private static RestClient instance;

    private final Retrofit retrofit;
    private Object customService;

    private RestClient() {
        retrofit = new Retrofit.Builder()
                .baseUrl(NetworkConfig.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static RestClient getInstance() {
        if (instance == null) {
            instance = new RestClient();
        }
        return instance;
    }

    /** Makes the client's custom service an implementation of serviceClass. */
    public static RestClient getInstance(Class<?> serviceClass) {
        RestClient client = getInstance();
        client.customService = client.retrofit.create(serviceClass);
        return client;
    }

    public ApiService getService() {
        return retrofit.create(ApiService.class);
    }

    public Object getCustomService() {
        return customService;
    }
}
