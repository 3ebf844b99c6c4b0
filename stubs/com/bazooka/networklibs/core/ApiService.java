// Stand-in for the networklibs library's default Retrofit service; the app calls none of its methods.
package com.bazooka.networklibs.core;

public interface ApiService {
}
