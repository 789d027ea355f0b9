package com.fenrenix.thestudio.core.api;

import a.b.f;
import a.b.o;
import a.b.s;
import a.b.t;

import com.fenrenix.thestudio.core.api.jsonparser.UserProfileParser;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.jsonconverter.ConvertWith;
import com.fenrenix.thestudio.core.model.entity.FailNewsListEntity;
import com.fenrenix.thestudio.core.model.entity.MsgEntity;
import com.fenrenix.thestudio.core.model.entity.MsgListEntity;
import com.fenrenix.thestudio.core.model.entity.NewsListInfoEntity;
import com.fenrenix.thestudio.core.model.entity.UserProfileEntity;

import java.util.List;

public interface UserApi2 {

    // 用户主页
    @f(a = "user/profile")
    public ApiCall<UserProfileEntity> getUserProfile();

    // 删除视频/投票
    @o(a = "ugc/delete/{id}")
    public ApiCall<String> deleteUgc(@s(a = "id") long id);

    // 获取我发布的新闻(视频/投票)
    @f(a = "user/profile/published")
    public ApiCall<NewsListInfoEntity> getPublishedNews(@t(a = "page_index") Integer pageIndex,
                                                        @t(a = "page_size") Integer pageSize);

    // 获取系统通知
    @f(a = "msg/sys")
    public ApiCall<MsgListEntity> getSysMessages(@t(a = "page_index") Integer pageIndex,
                                                 @t(a = "page_size") Integer pageSize,
                                                 @t(a = "lsc") Long lsc);

    // 用户主页
    @f(a = "user/profile/{id}")
    @ConvertWith(value = UserProfileParser.class)
    public ApiCall<UserProfileEntity> getUserProfileById(@s(a = "id") Long id,
                                                         @t(a = "page_index") Integer pageIndex,
                                                         @t(a = "page_size") Integer pageSize);

    // 系统通知（发送）
    @o(a = "msg/sys/send")
    public ApiCall<MsgEntity> sendSysMessage(@t(a = "content") String content);

    // 用户通知
    @f(a = "user/msg")
    public ApiCall<List<MsgEntity>> getUserMessages(@t(a = "page") Integer page,
                                                    @t(a = "size") Integer size);


    //  获取我发布的新闻（视频/投票），包含审核失败（待审核、审核失败）的记录
    @f(a = "ugc/me/list")
    public ApiCall<FailNewsListEntity> getMyUgcList(@t(a = "page_index") Integer pageIndex,
                                                    @t(a = "page_size") Integer pageSize,
                                                    @t(a = "lsc") Long lsc);

}
