package com.fenrenix.thestudio.core.api;

import a.b.f;
import a.b.t;

import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.model.entity.VideoTokenEntity;

/**
 * VideoTokenApi for ugc/uptoken
 */
public interface VideoTokenApi {

    // 获取视频上传token
    @f(a = "ugc/uptoken")
    public ApiCall<VideoTokenEntity> getVideoUploadToken(@t(a = "res_type") Integer resType);
}
