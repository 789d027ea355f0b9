package com.fenrenix.thestudio.core.api;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import com.fenrenix.thestudio.core.api.jsonparser.TvHomeParser;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.jsonconverter.ApiResult;
import com.fenrenix.thestudio.core.api.manager.jsonconverter.ConvertWith;
import com.fenrenix.thestudio.core.model.entity.LiveVideoEntity;
import com.fenrenix.thestudio.core.model.entity.ProgramEntity;
import com.fenrenix.thestudio.core.model.entity.TvHomeEntity;

/**
 * getTvHome and getTvHomeCached call the same tv endpoint through TvHomeParser. The cached call
 * adds the offline header, so it is answered from the HTTP cache alone, up to 28 days stale, or
 * gets a 504 when nothing is stored. getLiveVideo and getLivePrograms send their id as live_id,
 * while subscribeLive sends it as id.
 */
public interface LiveApi {


    /**
     * Both constants are meant for subscribeLive's flag. It is an Integer, so a null flag is
     * simply not sent.
     */
    int SUBSCRIBE_FLAG_ON = 1; // 订阅
    int SUBSCRIBE_FLAG_OFF = 2;// 取消订阅


    /**
     * 获取TV首页
     *
     * @param page      页号
     * @param pageSize  每页个数
     * @param lastPulse lsc
     * @return {@link TvHomeEntity}
     */
    @GET("tv")
    @ConvertWith(TvHomeParser.class)
    ApiCall<TvHomeEntity> getTvHome(@Query("page_index") Integer page, @Query("page_size") Integer pageSize, @Query("lsc") Long lastPulse);


    /**
     * 获取tv 直播视频
     *
     * @param id 直播视频id
     * @return {@link LiveVideoEntity}
     */
    @GET("live")
    ApiCall<LiveVideoEntity> getLiveVideo(@Query("live_id") Long id);

    /**
     * 直播订阅
     *
     * @param id   直播视频id
     * @param flag {@see SUBSCRIBE_FLAG_ON}
     */
    @GET("live/subscribe")
    ApiCall<ApiResult> subscribeLive(@Query("id") Long id, @Query("flag") Integer flag);

    /**
     * 获取TV首页(缓存)
     *
     * @param page      页号
     * @param pageSize  每页个数
     * @param lastPulse lsc
     */
    @GET("tv")
    @ConvertWith(TvHomeParser.class)
    @Headers(ApiConstants.CACHE_CONTROL_OFFLINE)
    ApiCall<TvHomeEntity> getTvHomeCached(@Query("page_index") Integer page, @Query("page_size") Integer pageSize, @Query("lsc") Long lastPulse);

    /**
     * 获取直播节目单
     *
     * @param live_id 直播id
     * @return {@link com.fenrenix.thestudio.core.model.entity.ProgramEntity}
     */
    @GET("live/programs")
    ApiCall<ProgramEntity> getLivePrograms(@Query("live_id") Long live_id);
}
