package com.bazooka.networklibs.core.network;

/**
 * Stand-in for the networklibs library's NetworkError: why a request failed.
 */
public class NetworkError extends Exception {

    public NetworkError(String message) {
        super(message);
    }
}
