/*
 * Shows one user's profile page: a header with avatar, cover, signature and counters, above a
 * pull-to-refresh list of the news that user has published. On start, two background tasks read
 * the cached follow list, profile and first news page from Db4o so something shows at once. Each
 * then triggers a network request whose result replaces the view and rewrites the cache. News
 * pages are requested by timestamp, and reaching the list end fetches older items until a short or
 * empty page sets isEnd. Follow and unfollow go through the network, then update the shared
 * list_order, its cache and the focus icon, and broadcast the change; profile and follow-icon
 * redraws are posted to the handler as USER_INFO and CHANGE_STATE messages.
 */
package com.fenrenix.thestudio.ui.activity.myinfo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenrenix.library.net.ImageLoading;
import com.fenrenix.library.ui.util.RelayoutViewTool;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.TheStudioCfg;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.entity.NewsEntity;
import com.fenrenix.thestudio.entity.UserCommentsEntity;
import com.fenrenix.thestudio.entity.UserEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.ui.activity.HomeActivity;
import com.fenrenix.thestudio.ui.activity.friendmanage.FansManageActivity;
import com.fenrenix.thestudio.ui.activity.home.NewsDetailsActivity2;
import com.fenrenix.thestudio.ui.activity.home.SubscribeFragment;
import com.fenrenix.thestudio.ui.activity.order.MyOrderActivity;
import com.fenrenix.thestudio.ui.activity.pic.PreviewActivity;
import com.fenrenix.thestudio.ui.adapter.UserHomePageAdapter;
import com.fenrenix.thestudio.ui.util.DialogUtil;
import com.fenrenix.thestudio.util.CommonUtil;
import com.fenrenix.thestudio.util.KvDbUtil;
import com.fenrenix.thestudio.util.SqliteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页2
 */
public class UserHomePageActivity2 extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which the caller passes the id of the user whose page is shown; read
     * once in initWidget.
     */
    public static final String USER_ID = "user_id";
    /**
     * Request code for opening a news detail screen; onActivityResult uses it to apply a like made
     * there to the entry at index where.
     */
    public static final int PRIASE_USER = 4116;// 点赞

    //跳到粉丝列表
    public static final int FROM_FANS = 1004;
    /**
     * Result code set when leaving through the back button, with extra order_is_ok holding 1 if
     * the shown user is followed and 0 otherwise.
     */
    public static final int RESULT = 10003;

    //头部显示的view
    private View headView;
    /**
     * Id of the profile owner. It is the cache key suffix for both profile and news, and it is
     * compared with the logged-in id stored under the "user_id" preference to block self-follow
     * and self-chat.
     */
    private String user_id;

    private LinearLayout ll_news_detail_sendall;

    private PullToRefreshListView lv_userhomepage2;
    private ListView lv;

    private View footer_noinfo;
    private TextView tv_userhomepage_noinfo;

    /**
     * Loading footer, shown only while an older page is being fetched.
     */
    private View footer;
    /**
     * isEnd becomes true once a page comes back shorter than count or empty, and it stops further
     * paging until pull-to-refresh resets it. isLoading blocks a second page request while one is
     * in flight.
     */
    private boolean isEnd;
    private boolean isLoading;

    private UserHomePageAdapter adapter;
    /**
     * Backing list for the adapter, kept in the order the server returns; its last item's ct
     * drives paging.
     */
    private List<NewsEntity> list_news = new ArrayList<>();
    private List<UserCommentsEntity> list_cmt = new ArrayList<>();

    private UserEntity userEntity;//用户个人数据。
    /**
     * Ids the viewer follows, shared by the check, follow and unfollow paths and written back to
     * the Db4o cache after each follow request succeeds.
     */
    private List<String> list_order = new ArrayList<>();// 保存关注用户ID列表，本地缓存。

    private View line_header_userhome;//头部分隔线。
    private RelativeLayout rl_item_header_userhome;// 小区域头部

    private ImageView iv_head_bk;//背景
    private ImageView iv_head_userimg;//用户头像
    private TextView tv_head_name;//用户名字
    private TextView tv_head_level;//头部本人等级,或加v说明
    private LinearLayout ll_head_comment;//评论点击跳转
    private TextView tv_head_comment_num;//评论数
    private LinearLayout ll_head_focus;//关注点击--》关注用户
    private TextView tv_head_focus_num;//关注数
    private LinearLayout ll_head_fans;// 粉丝页
    private TextView tv_head_fans_num;//粉丝数
    private LinearLayout ll_head_praise;//赞
    private TextView tv_head_praise_num;//赞数
    private ImageView iv_head_focus;//关注按钮
    private TextView tv_head_intro;// 个人介绍
    private TextView tv_head_focus_ok;// 关注按钮
    private ImageView iv_head_chat;// 聊天对话
    // 是否关注
    private boolean isOrder = false;
    /**
     * Index into list_news of the last news item opened, so a like reported back by the detail
     * screen is applied to the same entry.
     */
    private int where;

    private static final int CHANGE_STATE = 10001;
    private static final int USER_INFO = 10002;

    /**
     * Page size sent with each news request; a paged result with fewer items than this marks the
     * end.
     */
    private int count = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_userhomepage2);
    }

    /**
     * The back button reports the current follow state as a result before finishing, so the caller
     * can update its own follow display without reloading.
     */
    @Override
    protected void initHeader() {
        showLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("order_is_ok", isOrder ? 1 : 0);
                setResult(RESULT, intent);
                UserHomePageActivity2.this.finish();
            }
        });
        setTitleTxt(R.string.person_homepage);
    }

    @Override
    protected void initWidget() {
        user_id = getIntent().getStringExtra(USER_ID);

        // A like made from a list row bumps the header like counter locally instead of reloading
        // the profile; this assumes userEntity has already been loaded.
        adapter = new UserHomePageAdapter(this, new UserHomePageAdapter.UserHomeListener() {
            @Override
            public void doPraise() {
                userEntity.newsLikeCount++;
                tv_head_praise_num.setText(userEntity.newsLikeCount + "");
            }
        });
        lv_userhomepage2 = (PullToRefreshListView) findViewById(R.id.lv_userhomepage2);

        // The profile header and both footers are inflated separately and scaled by the screen
        // width factor before being attached to the list.
        headView = View.inflate(this, R.layout.header_userhomepage, null);
        RelayoutViewTool.relayoutViewWithScale(headView, TheStudio.screenWidthScale);

        footer = View.inflate(this.getApplicationContext(), R.layout.common_listview_footer, null);
        RelayoutViewTool.relayoutViewWithScale(footer, TheStudio.screenWidthScale);
        footer_noinfo = View.inflate(this.getApplicationContext(), R.layout.item_text_noinfo, null);
        RelayoutViewTool.relayoutViewWithScale(footer_noinfo, TheStudio.screenWidthScale);
        tv_userhomepage_noinfo = (TextView) footer_noinfo.findViewById(R.id.tv_userhomepage_noinfo);

        // 获取头部的内容
        iv_head_bk = (ImageView) headView.findViewById(R.id.iv_head_bk);
        iv_head_userimg = (ImageView) headView.findViewById(R.id.iv_head_userimg);
        tv_head_name = (TextView) headView.findViewById(R.id.tv_head_name);
        tv_head_level = (TextView) headView.findViewById(R.id.tv_head_level);
        ll_head_comment = (LinearLayout) headView.findViewById(R.id.ll_head_comment);
        tv_head_comment_num = (TextView) headView.findViewById(R.id.tv_head_comment_num);
        ll_head_focus = (LinearLayout) headView.findViewById(R.id.ll_head_focus);
        tv_head_focus_num = (TextView) headView.findViewById(R.id.tv_head_focus_num);


        ll_head_fans = (LinearLayout) headView.findViewById(R.id.ll_head_fans);
        tv_head_fans_num = (TextView) headView.findViewById(R.id.tv_head_fans_num);
        ll_head_praise = (LinearLayout) headView.findViewById(R.id.ll_head_praise);
        tv_head_praise_num = (TextView) headView.findViewById(R.id.tv_head_praise_num);

        line_header_userhome = headView.findViewById(R.id.line_header_userhome);
        tv_head_intro = (TextView) headView.findViewById(R.id.tv_head_intro);

        tv_head_focus_ok = (TextView) headView.findViewById(R.id.tv_head_focus_ok);
        rl_item_header_userhome = (RelativeLayout) headView.findViewById(R.id.rl_item_header_userhome);

        iv_head_focus = (ImageView) headView.findViewById(R.id.iv_head_focus);
        iv_head_chat = (ImageView) headView.findViewById(R.id.iv_head_chat);


        ll_news_detail_sendall = (LinearLayout) findViewById(R.id.ll_news_detail_sendall);

        lv = lv_userhomepage2.getRefreshableView();
        registerForContextMenu(lv);

        ll_news_detail_sendall.setVisibility(View.GONE);
        line_header_userhome.setVisibility(View.VISIBLE);
        tv_head_intro.setVisibility(View.VISIBLE);
        rl_item_header_userhome.setVisibility(View.VISIBLE);

        // The paging footer starts hidden and is shown only by the last-item listener. Both
        // footers and the header are added as not selectable, so taps on them are not treated as
        // item clicks.
        footer.setVisibility(View.GONE);
        lv.addFooterView(footer, null, false);
        lv.addFooterView(footer_noinfo, null, false);
        lv.addHeaderView(headView, null, false);
    }

    @Override
    protected void setWidgetState() {

        lv.setAdapter(adapter);
        iv_head_userimg.setOnClickListener(this);// 头像
        ll_head_comment.setOnClickListener(this);// 评论
        ll_head_focus.setOnClickListener(this);// 关注ta的
        ll_head_fans.setOnClickListener(this);// 粉丝
        ll_head_praise.setOnClickListener(this);// praise 赞
        iv_head_focus.setOnClickListener(this);// 加关注
        tv_head_focus_ok.setOnClickListener(this);// 加关注
        iv_head_chat.setOnClickListener(this);// 聊天

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (CheckUtil.isEmpty(list_news)) return;
                // The code treats positions 0 and 1 as header rows, so news item i sits at list
                // position i + 2; for example, a tap at position 5 opens list_news.get(3).
                if (position <= 1) {
                    return;
                }
                where = position - 2;
                NewsEntity newsEntity = list_news.get(where);
                if (CheckUtil.isEmpty(newsEntity)) return;

                // The opened item is recorded through SqliteUtil before navigating. Items with
                // redirectLocation 1 and a non-empty redirectUrl open in the browser. The rest
                // open the detail screen for a result, which is how likes come back through
                // onActivityResult.
                SqliteUtil.getInstance().toAddNews(UserHomePageActivity2.this, newsEntity);
                if (newsEntity.redirectLocation == 1 && !CheckUtil.isEmpty(newsEntity.redirectUrl)) {
                    CommonUtil.toBrowser(UserHomePageActivity2.this, newsEntity.redirectUrl);
                } else {
                    Intent intent_text = new Intent(UserHomePageActivity2.this, NewsDetailsActivity2.class);
                    intent_text.putExtra("pass_data_news_id", newsEntity.id);//把新闻咨询ID存
                    startActivityForResult(intent_text, PRIASE_USER);
                }

            }
        });
        lv_userhomepage2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Refresh resets paging, reloads the profile without a progress bar and clears the
                // list. As a result, the isFresh branch of getUserNews ends up holding only the
                // newest page, which it also writes to the cache.
                isEnd = false;
                getPersonInfo(false);
                list_news.clear();
                getUserNews(false, true, 0, 0);
            }
        });

        lv_userhomepage2.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Paging runs only when not at the end, no request is pending and there is at
                // least one item to take a timestamp from. until is the last item's ct minus one,
                // so for a last ct of 1000 the request passes 999 and asks only for strictly older
                // items.
                if (!isEnd && !isLoading && list_news.size() > 0) {
                    isLoading = true;
                    footer.setVisibility(View.VISIBLE);
                    getUserNews(false, false, 0, list_news.get(list_news.size() - 1).ct - 1);
                }
            }
        });

        // The order task loads list_order before it calls setHeadData, whose checkOrder reads that
        // list.
        new UserPageOrderAtask().execute();
        new UserPageNewsAtask().execute();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_head_userimg:
                // Avatar preview, the comment list and chat need the loaded profile and do nothing
                // until userEntity is set. The follow and fans pages need only user_id.
                if (!CheckUtil.isEmpty(userEntity)) {
                    preview(userEntity);//个人头像
                }
                break;

            case R.id.ll_head_comment:// 评赞

                if (!CheckUtil.isEmpty(userEntity)) {
                    Intent intent_comment = new Intent(this, TheUserCommentsActivity.class);
                    intent_comment.putExtra("cmt_user_entity", userEntity);
                    startActivity(intent_comment);
                }


                break;
            case R.id.ll_head_focus:// 关注ta的
                Intent intent_comment = new Intent(this, MyOrderActivity.class);
                intent_comment.putExtra("state_data", user_id);//ID
                startActivity(intent_comment);
                break;
            case R.id.ll_head_fans:// 粉丝页 fans
                Intent intent_fans = new Intent(this, FansManageActivity.class);
                intent_fans.putExtra("fans_user_id", user_id);
                startActivityForResult(intent_fans, FROM_FANS);
                break;
            // The text button and the small icon toggle the follow state the same way.
            case R.id.tv_head_focus_ok: // 关注按钮
                changeOrder();
                break;
            case R.id.iv_head_focus: // 关注小图片
                changeOrder();
                break;

            case R.id.iv_head_chat: // 聊天对话框

                // Chat opens only when viewing someone else's page, judged by comparing with the
                // logged-in id stored in preferences under "user_id". The profile nick is passed
                // along as info_name.
                if (!user_id.equals(KvDbUtil.getPreferences("user_id", ""))) {
                    if (!CheckUtil.isEmpty(userEntity)) {
                        Intent intent = new Intent(UserHomePageActivity2.this, SystemNoticeActivity.class);
                        intent.putExtra("info_uid", user_id);
                        intent.putExtra("info_name", userEntity.nick);
                        startActivity(intent);
                    }
                }


                break;
        }
    }

    /**
     * 图片预览
     */
    private void preview(UserEntity userEntity) {
        if (!CheckUtil.isEmpty(userEntity.icon)) {
            getOrigPic(userEntity.icon);
        } else {
            ToastUtil.toast("请先上传图片");
        }
    }

    /**
     * 跳转至图片预览界面
     */
    private void getOrigPic(String img) {
        // PreviewActivity takes a list of pictures, so the avatar is sent as a one-item list, with
        // is_delete set to 0.
        List<String> _list = new ArrayList<>();
        _list.add(img);
        Intent intent = new Intent(getApplicationContext(), PreviewActivity.class);
        intent.putExtra("pictures-intent", (ArrayList<String>) _list);
        intent.putExtra("is_delete", 0);
        startActivity(intent);
    }

    /**
     * Fills the header from userEntity. It runs once for the cached copy and again after the
     * network copy arrives, so each field is overwritten each time. The avatar and cover URLs get
     * a resize suffix asking for 200 by 200 and 640 by 480, and an empty signature shows a fixed
     * placeholder. It ends with checkOrder so the follow icon matches list_order.
     */
    private void setHeadData() {
        ImageLoading.getInstance().downLoadImage(iv_head_userimg, userEntity.icon + "?imageView2/0/w/200/h/200", R.drawable.default_headimg, 200, 24.0f / TheStudio.screenWidthScale);
        ImageLoading.getInstance().downLoadImage(iv_head_bk, userEntity.cover + "?imageView2/0/w/640/h/480", R.drawable.default_bkimg, 640);
        tv_head_name.setText(userEntity.nick);
        tv_head_level.setText(userEntity.level);

        tv_head_intro.setText(CheckUtil.isEmpty(userEntity.signature) ? "无个性签名.." : userEntity.signature);
        tv_head_comment_num.setText(userEntity.cmtNum + "");
        tv_head_focus_num.setText(userEntity.subscribeNum + "");
        tv_head_fans_num.setText(userEntity.fansNum + "");
        tv_head_praise_num.setText(userEntity.newsLikeCount + "");
        checkOrder();
    }

    /**
     * Follows when isOrder is false and unfollows when it is true; isOrder itself changes only
     * inside the success callbacks of those requests.
     */
    private void changeOrder() {
        if (!isOrder) {
            doNetOrderAuthor(user_id, false);

        } else { // 取消关注
            doNetOrderAuthorDelete(user_id);
        }
    }

    /**
     * 获取个人信息
     */
    private void getPersonInfo(boolean isShowbar) {
        // Without a user id nothing is requested. On success, the parsed profile replaces
        // userEntity and is cached under the per-user key, and a USER_INFO message makes the
        // handler redraw the header. Network errors and exceptions do nothing, leaving any cached
        // header in place.
        if (!CheckUtil.isEmpty(user_id)) {
            TheStudioLoading.getInstance().getUserInfo(this, isShowbar, user_id, new TheStudioRequest.TheStudioRequestCallback() {
                @Override
                public void netWorkError() {
                }

                @Override
                public void exception(Exception e) {
                }

                @Override
                public void requestSuccess(String result) {
                    lv_userhomepage2.onRefreshComplete();
                    if (!CheckUtil.isEmpty(result)) {
                        userEntity = new Gson().fromJson(result, UserEntity.class);
                        Db4o.put(TheStudioCfg.CACHE_DATA_MYPAGEPERS + user_id, userEntity);
                        Message msg = new Message();
                        msg.what = USER_INFO;
                        handler.sendMessage(msg);
                    }
                }
            });
        }
    }


    /**
     * 获取他人文章时
     */
    private void getUserNews(boolean isShowBar, final boolean isFresh, long since, long until) {
        // since is 0 in every call here. until is 0 for the first-page and refresh calls, and the
        // last timestamp minus one when paging.
        if (!CheckUtil.isEmpty(user_id)) {
            TheStudioLoading.getInstance().userNewsList(this, isShowBar, user_id, count, since, until, new TheStudioRequest.TheStudioRequestCallback() {
                @Override
                public void netWorkError() {
                    // Each outcome clears isLoading and stops the refresh indicator, so paging can
                    // resume after a failure.
                    isLoading = false;
                    lv_userhomepage2.onRefreshComplete();
                }

                @Override
                public void exception(Exception e) {
                    isLoading = false;
                    lv_userhomepage2.onRefreshComplete();
                }

                @SuppressWarnings("unchecked")
                @Override
                public void requestSuccess(String result) {
                    isLoading = false;
                    lv_userhomepage2.onRefreshComplete();
                    // A null, empty or "[]" body counts as no more data.
                    if (!CheckUtil.isEmpty(result) && !result.equals("[]")) {
                        List<NewsEntity> news_temp = new Gson().fromJson(result,
                                new TypeToken<List<NewsEntity>>() {
                                }.getType());
                        // Results pass through CommonUtil.changeLikeList before they are cached or
                        // shown.
                        news_temp = CommonUtil.changeLikeList(news_temp);
                        // 加载框时或者刷新时更新缓存。
                        if (isFresh || isShowBar) {
                            Db4o.put(TheStudioCfg.CACHE_DATA_MYPAGENEWS + user_id, news_temp);
                        }
                        // On refresh, the new page goes before anything already in list_news;
                        // after onRefresh has cleared it, that is just the new page. Paging
                        // appends instead, and when fewer than count items come back (say 13 of
                        // 20), it hides the footer and sets isEnd.
                        if (isFresh) {
                            List<NewsEntity> news_temps = new ArrayList<>();
                            news_temps.addAll(news_temp);
                            news_temps.addAll(list_news);
                            list_news.clear();
                            list_news.addAll(news_temps);
                        } else {
                            list_news.addAll(news_temp);
                            if (news_temp.size() < count) {
                                footer.setVisibility(View.GONE);
                                isEnd = true;
                            }
                        }
                        adapter.resData(list_news);
                    } else {
                        // When nothing came back and the list is empty, the no-news text is shown;
                        // otherwise it is hidden. Either way, paging stops.
                        if (CheckUtil.isEmpty(list_news) && list_news.size() <= 0) {
                            tv_userhomepage_noinfo.setVisibility(View.VISIBLE);
                            tv_userhomepage_noinfo.setText("TA还没有发布过新闻");
                        } else {
                            tv_userhomepage_noinfo.setVisibility(View.GONE);
                        }
                        footer.setVisibility(View.GONE);
                        isEnd = true;
                    }
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A fans-screen result of 30001 reloads the profile so the counters refresh. A
        // detail-screen result of 2098 with detail_priase true marks the entry at where as liked
        // and increments its count. This relies on list_news keeping the same order since the item
        // was opened.
        if (requestCode == FROM_FANS) {
            if (resultCode == 30001) {
                getPersonInfo(false);
            }
        } else if (requestCode == PRIASE_USER) {
            if (resultCode == 2098) {
                boolean isPriase = data.getBooleanExtra("detail_priase", false);
                if (isPriase) {
                    NewsEntity entity = list_news.get(where);
                    entity.like = 1;
                    entity.likeCount++;
                    list_news.set(where, entity);
                    adapter.resData(list_news);
                }
            }

        }
    }


    /**
     * Loads the cached news page in the background and shows it. It then empties list_news and
     * requests the first page with a progress bar; with isFresh false, that page is appended to
     * the now-empty list and, being a bar request, rewrites the cache.
     */
    public class UserPageNewsAtask extends AsyncTask<Void, Void, List<NewsEntity>> {
        @SuppressWarnings("unchecked")
        @Override
        protected List<NewsEntity> doInBackground(Void... params) {
            return (List<NewsEntity>) Db4o.get(TheStudioCfg.CACHE_DATA_MYPAGENEWS + user_id);
        }

        @Override
        protected void onPostExecute(List<NewsEntity> newsEntities) {
            if (!CheckUtil.isEmpty(newsEntities)) {
                list_news = newsEntities;
                adapter.resData(list_news);
            }

            list_news.clear();
            getUserNews(true, false, 0, 0);
        }
    }

    /**
     * Reads the cached follow list and cached profile off the main thread. If a profile was
     * cached, the header is drawn at once. The network profile request shows a progress bar only
     * when the cached follow list is null or empty.
     */
    public class UserPageOrderAtask extends AsyncTask<Void, Void, List<String>> {
        @SuppressWarnings("unchecked")
        @Override
        protected List<String> doInBackground(Void... params) {
            list_order = (List<String>) Db4o.get(TheStudioCfg.CACHE_DATA_MYORDER);
            userEntity = (UserEntity) Db4o.get(TheStudioCfg.CACHE_DATA_MYPAGEPERS + user_id);
            return list_order;
        }

        @Override
        protected void onPostExecute(List<String> o) {
            super.onPostExecute(o);
            if (!CheckUtil.isEmpty(userEntity)) {
                setHeadData();
            }

            getPersonInfo(CheckUtil.isEmpty(o)); // 对于有内容的缓存也更新一下
        }
    }


    /**
     * Created with the activity on the main thread, so header and follow-icon updates posted from
     * the request callbacks run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHANGE_STATE:
                    setOrder();
                    break;
                case USER_INFO:
                    setHeadData();
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * 设置关注按钮的显示
     */
    private void checkOrder() {
        // Sets isOrder to true if user_id appears anywhere in list_order, and never sets it back
        // to false. setOrder runs inside the loop, so the icon matches isOrder after the last
        // pass. With a null or empty list, the icon is left as it is.
        if (!CheckUtil.isEmpty(list_order)) {
            for (int i = 0; i < list_order.size(); i++) {
                if (user_id.equals(list_order.get(i))) {
                    isOrder = true;
                }
                setOrder();
            }
        }
    }


    /**
     * Only the icon is toggled: hidden when followed, shown otherwise; the text button is not
     * changed here.
     */
    private void setOrder() {
        if (isOrder) {
            iv_head_focus.setVisibility(View.GONE);
        } else {
            iv_head_focus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 关注作者
     */
    private void doNetOrderAuthor(final String id, boolean isShowbar) {
        // Following one's own id is refused locally, without a request.
        if (id.equals(KvDbUtil.getPreferences("user_id", ""))) {
            ToastUtil.toast("不能关注自己..");
        } else {
            TheStudioLoading.getInstance().user_userid(this, isShowbar, id, new TheStudioRequest.TheStudioRequestCallback() {
                @Override
                public void netWorkError() {
                    orderfailed("关注失败，请检查网络！");
                }

                @Override
                public void exception(Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void requestSuccess(String result) {
                    // The id is added only if it is not already present, so repeated follows do
                    // not duplicate it; a null or empty list is replaced by a new one first. Only
                    // a real addition flips isOrder, posts CHANGE_STATE and broadcasts, while the
                    // list is cached either way. A network failure shows a dialog, and other
                    // exceptions are only printed.
                    boolean isOk = false;
                    if (!CheckUtil.isEmpty(list_order)) {
                        for (int i = 0; i < list_order.size(); i++) {
                            if (id.equals(list_order.get(i))) {
                                isOk = true;
                            }
                        }
                    } else {
                        list_order = new ArrayList<>();
                    }

                    if (!isOk) {
                        list_order.add(id);
                        isOrder = true;
                        Message msg = new Message();
                        msg.what = CHANGE_STATE;
                        handler.sendMessage(msg);
                        sendUpBroadcast();
                    }

                    Db4o.put(TheStudioCfg.CACHE_DATA_MYORDER, list_order);
                }
            });
        }
    }

    /**
     * 取消关注
     */
    private void doNetOrderAuthorDelete(final String id) {
        TheStudioLoading.getInstance().userUseridDelete(this, id, new TheStudioRequest.TheStudioRequestCallback() {
            @Override
            public void netWorkError() {
                orderfailed("取消关注失败，请检查网络！");
            }

            @Override
            public void exception(Exception e) {
            }


            @Override
            public void requestSuccess(String result) {

                // Mirrors the follow path: the id is removed only if present, and only then does
                // isOrder become false and the change get posted and broadcast. The list is cached
                // either way.
                boolean isOk = false;
                for (int i = 0; i < list_order.size(); i++) {
                    if (id.equals(list_order.get(i))) {
                        isOk = true;
                    }
                }

                // 相当于删除关注表中的人
                if (isOk) {
                    list_order.remove(id);
                    isOrder = false;
                    Message msg = new Message();
                    msg.what = CHANGE_STATE;
                    handler.sendMessage(msg);
                    sendUpBroadcast();
                }
                Db4o.put(TheStudioCfg.CACHE_DATA_MYORDER, list_order);
            }
        });
    }

    /**
     * 刷新我的关注页面
     **/
    private void sendUpBroadcast() {
        // Besides the broadcast, static flags on HomeActivity and SubscribeFragment are set so
        // those screens can notice the follow change.
        Intent intent = new Intent("action_update_friends_data");
        sendBroadcast(intent);
        HomeActivity.isRefresData = true;
        SubscribeFragment.isRefresData_my = true;// 刷新我的订阅
    }

    /**
     * Shows a two-button dialog with the given message; both button handlers are empty.
     */
    private void orderfailed(String failedmessage) {
        DialogUtil.getInstance().showDialog(this, "系统提示", failedmessage, "取消", "确定", new DialogUtil.DialogUtilListener() {
            @Override
            public void leftBtn() {

            }

            @Override
            public void rightBtn() {

            }
        });
    }
}
