/*
 * Shows the news list for one keyword passed in the launching intent, and lets the user subscribe
 * to or unsubscribe from that keyword. GetDataTask reads the cached first page off the main
 * thread, then its onPostExecute shows that cache and requests the newest page from the network.
 * Pull-to-refresh resets the ct cursor to reload the newest page; reaching the last row requests
 * items older than the last shown one. The subscription flag orderstate comes from a cached id
 * list, is flipped only by a successful server call, and is reported back through the result and a
 * broadcast when the left button is pressed.
 */
package com.fenrenix.thestudio.ui.activity.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenrenix.library.ui.util.RelayoutViewTool;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.Lg;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.TheStudioCfg;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.entity.KeywordEntity;
import com.fenrenix.thestudio.entity.NewsEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.ui.adapter.NewsAdapter;
import com.fenrenix.thestudio.util.CommonUtil;
import com.fenrenix.thestudio.util.KvDbUtil;
import com.fenrenix.thestudio.util.SqliteUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 关键词新闻列表
 */
public class KeywordListActivity extends BaseActivity {

    /** 固定传值键码 */
    public static final String KEYWORD_NEWS_INTENT = "keywords_news_intent";

    /**
     * Joined with user_id and id to form the per-user, per-keyword cache key, e.g. user "u1" and
     * keyword "k9" give "u1keywords_newsk9".
     */
    public static final String KEYWORD_NEWS = "keywords_news";

    /**
     * Result code set when leaving through the left button, together with the order_is_ok extra.
     */
    public static final int RESULT = 10004;

    /** 关键词新闻列表 */
    private PullToRefreshListView act_sm_ptrlv_news;
    /**
     * Inner ListView of the pull-to-refresh wrapper; it is only assigned in setPullListView, so
     * every use of it depends on that method having run.
     */
    private ListView lv_news;
    private TextView act_subscribe_manage_nomsg_tv;
    /**
     * Footer row shown only while a load-more request is running and hidden again in every request
     * callback.
     */
    private View view_footer;

    private NewsAdapter newsAdapter;
    /**
     * Backs the adapter and is indexed by click position minus one; it receives both cached and
     * network items.
     */
    private List<NewsEntity> newsEntityList = new ArrayList<NewsEntity>();
    /**
     * Filled on the background thread by GetDataTask and copied into newsEntityList on the main
     * thread.
     */
    private List<NewsEntity> cacheNewsList = new ArrayList<NewsEntity>();
    /**
     * Both values are part of the cache key, so they must be set before GetDataTask runs.
     */
    private String id, user_id;
    private KeywordEntity keywordEntity;

    /**
     * isLoading blocks overlapping load-more requests; isEnd stops paging once a page returns
     * fewer than COUNT items or none.
     */
    private boolean isLoading, isEnd;
    /**
     * Paging cursor: 0 asks for the newest page and replaces the list; any other value is passed
     * as the until bound for older items.
     */
    private long ct = 0;
    /**
     * True when this keyword's id is in the cached subscription list; it picks the right button's
     * label and background.
     */
    private boolean orderstate = false;

    /** 请求条数 */
    public static final int COUNT = 20;
    /**
     * Request code for the detail screen, checked in onActivityResult.
     */
    public static final int PRIASE_KEYWORD = 0x1013;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_subscribe_manage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the preference and the intent on every resume, so keywordEntity is filled
        // before the right button's click handler reads it.
        user_id = KvDbUtil.getPreferences("user_id", "");
        keywordEntity = (KeywordEntity) getIntent().getSerializableExtra(KEYWORD_NEWS_INTENT);
        id = keywordEntity.id;

        if (!CheckUtil.isEmpty(keywordEntity.name)) {
            String title = keywordEntity.name.toString();
            // Titles longer than 8 characters are cut, e.g. "abcdefghij" becomes "abcdefgh...".
            if (title.length() > 8) {
                title = title.substring(0, 8) + "...";
            }
            setTitleTxt(title);
        }
    }

    /**
     * 初始化TitleBar
     */
    @Override
    protected void initHeader() {
        // Reads the keyword from the intent itself; tempid is captured final for use in the
        // request callbacks below.
        KeywordEntity tempkeyword = (KeywordEntity) getIntent().getSerializableExtra(KEYWORD_NEWS_INTENT);
        final String tempid = tempkeyword.id;

        // If the cached list is null or empty, the loop is skipped and orderstate stays false.
        List<String> templist = (List<String>) Db4o.get(TheStudioCfg.CACHE_DATA_MYORDER);
        if (!CheckUtil.isEmpty(templist)) {
            for (String temp_id : templist) {
                if (tempid.equals(temp_id)) {
                    orderstate = true;
                    break;
                }
            }
        }

        String title = tempkeyword.name.toString();
        if (title.length() > 8) {
            title = title.substring(0, 8) + "...";
        }
        setTitleTxt(title);

        showLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same intent is both the activity result and a broadcast on this action,
                // carrying 1 if subscribed and 0 if not.
                Intent intent = new Intent("action_update_mysubscribe_data");
                intent.putExtra("order_is_ok", orderstate ? 1 : 0);
                setResult(RESULT, intent);
                sendBroadcast(intent);                 //通知其他列表刷新
                finish();
            }
        });
        // The initial label and the 1 or -1 argument both come from orderstate.
        showRightButton(changeHeaderImg(orderstate), "150x60", changeHeaderString(orderstate), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unsubscribes when subscribed, subscribes otherwise; the flag, the button and the
                // cached id list change only in requestSuccess, so a network error or exception
                // leaves everything as it was.
                if (!CheckUtil.isEmpty(keywordEntity)) {
                    if (orderstate) {
                        TheStudioLoading.getInstance().keyword_delete_id(KeywordListActivity.this, keywordEntity.id, new TheStudioRequest.TheStudioRequestCallback() {

                            @Override
                            public void requestSuccess(String result) {
                                Lg.d("====", "====keyword_delete_id.result====>" + result);
                                orderstate = false;
                                changeRightBtnText(R.string.act_friendmanage_order_str);
                                changeRightBtnBg(R.drawable.item_click_attention);
                                List<String> list_add = (List<String>) Db4o.get(TheStudioCfg.CACHE_DATA_MYORDER);
                                if (CheckUtil.isEmpty(list_add)) {
                                    list_add = new ArrayList<>();
                                }
                                // If no list was cached, an empty one is created and stored, so
                                // later reads get a list.
                                list_add.remove(tempid);
                                Db4o.put(TheStudioCfg.CACHE_DATA_MYORDER, list_add);
                            }

                            @Override
                            public void netWorkError() {

                            }

                            @Override
                            public void exception(Exception e) {

                            }
                        });
                    } else {
                        TheStudioLoading.getInstance().keyword_id(KeywordListActivity.this, false, keywordEntity.id, new TheStudioRequest.TheStudioRequestCallback() {

                            @Override
                            public void requestSuccess(String result) {
                                Lg.d("====", "====keyword_add_id.result====>" + result);
                                orderstate = true;
                                changeRightBtnText(R.string.fra_near_title_btn_right_cancel);
                                changeRightBtnBg(R.drawable.item_click_attention_b);
                                List<String> list_add = (List<String>) Db4o.get(TheStudioCfg.CACHE_DATA_MYORDER);
                                if (CheckUtil.isEmpty(list_add)) {
                                    list_add = new ArrayList<>();
                                }
                                list_add.add(tempid);
                                Db4o.put(TheStudioCfg.CACHE_DATA_MYORDER, list_add);
                            }

                            @Override
                            public void netWorkError() {

                            }

                            @Override
                            public void exception(Exception e) {
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initWidget() {
        act_sm_ptrlv_news = (PullToRefreshListView) findViewById(R.id.act_sm_ptrlv_news);
        act_subscribe_manage_nomsg_tv = (TextView) findViewById(R.id.act_subscribe_manage_nomsg_tv);
        // Must run before addFooterView below, because it is what assigns lv_news.
        setPullListView();//设置下拉刷新
        view_footer = View.inflate(this, R.layout.common_listview_footer, null);
        RelayoutViewTool.relayoutViewWithScale(view_footer, TheStudio.screenWidthScale);
        view_footer.setVisibility(View.GONE);
        // Passing false makes the footer row not selectable, so clicks on it are not treated as
        // list items.
        lv_news.addFooterView(view_footer, null, false);
        newsAdapter = new NewsAdapter(this);

        lv_news.setAdapter(newsAdapter);
    }

    /**
     * 设置下拉刷新
     */
    private void setPullListView() {
        act_sm_ptrlv_news.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets paging so the response replaces the list instead of appending to it.
                ct = 0;
                isEnd = false;
                getKeywordNews(id, ct, false);
            }
        });
        //加载更多
        act_sm_ptrlv_news.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Loads more only when more data may exist, no request is in flight and the list
                // has items to take a cursor from.
                if (!isEnd && !isLoading && newsEntityList.size() > 0) {
                    view_footer.setVisibility(View.VISIBLE);
                    // The next page is bounded by the last shown item's ct minus one, e.g. last ct
                    // 1500 gives until 1499.
                    ct = newsAdapter.getItem(newsAdapter.getCount() - 1).ct - 1;
                    getKeywordNews(id, ct, false);
                }
            }
        });
        lv_news = act_sm_ptrlv_news.getRefreshableView();
        // Placeholder handler; setWidgetState installs the real one on the same list.
        lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // 为ListView注册一个上下文菜单
        registerForContextMenu(lv_news);
    }

    /**
     * 设置控件属性与功能
     */
    @Override
    protected void setWidgetState() {
        lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!CheckUtil.isEmpty(newsEntityList)) {
                    // The click position is one ahead of the list index, so position 1 maps to
                    // index 0; the index is kept so onActivityResult can update the same item.
                    keyword_position = position - 1;
                    NewsEntity newsEntity = newsEntityList.get(keyword_position);
                    if (!CheckUtil.isEmpty(newsEntity)) {
                        // The news item is recorded through SqliteUtil before it is opened.
                        SqliteUtil.getInstance().toAddNews(KeywordListActivity.this, newsEntity);
                        // redirectLocation 1 with a non-empty URL opens the browser; every other
                        // item opens the detail screen for a result.
                        if (newsEntity.redirectLocation == 1 && !CheckUtil.isEmpty(newsEntity.redirectUrl)) {
                            CommonUtil.toBrowser(KeywordListActivity.this, newsEntity.redirectUrl);  //打开浏览器
                        } else {
                            Intent intent = new Intent(KeywordListActivity.this, NewsDetailsActivity2.class);
                            intent.putExtra("pass_data_news_id", newsEntity.id);
                            startActivityForResult(intent, PRIASE_KEYWORD);
                        }
                    }
                }
            }
        });
        // Needs user_id and id, which onResume sets from preferences and the intent.
        getData();//加载缓存与网络数据
    }

    /**
     * 读取列表数据
     */
    private void getData() {
        new GetDataTask().execute();
    }

    /**
     * 读取缓存列表数据
     */
    private void getCacheNews() {
        // An empty or missing cache leaves the current list untouched.
        if (!CheckUtil.isEmpty(cacheNewsList)) {
            newsEntityList.clear();
            newsEntityList.addAll(cacheNewsList);
            newsAdapter.resetData(newsEntityList);
        }
    }

    /**
     * 请求关键词新闻列表
     */
    private void getKeywordNews(final String id, final long until, boolean isShowBar) {
        // Cleared again in all three callbacks, together with the footer and the pull-to-refresh
        // indicator.
        isLoading = true;
        TheStudioLoading.getInstance().getKeywordNews(KeywordListActivity.this, isShowBar, id, COUNT, 0L, until, new TheStudioRequest.TheStudioRequestCallback() {

            @Override
            public void requestSuccess(final String result) {
                isLoading = false;
                view_footer.setVisibility(View.GONE);
                act_sm_ptrlv_news.onRefreshComplete();

                if (!CheckUtil.isEmpty(result)) {
                    Lg.d("=====", "=====getKeywordNews====result==" + result);
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<NewsEntity>>() {
                    }.getType();
                    List<NewsEntity> tempList = gson.fromJson(result, type);
                    // The parsed list passes through CommonUtil.changeLikeList before it is
                    // checked or shown.
                    tempList = CommonUtil.changeLikeList(tempList);
                    if (CheckUtil.isEmpty(tempList)) {
                        // An empty newest page hides the list and shows the no-message text; an
                        // empty older page only marks the end.
                        if (until == 0L) {
                            act_sm_ptrlv_news.setVisibility(View.GONE);
                            act_subscribe_manage_nomsg_tv.setVisibility(View.VISIBLE);
                        } else {
                            isEnd = true;
                        }
                    } else {
                        // A short page means nothing older remains, e.g. 12 items against COUNT 20
                        // sets isEnd.
                        if (tempList.size() < COUNT) {
                            isEnd = true;
                        } else {
                            isEnd = false;
                        }
                        // Only a newest-page response clears the list and is cached, so the cache
                        // holds exactly that page.
                        if (until == 0L) {
                            newsEntityList.clear();
                        }
                        newsEntityList.addAll(tempList);
                        newsAdapter.resetData(newsEntityList);
                        if (until == 0L) {
                            Db4o.put(user_id + KEYWORD_NEWS + id, newsEntityList);
                        }
                    }
                }
            }

            @Override
            public void netWorkError() {
                isLoading = false;
                view_footer.setVisibility(View.GONE);
                act_sm_ptrlv_news.onRefreshComplete();
            }

            @Override
            public void exception(Exception e) {
                isLoading = false;
                view_footer.setVisibility(View.GONE);
                act_sm_ptrlv_news.onRefreshComplete();
            }
        });
    }

    /**
     * 数据读取任务
     */
    private class GetDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Reads the cache on a worker thread; the result is only used in onPostExecute, which
            // runs on the main thread.
            cacheNewsList = (List<NewsEntity>) Db4o.get(user_id + KEYWORD_NEWS + id);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            getCacheNews();
            // ct is still 0 on the first load, so this request fetches the newest page and shows
            // the loading bar.
            getKeywordNews(id, ct, true);
        }
    }

    /**
     * Returns a string resource chosen by the subscribed flag for the right button.
     */
    private int changeHeaderImg(boolean isPraise) {
        return isPraise ? R.string.fra_near_title_btn_right_cancel : R.string.act_friendmanage_order_str;
    }

    /**
     * Returns 1 when subscribed and -1 otherwise, passed to showRightButton.
     */
    private int changeHeaderString(boolean isPraise) {
        return isPraise ? 1 : -1;
    }

    /**
     * Index of the last clicked item in newsEntityList, set in the click handler.
     */
    private int keyword_position;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A detail result with code 2098 and detail_priase true marks the clicked item liked and
        // adds one to its count, e.g. likeCount 4 becomes 5, then refreshes the adapter.
        if (requestCode == PRIASE_KEYWORD && resultCode == 2098) {
            boolean isPriase = data.getBooleanExtra("detail_priase", false);
            if (isPriase) {
                NewsEntity entity = newsEntityList.get(keyword_position);
                entity.like = 1;
                entity.likeCount ++;
                newsEntityList.set(keyword_position, entity);
                newsAdapter.resetData(newsEntityList);
            }
        }
    }
}
