// Stand-in for the networklibs library's NetworkError: why a request failed.
package com.bazooka.networklibs.core.network;

public class NetworkError extends Exception {

    public NetworkError(String message) {
        super(message);
    }
}
