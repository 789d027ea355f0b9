/*
 * Retrofit interface for the app/init configuration request. Its no-cache request header asks for
 * a response checked with the server rather than one served from cache.
 */
package com.fenrenix.thestudio.core.api;

import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.model.entity.ConfigEntity;

import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface ConfigApi {
    /**
     * 应用初始化配置
     * @return {@link com.fenrenix.thestudio.core.model.entity.ConfigEntity}
     */
    @GET("app/init")
    @Headers(ApiConstants.CACHE_CONTROL_NO_CACHE)
    ApiCall<ConfigEntity> getInitConfig();


}
