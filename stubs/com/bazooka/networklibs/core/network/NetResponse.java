package com.bazooka.networklibs.core.network;

/**
 * Stand-in for the networklibs library's NetResponse: the JSON envelope {"code", "message", "data"}.
 */
public class NetResponse<T> {

    private int code;
    private String message;
    private T data;

    public T getData() {
        return data;
    }
}
