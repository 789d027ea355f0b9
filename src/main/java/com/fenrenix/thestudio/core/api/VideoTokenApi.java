package com.fenrenix.thestudio.core.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.model.entity.VideoTokenEntity;

/**
 * VideoTokenApi for ugc/uptoken
 */
public interface VideoTokenApi {

    // 获取视频上传token
    @GET("ugc/uptoken")
    public ApiCall<VideoTokenEntity> getVideoUploadToken(@Query("res_type") Integer resType);
}
