// Stand-in for the networklibs library's NetworkConfig, written from the app's call sites.
package com.bazooka.networklibs;

/** Keeps the base URL that RestClient builds its services on. */
public class NetworkConfig {

    private static String baseUrl;

    public static void init(String baseUrl, boolean devMode) {
        NetworkConfig.baseUrl = baseUrl;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }
}
