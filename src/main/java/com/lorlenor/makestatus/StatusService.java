/*
 * Retrofit interface whose single GET fetches NetResponse<Data> from a path relative to the
 * configured base.
 */
package com.lorlenor.makestatus;

import com.bazooka.networklibs.core.network.NetResponse;
import com.lorlenor.makestatus.model.Data;

import retrofit.Call;
import retrofit.http.GET;

public interface StatusService {
    @GET("App/Status/CauNoiHay_GhepChuVaoAnh.php")
    Call<NetResponse<Data>> getListStatus();


}
