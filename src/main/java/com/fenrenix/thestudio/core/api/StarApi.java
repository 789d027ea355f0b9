package com.fenrenix.thestudio.core.api;

import a.b.f;
import a.b.k;
import a.b.s;
import a.b.t;

import com.fenrenix.thestudio.core.api.jsonparser.StarAllInfoParser;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.jsonconverter.ConvertWith;
import com.fenrenix.thestudio.core.model.entity.RouteAllEntity;
import com.fenrenix.thestudio.core.model.entity.SearchStarEntity;
import com.fenrenix.thestudio.core.model.entity.StarAllInfoEntity;
import com.fenrenix.thestudio.core.model.entity.StarHomeEntity;
import com.fenrenix.thestudio.core.model.entity.StarListEntity;

public interface StarApi {

    // 获取记者主页
    @f(a = "star/index")
    @k(a = "Cache-Control: no-cache")
    public ApiCall<StarHomeEntity> getStarHome();

    // 历史获取记者主页
    @f(a = "star/index")
    @k(a = "Cache-Control: public, only-if-cached, max-stale=2419200")
    public ApiCall<StarHomeEntity> getStarHomeCached();

    // 获取跟踪记者
    @f(a = "star/change")
    public ApiCall<StarListEntity> getStarChange(@t(a = "page_index") Integer pageIndex,
                                                 @t(a = "page_size") Integer pageSize);

    //  获取跟踪记者所有（跟踪记者、好评记者、记者路线）
    @f(a = "star/{id}")
    @ConvertWith(value = StarAllInfoParser.class)
    public ApiCall<StarAllInfoEntity> getStarInfo(@s(a = "id") Long id,
                                                  @t(a = "page_index") Integer pageIndex,
                                                  @t(a = "page_size") Integer pageSize);

    //  获取记者路线
    @f(a = "star/trace/{id}")
    public ApiCall<RouteAllEntity> getStarTrace(@s(a = "id") Long id,
                                                @t(a = "page_index") Integer pageIndex,
                                                @t(a = "page_size") Integer pageSize,
                                                @t(a = "date_month") String dateMonth);

    // 搜索记者
    @f(a = "search/star")
    public ApiCall<SearchStarEntity> searchStars(@t(a = "keyword") String keyword,
                                                 @t(a = "page_index") Integer pageIndex,
                                                 @t(a = "page_size") Integer pageSize);

}
