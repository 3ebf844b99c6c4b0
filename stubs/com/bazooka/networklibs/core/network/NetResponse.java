// Stand-in for the networklibs library's NetResponse: the JSON envelope {"code", "message", "data"}, of
// which the app reads only data.
package com.bazooka.networklibs.core.network;

public class NetResponse<T> {

    private T data;

    public T getData() {
        return data;
    }
}
