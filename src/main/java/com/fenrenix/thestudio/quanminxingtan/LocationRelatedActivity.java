/*
 * Shows a paged news feed for a place given by the intent's latlng, date and name, with
 * pull-to-refresh and loading more on scroll. loadNews asks ApiClient for news at the coordinates
 * and appends the parsed NewsEntity items to newsList, which then resets the adapter. The loading
 * flag is set while a request runs; scroll loads and refreshes check it so requests don't overlap.
 * noMoreData stops scroll loading after a short or empty reply. Nothing is requested when latlng
 * is empty.
 */
package com.fenrenix.thestudio.quanminxingtan;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenrenix.library.util.EmptyUtils;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.api.ApiCallback;
import com.fenrenix.thestudio.api.ApiClient;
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
 *  地点相关活动
 */
public class LocationRelatedActivity extends BaseFragmentActivity {
    /**
     *  初始化控件
     */
    private ListView newsListView;//动态列表
    private RelativeLayout emptyLayout;//空布局容器
    private LinearLayout emptyContainer;//无数据布局
    private TextView emptyText,//无信息布局
            focusText,//关注文本
            introText,//介绍文本
            hiddenFocusText;//隐藏关注文本

    /**
     *  初始化刷新头
     */
    private RefreshHeader headerHelper;//刷新头布局
    private View headerView;//刷新头
    private PtrClassicFrameLayout ptrFrame;//刷新头布局

    /**
     *  初始化客户端参数
     */
    private String latLng,//经纬度
            date;//日期
    /**
     *  初始化适配器
     */
    private NewsAdapter newsAdapter;
    /**
     *  初始化频道名称
     */
    private String channelName;//频道名称
    /**
     *  初始化布尔变量
     */
    private boolean noMoreData,//是否没有更多数据
            loading;//是否正在加载
    /**
     *  初始化序列
     */
    private List<NewsEntity>newsList=new ArrayList<>();
    /**
     *  初始化页面大小
     */
    private int pageSize=20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_related);
        jumpToSplash();
        initViews();
        initListeners();
        loadNews(true);
    }

    /**
     *  读取传入参数并设置标题
     */
    private void jumpToSplash() {
        // These fields must be set before initListeners, which builds the empty and intro texts
        // from channelName.
        latLng= getIntent().getStringExtra("latlng");
        date=getIntent().getStringExtra("date");
        channelName=getIntent().getStringExtra("name");
        setTitleText("#"+channelName+"#");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     *  初始化控件
     */
    private void initViews() {
        emptyLayout=(RelativeLayout)findViewById(R.id.rl_channel_nothing);
        newsListView=(ListView)findViewById(R.id.lv_channel);
        // hiddenFocusText and focusText look up the same view id, so hiding hiddenFocusText below
        // hides the view focusText refers to.
        hiddenFocusText=(TextView)findViewById(R.id.tv_channel_focus);
        emptyContainer=(LinearLayout)findViewById(R.id.ll_channel_nothing);
        emptyText=(TextView)findViewById(R.id.tv_channel_nothing);
        introText=(TextView)findViewById(R.id.tv_channel_intro);
        focusText=(TextView)findViewById(R.id.tv_channel_focus);

        headerHelper=new RefreshHeader(this);
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);

        headerView =headerHelper.getHeaderView();
        ptrFrame.setHeaderView(headerView);
        ptrFrame.addPtrUIHandler(headerHelper);
        ptrFrame.disableWhenHorizontalMove(true);

        newsAdapter = new NewsAdapter(this);
        newsListView.setAdapter(newsAdapter);
        hiddenFocusText.setVisibility(View.GONE);

    }
    /**
     *  给控件设置监听器
     */
    private void initListeners() {
        emptyText.setText("暂时没有#"+channelName+"#相关的资讯");
        introText.setText("关注#"+channelName+"#将为您推荐更多内容");
        /**
         *  下拉刷新监听器
         */

        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, newsListView, headerHelper.getHeaderView());
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh resets paging and clears the list before reloading. The adapter keeps
                // showing old rows until the reply arrives. A pull while a page loads is ended at
                // once.
                if (loading) {
                    frame.refreshComplete();
                    return;
                }
                noMoreData = false;
                newsList.clear();
                loadNews(false);
            }
        });

        newsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Fires when the last visible row reaches the last item; e.g. first 15, visible 5,
                // total 20 gives 20 > 19. The size check keeps an empty list from starting a load.
                if (firstVisibleItem + visibleItemCount > totalItemCount - 1 && !loading && !noMoreData) {
                    if (newsList.size() > 0) {
                        loadNews(false);
                    }
                }
            }
        });
        findViewById(R.id.tv_common_new_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
                finish();
            }
        });
    }
    private void closePage() {
        finish();
    }
    /**
     *  加载动态
     * @param isShowbar
     */
    private void loadNews(boolean isShowbar) {
        if (!EmptyUtils.isEmpty(latLng)) {
            // loading is cleared, and the pull header released, in each of the three callbacks, so
            // a failed request still lets later loads run.
            loading = true;
            ApiClient.getInstance().requestLocationNews(this, 1,latLng, 10L, date, isShowbar, new ApiCallback.RequestListener() {
                @Override
                public void onFailure() {
                    loading = false;
                    ptrFrame.refreshComplete();
                }

                @Override
                public void onError(Exception ex) {
                    loading = false;
                    ptrFrame.refreshComplete();
                    ex.printStackTrace();
                }

                @Override
                public void onSuccess(String response) {
                    loading = false;
                    ptrFrame.refreshComplete();

                    if (!EmptyUtils.isEmpty(response)) {
                        List<NewsEntity> temp = null;
                        try {
                            // A parse failure leaves temp null, which is then treated as an empty
                            // page.
                            temp = JSON.parseArray(response, NewsEntity.class);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (EmptyUtils.isEmpty(temp)) {
                            temp = new ArrayList<>();
                        }
                        //判断数据够不够一页，如果不够一页，说明下一页没有数据
                        if (temp.size() < pageSize) {
                            // E.g. a reply of 12 items is below pageSize 20, so scrolling stops
                            // loading until a refresh resets noMoreData.
                            noMoreData=true;
                        }

                        //将更多数据加到列表中
                        newsList.addAll(temp);

                        if (EmptyUtils.isEmpty(newsList)) {
                            newsList = new ArrayList<>();
                        }
                        // The adapter always gets the full accumulated list, not just the new
                        // page.
                        updateEmptyState(newsList.size() > 0);
                        newsAdapter.resetData(newsList);

                    } else {
                        // An empty reply only ends paging; the list and the empty layout are left
                        // as they were.
                        noMoreData = true;
                    }
                }
            });
        }
    }

    /**
     *  更新状态
     * @param isExist
     */
    private void updateEmptyState(boolean isExist) {
        // With no items the empty layout is shown and the refresh frame, list included, is hidden,
        // so no further pull is possible on this screen.
        emptyLayout.setVisibility(isExist ? View.GONE : View.VISIBLE);

        ptrFrame.setVisibility(isExist ? View.VISIBLE : View.GONE);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closePage();
    }
}
