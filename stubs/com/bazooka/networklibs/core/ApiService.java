package com.bazooka.networklibs.core;

/**
 * Stand-in for the networklibs library's default Retrofit service; the app calls none of its methods.
 */
public interface ApiService {
}
