/*
 * Declares one Retrofit POST that increments a view counter, sending type and id as URL query
 * parameters rather than a form body.
 */
package com.fenrenix.thestudio.core.api;

import retrofit2.http.POST;
import retrofit2.http.Query;

import com.fenrenix.thestudio.core.api.manager.call.ApiCall;

public interface ViewCounterApi {

    @POST("view/inc_view_counter")
    public ApiCall<String> incrementViewCount(@Query("type") Integer type,
                                       @Query("id") Long id);
}
