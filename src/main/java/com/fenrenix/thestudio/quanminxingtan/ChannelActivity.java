/*
 * Shows the news list of one channel passed in by intent, with pull-to-refresh, paging on scroll
 * and a follow button, and reports a changed follow state back when it closes. loadNews is the
 * only loader: a refresh clears the list and asks from weight 0, while reaching the end asks for
 * the next page from the weight of the last item held. The loading and noMoreData flags shared by
 * these paths stop overlapping requests and stop paging after a short or empty page. The follow
 * label depends on both the channel's subStatus and a non-empty stored user_id, and is re-synced
 * through FollowManager on every resume.
 */
package com.fenrenix.thestudio.quanminxingtan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenrenix.library.util.EmptyUtils;
import com.fenrenix.library.util.ToastUtils;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.api.ApiCallback;
import com.fenrenix.thestudio.api.ApiClient;
import com.fenrenix.thestudio.util.FollowManager;
import com.fenrenix.thestudio.util.PrefUtil;
import com.fenrenix.thestudio.entity.KeywordEntity;
import com.fenrenix.thestudio.entity.NewsEntity;
import com.fenrenix.thestudio.ui.adapter.NewsAdapter;
import com.fenrenix.thestudio.ui.activity.base.BaseFragmentActivity;
import com.fenrenix.thestudio.widgets.RefreshHeader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道
 */
public class ChannelActivity extends BaseFragmentActivity
{

    private RelativeLayout emptyLayout;

    private ListView listView;    // 频道列表
    private TextView focusText;    // 关注
    private NewsAdapter adapter;

    private TextView emptyText;// 待填充的字符串

    private TextView introText;    // 待填充的字符串

    /**
     * The activity never assigns subStatus itself; any change seen here is made to this object by
     * the calls it is passed to.
     */
    private KeywordEntity channel;        // 频道实体类

    private String channelId;
    private String channelName;

    private PtrClassicFrameLayout ptrLayout;// 下拉刷新
    private RefreshHeader refreshHeader;

    private List<NewsEntity> newsList = new ArrayList<NewsEntity>();
    /**
     * Page size sent to the server; a page shorter than this ends paging.
     */
    private int pageSize = 20;

    /**
     * True while a request is out; blocks scroll paging and makes a pull end at once.
     */
    private boolean loading;
    /**
     * Set after an empty or short page; reset only by a pull-to-refresh.
     */
    private boolean noMoreData;

    /**
     * Follow state when the screen opened, compared on exit to decide whether to report a result.
     */
    private int originalSubStatus;

    @Override
    protected void onResume()
    {
        // The status is re-synced on resume, and the label shows 取消关注 only when subscribed and a
        // user_id is stored.
        super.onResume();
        if (channel != null)
        {
            FollowManager.getInstance().syncStatus(channel);
            //关注状态更新
            focusText.setText((channel.subStatus == 1 && !EmptyUtils.isEmpty((String) PrefUtil.get("user_id", ""))) ? "取消关注" : "关注");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_channel);
        // The channel must be read before setupListeners formats its name into the texts and sends
        // the first request.
        jumpToSplash();
        bindViews();
        setupListeners();
    }

    /**
     * With no channel extra, channelId stays null and loadNews never sends a request.
     */
    private void jumpToSplash()
    {
        channel = (KeywordEntity) getIntent().getSerializableExtra("channel_entity");
        if (channel != null)
        {
            channelId = channel.id;
            channelName = channel.name;
            setTitleText("#" + channelName + "#");
            FollowManager.getInstance().syncStatus(channel);
        }
    }

    private void bindViews()
    {
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_channel_nothing);
        listView = (ListView) findViewById(R.id.lv_channel);
        focusText = (TextView) findViewById(R.id.tv_channel_focus);
        emptyText = (TextView) findViewById(R.id.tv_channel_nothing);
        introText = (TextView) findViewById(R.id.tv_channel_intro);
        refreshHeader = new RefreshHeader(this);
        ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        if (refreshHeader != null)
        {
            ptrLayout.setHeaderView(refreshHeader.getHeaderView());
            ptrLayout.addPtrUIHandler(refreshHeader);
        }
        ptrLayout.disableWhenHorizontalMove(true);
        adapter = new NewsAdapter(this);
    }

    private void setupListeners()
    {
        String nothing = "暂时没有#%1$s#相关的资讯";
        String intro = "关注#%1$s#将为您推荐更多内容";
        emptyText.setText(String.format(nothing, channelName));
        introText.setText(String.format(intro, channelName));
        focusText.setText((channel != null && channel.subStatus == 1 && !EmptyUtils.isEmpty((String) PrefUtil.get("user_id", ""))) ? "取消关注" : "关注");

        // Captured after the sync done in jumpToSplash, so the baseline is the synced status.
        originalSubStatus = channel != null ? channel.subStatus : 0;
        listView.setAdapter(adapter);
        focusText.setVisibility(View.VISIBLE);

        //下拉刷新
        ptrLayout.setPtrHandler(new PtrHandler()
        {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
            {
                // A pull starts only when the list cannot scroll up any further.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, refreshHeader.getHeaderView());
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame)
            {
                // A refresh resets paging and loads from weight 0 without the loading view. A pull
                // while a page loads is ended at once.
                if (loading)
                {
                    frame.refreshComplete();
                    return;
                }
                noMoreData = false;
                newsList.clear();
                loadNews(false, 0);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
            }

            // Loads when the last item is visible. With 20 items, first visible 12 and 8 visible,
            // 20 > 19 triggers a request from the last item's weight; an empty list never pages.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                //滚动到最底部加载数据
                if (firstVisibleItem + visibleItemCount > totalItemCount - 1 && !loading && !noMoreData && newsList.size() > 0)
                {
                    loadNews(false, newsList.get(newsList.size() - 1).weight);
                }
            }
        });

        focusText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                checkLogin(new ResultCallback()
                {
                    @Override
                    public void onResult(boolean isLoginAlready, boolean loginSuccess)
                    {
                        // Acts only when the user was already logged in; a login completed during
                        // this tap does not follow or unfollow.
                        if (isLoginAlready)
                        {
                            // 关注此频道
                            if (channel.subStatus == 0)
                            {
                                // Only the label is changed on success here; the channel itself is
                                // handed to FollowManager.
                                FollowManager.getInstance().follow(ChannelActivity.this, channel, new FollowManager.FollowCallback()
                                {
                                    @Override
                                    public void onSuccess()
                                    {
                                        focusText.setText("取消关注");
                                    }

                                    @Override
                                    public void onFailure()
                                    {
                                        ToastUtils.show("关注失败");
                                    }
                                });
                            }
                            // 取消关注
                            else
                            {
                                FollowManager.getInstance().unfollow(ChannelActivity.this, channel, new FollowManager.FollowCallback()
                                {

                                    @Override
                                    public void onSuccess()
                                    {
                                        focusText.setText("关注");
                                    }

                                    @Override
                                    public void onFailure()
                                    {
                                        ToastUtils.show("取消失败");
                                    }
                                });
                            }
                        }
                    }
                });
            }
        });
        // The back button and the system back key both go through finishWithResult.
        setBackListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finishWithResult();
            }
        });

        loadNews(true, 0);
    }

    private void finishWithResult()
    {
        // A result is set only when the status differs from the start. Following then unfollowing
        // returns 0 to 0, so no result is set.
        if (!EmptyUtils.isEmpty(channel))
        {
            if (channel.subStatus != originalSubStatus)
            {
                Intent intent = new Intent();
                // Entering with 0 and leaving with 1 sends true.
                intent.putExtra("extra_subscrib_state", channel.subStatus == 1);
                setResult(RESULT_OK, intent);
            }
        }
        finish();
    }

    /**
     * 加载频道下的资讯列表
     *
     * @param showLoading 是否显示加载图
     */
    private void loadNews(boolean showLoading, long weight)
    {
        if (!EmptyUtils.isEmpty(channelId))
        {
            loading = true;
            // Passes the page size, a fixed 0, and the weight cursor: 0 for the first page,
            // otherwise the last item's weight.
            ApiClient.getInstance().getChannelNews(this, showLoading, channelId, pageSize, 0, weight, new ApiCallback.ResponseListener()
            {
                @Override
                public void onSuccess(String dataStr)
                {
                    loading = false;
                    ptrLayout.refreshComplete();
                    // An empty body ends paging without touching the list or the empty view.
                    if (EmptyUtils.isEmpty(dataStr))
                    {
                        noMoreData = true;
                        return;
                    }
                    List<NewsEntity> newsTemp = null;
                    try
                    {
                        newsTemp = JSON.parseArray(dataStr, NewsEntity.class);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // A parse failure is treated as an empty page, which then ends paging through
                    // the size check.
                    if (EmptyUtils.isEmpty(newsTemp))
                    {
                        newsTemp = new ArrayList<NewsEntity>();
                    }
                    // With pageSize 20, a page of 13 items sets noMoreData; exactly 20 lets
                    // scrolling ask again.
                    if (newsTemp.size() < pageSize)
                    {
                        noMoreData = true;
                    }
                    // Pages are appended and the adapter is handed the whole list each time.
                    newsList.addAll(newsTemp);
                    if (EmptyUtils.isEmpty(newsList))
                    {
                        newsList = new ArrayList<NewsEntity>();
                    }
                    updateEmptyState(newsList.size() > 0);
                    adapter.resetData(newsList);
                }

                @Override
                public void onFailure()
                {
                    // noMoreData is left as it was, so a later scroll can try the same page again.
                    loading = false;
                    ptrLayout.refreshComplete();
                }

                @Override
                public void onError(Exception ex)
                {
                    loading = false;
                    ptrLayout.refreshComplete();
                    ex.printStackTrace();
                }
            });
        }
    }


    /**
     * 根据列表的数据量，切换空数据提示与列表的显示
     */
    private void updateEmptyState(boolean hasData)
    {
        // The list and the empty message are shown as exact opposites.
        emptyLayout.setVisibility(hasData ? View.GONE : View.VISIBLE);
        ptrLayout.setVisibility(hasData ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed()
    {
        // Routed through finishWithResult so the follow change is reported on system back too.
        finishWithResult();
    }
}
