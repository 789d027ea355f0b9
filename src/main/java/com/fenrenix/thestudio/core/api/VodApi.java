package com.fenrenix.thestudio.core.api;

import a.b.f;
import a.b.t;

import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.model.entity.PassProgramEntity;
import com.fenrenix.thestudio.core.model.entity.VodVideoEntity;

public interface VodApi {

    @f(a = "news/detail")
    public ApiCall<VodVideoEntity> getNewsDetail(@t(a = "news_id") Long newsId);

    @f(a = "vod/detail")
    public ApiCall<VodVideoEntity> getVodDetail(@t(a = "id") Long id);

    // 往期节目
    @f(a = "tv/past")
    public ApiCall<PassProgramEntity> getPastPrograms(@t(a = "tv_category_id") Long tvCategoryId,
                                                      @t(a = "page_index") Integer pageIndex,
                                                      @t(a = "page_size") Integer pageSize);

}
