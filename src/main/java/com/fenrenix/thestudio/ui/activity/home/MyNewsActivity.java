/*
 * Shows a paged, pull-to-refresh list of news entries fetched through getMyNews. On creation a
 * background task reads the list cached in Db4o under CACHE_DATA_MYNEWS and shows it, then
 * requests the first page from the server. Pulling down reloads from cursor 0, and reaching the
 * last row requests the next COUNT items below the last item's ct. The isLoading and isEnd flags
 * decide when a new request may start. Taps are routed by the entry's status, deletion is offered
 * only for status 1, and results returned from the detail and issue screens update or reload the
 * shared newsEntityList.
 */
package com.fenrenix.thestudio.ui.activity.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenrenix.library.ui.util.RelayoutViewTool;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.entity.NewsEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.ui.activity.myinfo.IssueNewsActivity;
import com.fenrenix.thestudio.ui.adapter.MyNewsAdapter;
import com.fenrenix.thestudio.ui.util.DialogUtil;
import com.fenrenix.thestudio.util.CommonUtil;
import com.fenrenix.thestudio.util.SqliteUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的新闻
 */
public class MyNewsActivity extends BaseActivity {

    //last_cts
    private long ct = 0;//lastcts
    //新闻数目
    public static final int COUNT = 20;
    //是否在加载新闻
    private boolean isLoading;
    //分页
    private boolean isEnd;
    //缓存数据
    public static final String CACHE_DATA_MYNEWS = "cache_data_mynews";

    //pulltorefreshlistview
    private PullToRefreshListView act_my_news_ptrlv_news;
    /**
     * Inner ListView taken from the pull-to-refresh view in setPullListView, so it stays null
     * until that method has run.
     */
    private ListView lv_news;
    /**
     * Stays hidden until a next-page request starts, and is hidden again in each getMyNews
     * callback.
     */
    private View view_footer;//加载更多

    private MyNewsAdapter myNewsAdapter;
    /**
     * Holds the entries the adapter shows, the list that is cached, and the list the click
     * handlers index into; after each change it is pushed to the adapter with resetData.
     */
    private List<NewsEntity> newsEntityList = new ArrayList<NewsEntity>();
    /**
     * Request code for opening an approved entry's details; a returned result can mark the tapped
     * entry as liked.
     */
    public static final int PRIASE_MYNEWS = 4114;
    /**
     * Index of the last tapped row, read again in onActivityResult to update that entry's like
     * state.
     */
    private int mynews_position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_news);

        // Loads the cache first, then the first network page.
        getData();
    }

    @Override
    protected void initHeader() {
        showLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleTxt(R.string.act_my_news_txt_title);
    }

    @Override
    protected void initWidget() {

        //LIST
        act_my_news_ptrlv_news = (PullToRefreshListView) findViewById(R.id.act_my_news_ptrlv_news);
        // Must run before the footer and adapter are attached, because it assigns lv_news.
        setPullListView();
        //FOOTER
        view_footer = View.inflate(this, R.layout.common_listview_footer, null);
        RelayoutViewTool.relayoutViewWithScale(view_footer, TheStudio.screenWidthScale);
        view_footer.setVisibility(View.GONE);
        // Passing false makes the footer row not selectable.
        lv_news.addFooterView(view_footer, null, false);

        //=====================ADAPTER===========================
        myNewsAdapter = new MyNewsAdapter(this, new MyNewsAdapter.MyNewsAdapterListener() {
            @Override
            public void doClickItem(int position) {

                // Protects the get below when the list is empty.
                if (CheckUtil.isEmpty(newsEntityList)) {
                    return;
                }
                mynews_position = position;
                NewsEntity newsEntity = newsEntityList.get(mynews_position);
                if (CheckUtil.isEmpty(newsEntity)) {
                    return;
                }

                // An entry with redirectLocation 1 and a non-empty URL opens in the browser, and
                // its status is then ignored.
                if (newsEntity.redirectLocation == 1 && !CheckUtil.isEmpty(newsEntity.redirectUrl)) {
                    CommonUtil.toBrowser(MyNewsActivity.this, newsEntity.redirectUrl);

                } else {
                    // Status 2 opens details and expects a result, status 1 opens the issue screen
                    // with the entry id, and status 0 opens details with the key_not_audit flag
                    // and expects no result; any other status does nothing.
                    if (newsEntity.status == 2) {
                        //通过审核的新闻，点击要转到详情
                        SqliteUtil.getInstance().toAddNews(MyNewsActivity.this, newsEntity);
                        Intent intent = new Intent(MyNewsActivity.this, NewsDetailsActivity2.class);
                        intent.putExtra("pass_data_news_id", newsEntity.id);
                        // Started for a result so that a like made on the detail screen can be
                        // copied back into this list.
                        startActivityForResult(intent, PRIASE_MYNEWS);
                    } else if (newsEntity.status == 1) {
                        //滞留的新闻，要转到发新闻界面
                        Intent intent = new Intent(MyNewsActivity.this, IssueNewsActivity.class);
                        intent.putExtra("issue_newsid", newsEntity.id);
                        // Any return with MYNEWS_CODE reloads the first page, whatever the result
                        // code.
                        startActivityForResult(intent, MYNEWS_CODE);
                    } else if (newsEntity.status == 0) {
                        //待审核的，要转到详情
                        Intent intent = new Intent(MyNewsActivity.this, NewsDetailsActivity2.class);
                        intent.putExtra("key_not_audit", 1);
                        intent.putExtra("pass_data_news_id", newsEntity.id);
                        startActivity(intent);
                    }


                }
            }

            @Override
            public void doDelete(final int position, final View view) {
                if (CheckUtil.isEmpty(newsEntityList)) {
                    return;
                }

                final NewsEntity _newsEntity = newsEntityList.get(position);
                // Only status 1 entries can be deleted, and only after the user confirms; the
                // other statuses show a toast.
                if (_newsEntity.status == 1) {
                    DialogUtil.getInstance().showDialog(MyNewsActivity.this, "提示", "确定要删除该条新闻？"
                            , "取消", "确定", new DialogUtil.DialogUtilListener() {
                                @Override
                                public void leftBtn() {

                                }

                                @Override
                                public void rightBtn() {
                                    if (!CheckUtil.isEmpty(_newsEntity) || !CheckUtil.isEmpty(_newsEntity.id)) {
                                        // The row view is passed along so it can be hidden once
                                        // the server confirms the deletion.
                                        doDeleteNews(_newsEntity.id, view, position);
                                    }
                                }
                            });
                }else if (_newsEntity.status == 0) {
                    //待审核的
                    ToastUtil.toast("待审核的新闻暂无法删除！");
                }else if(_newsEntity.status == 2) {
                    ToastUtil.toast("已通过审核的新闻无法删除！");
                }
            }
        });
        lv_news.setAdapter(myNewsAdapter);
        //=====================ADAPTER===========================
    }

    /**
     * 删除新闻接口
     */
    private void doDeleteNews(final String newsId, final View view, final int position) {
        // On a network error or an exception nothing changes, so the entry stays in the list.
        TheStudioLoading.getInstance().deleteNews(this, newsId, new TheStudioRequest.TheStudioRequestCallback() {
            @Override
            public void netWorkError() {

            }

            @Override
            public void exception(Exception e) {

            }

            @Override
            public void requestSuccess(String result) {
                // The row view is hidden and the item with the deleted id is removed from the
                // current list.
                view.setVisibility(View.GONE);
                // Only the first entry whose id matches is removed, and the loop stops there.
                for (int i = 0; i < newsEntityList.size(); i++) {
                    if (newsId.equals(newsEntityList.get(i).id)) {
                        newsEntityList.remove(i);
                        break;
                    }
                }
                myNewsAdapter.resetData(newsEntityList);
            }
        });
    }

    private void setPullListView() {
        act_my_news_ptrlv_news.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets the cursor and the end flag so paging starts again from the newest page,
                // without a loading dialog.
                ct = 0;
                isEnd = false;
                getMyNews(ct, false);
            }
        });
        //最底部
        act_my_news_ptrlv_news.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // A next page is requested only when more may exist, no request is running, and at
                // least one row is present. With a last shown item of ct 1000, the request uses ct
                // 999.
                if (!isEnd && !isLoading && newsEntityList.size() > 0) {
                    //獲取新的數據
                    view_footer.setVisibility(View.VISIBLE);
                    //獲取最後一條新聞的lastcts
                    ct = myNewsAdapter.getItem(myNewsAdapter.getCount() - 1).ct - 1;
                    getMyNews(ct, false);
                }
            }
        });
        lv_news = act_my_news_ptrlv_news.getRefreshableView();
        // The inner ListView is registered for a context menu.
        registerForContextMenu(lv_news);
    }

    @Override
    protected void setWidgetState() {

    }


    /**
     * 获取数据
     */
    private void getData() {
        new GetDataTask().execute();
    }

    private class GetDataTask extends AsyncTask<Void, Void, List<NewsEntity>> {

        @Override
        protected List<NewsEntity> doInBackground(Void... params) {
            // Returns whatever is cached under the key, cast to a list; the result may be null or
            // empty when nothing is stored.
            return (List<NewsEntity>) Db4o.get(CACHE_DATA_MYNEWS);

        }

        @Override
        protected void onPostExecute(List<NewsEntity> result) {

            // Cached entries replace the current list, and the adapter is refreshed only when the
            // cache had entries.
            newsEntityList.clear();
            if (!CheckUtil.isEmpty(result)) {
                newsEntityList.addAll(result);
                myNewsAdapter.resetData(newsEntityList);
            }
            ct = 0;
            // A loading dialog is shown only when the cache gave nothing to display.
            getMyNews(ct, CheckUtil.isEmpty(result));
        }
    }

    /**
     * 获新闻数据
     */
    private void getMyNews(final long ct, final boolean isShowDlg) {
        // Set before the request and cleared in each of the three callbacks, so onLastItemVisible
        // cannot start overlapping requests.
        isLoading = true;

        TheStudioLoading.getInstance().getMyNews(this, isShowDlg, COUNT, 0, ct, new TheStudioRequest.TheStudioRequestCallback() {
            @Override
            public void netWorkError() {
                isLoading = false;
                view_footer.setVisibility(View.GONE);
                act_my_news_ptrlv_news.onRefreshComplete();
            }

            @Override
            public void exception(Exception e) {
                isLoading = false;
                view_footer.setVisibility(View.GONE);
                act_my_news_ptrlv_news.onRefreshComplete();
            }

            @Override
            public void requestSuccess(String result) {

                isLoading = false;
                view_footer.setVisibility(View.GONE);
                act_my_news_ptrlv_news.onRefreshComplete();
                Gson gson = new Gson();
                Type type = new TypeToken<List<NewsEntity>>() {
                }.getType();
                // A null or empty reply ends paging. Otherwise a short page ends it: 20 entries
                // keep isEnd false, 13 set it true.
                List<NewsEntity> tempList = gson.fromJson(result, type);
                if (CheckUtil.isEmpty(tempList)) {
                    isEnd = true;
                    tempList = new ArrayList<>();
                } else {
                    isEnd = (tempList.size() < COUNT);
                }
                // The ct parameter, not the field, decides this: a first-page request replaces the
                // list and any other request appends to it.
                if (ct == 0) {
                    newsEntityList.clear();
                }

                // The page is passed through CommonUtil.changeLikeList before it is added.
                tempList = CommonUtil.changeLikeList(tempList);
                newsEntityList.addAll(tempList);
                myNewsAdapter.resetData(newsEntityList);
                //本地缓存
                if (ct == 0) {
                    // Only a first-page load is cached, so the cache holds just that page and
                    // never the appended pages.
                    Db4o.put(CACHE_DATA_MYNEWS, newsEntityList);
                }

            }
        });

    }

    /**
     * Request code for the issue screen opened for status 1 entries.
     */
    private final int MYNEWS_CODE = 1234;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from cursor 0, which replaces the list and re-caches the first page.
        if (requestCode == MYNEWS_CODE) {
            //把待审核的数据刷新出来     刷新
            getMyNews(0, false);
        } else if (requestCode == PRIASE_MYNEWS) {
            // Only result code 2098 carrying detail_priase true changes the entry. It sets like to
            // 1 and adds one to likeCount, so 5 becomes 6, and then refreshes the adapter.
            if (resultCode == 2098) {
                boolean isPriase = data.getBooleanExtra("detail_priase", false);
                if (isPriase) {
                    NewsEntity entity = newsEntityList.get(mynews_position);
                    entity.like = 1;
                    entity.likeCount += 1;
                    newsEntityList.set(mynews_position, entity);
                    myNewsAdapter.resetData(newsEntityList);
                }
            }

        }

    }

}
