/*
 * Shows one user's profile page. A list header holds the avatar, nickname, level, signature and a
 * follow button, and a pull-to-refresh list below it switches between that user's news and their
 * comments. The cached profile, the follow list and each tab's data are read from Db4o in
 * background tasks and shown first. Network results then replace them, and fresh pages are written
 * back to the cache. The `state` field picks the active tab, and refresh, paging, row taps and
 * reply actions all branch on it, working on the shared `list_news` and `list_cmt` lists.
 * setWidgetState relies on the views that initWidget assigns.
 */
package com.fenrenix.thestudio.ui.activity.myinfo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenrenix.library.net.ImageLoading;
import com.fenrenix.library.ui.util.RelayoutViewTool;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.PreferencesUtil;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.TheStudioCfg;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.entity.NewsEntity;
import com.fenrenix.thestudio.entity.UserCommentsEntity;
import com.fenrenix.thestudio.entity.UserEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest.TheStudioRequestCallback;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.ui.activity.HomeActivity;
import com.fenrenix.thestudio.ui.activity.home.NewsDetailsActivity;
import com.fenrenix.thestudio.ui.activity.home.SubscribeFragment;
import com.fenrenix.thestudio.ui.activity.pic.PreviewActivity;
import com.fenrenix.thestudio.ui.adapter.UserHomePageCmtAdapter;
import com.fenrenix.thestudio.ui.adapter.UserHomePageNewsAdapter;
import com.fenrenix.thestudio.ui.util.DialogUtil;
import com.fenrenix.thestudio.ui.util.DialogUtil.DialogUtilListener;

import java.util.ArrayList;
import java.util.List;

public class UserhomePageActivity extends BaseActivity implements OnClickListener {
    /**
     * Holds the same text as the intent extra read in initWidget. It is also the preferences key
     * whose stored id is compared with the shown id; the code treats a match as the viewer's own
     * page.
     */
    public static final String USER_ID = "user_id";
    private String user_id;
    /**
     * Stays null until UserPageOrderAtask fills it from the cache or getPersonInfo fills it from
     * the network, so every user of it checks it first.
     */
    private UserEntity userEntity;
    private View headView = null;
    private PullToRefreshListView lv_act_userhomepage;
    private ImageView act_userhomepage_img, iv_userhomepage_news, iv_userhomepage_comments, iv_userhomepage_cancle;
    private TextView tv_act_userhomepage_title, tv_act_userhomepage_lv, tv_act_userhomepage_order, tv_act_userhomepage_content,
            tv_userhomepage_news, tv_userhomepage_comments, tv_userhomepage_noinfo;
    /**
     * Views of the row action menu, an overlay that a tap on a comment row shows and that each of
     * its actions hides again.
     */
    private LinearLayout ll_userhomepage_news, ll_userhomepage_comments,ll_userhomepage_menua,ll_userhomepage_replay,ll_userhomepage_scan;
    private RelativeLayout ll_userhomepage_menu;
    /**
     * `footer` is the load-more indicator and `footer_noinfo` carries the empty-tab text; the two
     * log views mark which tab is active.
     */
    private View footer, footer_noinfo,userhomepage_left_log,userhomepage_right_log;
    private ListView lv;
    /**
     * NEWS and COMMS are the two values of `state`. RESULT is the result code sent back when the
     * page is left through the header's back button.
     */
    public static final int COMMS = 3002, NEWS = 3001,RESULT = 10003;
    /**
     * The page opens on the news tab.
     */
    private int state = NEWS;
    private UserHomePageNewsAdapter newsAdapter;
    private UserHomePageCmtAdapter cmtAdapter;
    /**
     * Both lists are kept newest first: index 0 has the largest ct. Refresh prepends to them and
     * load-more appends.
     */
    private List<NewsEntity> list_news = new ArrayList<>();
    private List<UserCommentsEntity> list_cmt = new ArrayList<>();
    /**
     * Ids of followed users, loaded from the cache by UserPageOrderAtask and stored again after
     * each successful follow or unfollow.
     */
    private List<String> list_order = new ArrayList<>();
    /**
     * isLoading blocks a second load-more request while one is pending. isEnd stops load-more once
     * a short or empty page has arrived for the active tab.
     */
    private boolean isLoading, isEnd;
    /**
     * `count` is the page size sent with each list request and also the threshold for spotting the
     * last page. `where` is the data index of the last tapped row, read later by the menu actions.
     * `reCode` is the request code used for CommentInfoActivity.
     */
    private int count = 10, where = 0,reCode = 2110;
    /**
     * True when the shown user is in the follow list; decides whether the header button follows or
     * unfollows.
     */
    private boolean isOrder = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_userhomepage);
    }

    @Override
    protected void initHeader() {
        // Leaving through the back button reports the final follow state as extra order_is_ok, 1
        // or 0, under result code RESULT.
        showLeftButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("order_is_ok", isOrder ? 1 : 0);
                setResult(RESULT, intent);
                finish();
            }
        });

        setTitleTxt(R.string.person_homepage);
        // The chat button does nothing on the viewer's own page or before a profile is loaded,
        // because the nickname is passed along with the id.
        showRightButton(0, "90x90", R.drawable.act_userpage_chat, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!user_id.equals(PreferencesUtil.getPreferences(UserhomePageActivity.USER_ID, ""))) {
                    if (!CheckUtil.isEmpty(userEntity)) {
                        Intent intent = new Intent(UserhomePageActivity.this, SystemNoticeActivity.class);
                        intent.putExtra("info_uid", user_id);
                        intent.putExtra("info_name", userEntity.nick);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    protected void initWidget() {
        user_id = getIntent().getStringExtra("user_id");

        // The header layout is inflated on its own and later added as a list header so it scrolls
        // with the rows. Each inflated layout is rescaled by the screen width factor.
        headView = View.inflate(this, R.layout.head_userhomepage, null);
        RelayoutViewTool.relayoutViewWithScale(headView, TheStudio.screenWidthScale);

        footer = View.inflate(getApplicationContext(), R.layout.common_listview_footer, null);
        RelayoutViewTool.relayoutViewWithScale(footer, TheStudio.screenWidthScale);

        footer_noinfo = View.inflate(getApplicationContext(), R.layout.item_text_noinfo, null);
        RelayoutViewTool.relayoutViewWithScale(footer_noinfo, TheStudio.screenWidthScale);


        act_userhomepage_img = (ImageView) headView.findViewById(R.id.act_userhomepage_img);
        tv_act_userhomepage_title = (TextView) headView.findViewById(R.id.tv_act_userhomepage_title);
        tv_act_userhomepage_lv = (TextView) headView.findViewById(R.id.tv_act_userhomepage_lv);
        tv_act_userhomepage_order = (TextView) headView.findViewById(R.id.tv_act_userhomepage_order);
        tv_act_userhomepage_content = (TextView) headView.findViewById(R.id.tv_act_userhomepage_content);
        ll_userhomepage_news = (LinearLayout) headView.findViewById(R.id.ll_userhomepage_news);
        iv_userhomepage_news = (ImageView) headView.findViewById(R.id.iv_userhomepage_news);
        tv_userhomepage_news = (TextView) headView.findViewById(R.id.tv_userhomepage_news);
        ll_userhomepage_comments = (LinearLayout) headView.findViewById(R.id.ll_userhomepage_comments);
        iv_userhomepage_comments = (ImageView) headView.findViewById(R.id.iv_userhomepage_comments);
        tv_userhomepage_comments = (TextView) headView.findViewById(R.id.tv_userhomepage_comments);

        userhomepage_left_log = headView.findViewById(R.id.userhomepage_left_log);
        userhomepage_right_log = headView.findViewById(R.id.userhomepage_right_log);


        lv_act_userhomepage = (PullToRefreshListView) findViewById(R.id.lv_act_userhomepage);
        // The empty-tab text sits inside a footer row, so it appears below the header rather than
        // replacing the list.
        tv_userhomepage_noinfo = (TextView) footer_noinfo.findViewById(R.id.tv_userhomepage_noinfo);

        ll_userhomepage_menu = (RelativeLayout) findViewById(R.id.ll_userhomepage_menu);
        ll_userhomepage_menua = (LinearLayout) findViewById(R.id.ll_userhomepage_menua);
        ll_userhomepage_replay = (LinearLayout) findViewById(R.id.ll_userhomepage_replay);
        ll_userhomepage_scan = (LinearLayout) findViewById(R.id.ll_userhomepage_scan);
        iv_userhomepage_cancle = (ImageView) findViewById(R.id.iv_userhomepage_cancle);

        newsAdapter = new UserHomePageNewsAdapter(this);
        cmtAdapter = new UserHomePageCmtAdapter(this);

        // Headers and footers go on the inner ListView that the pull-to-refresh wrapper holds.
        lv = lv_act_userhomepage.getRefreshableView();
        
        this.registerForContextMenu(lv);
        
        // The load-more footer stays hidden until a load-more request starts. All three views are
        // added here, before setWidgetState sets an adapter, because older platform versions
        // reject header views added after setAdapter. Passing false makes them unselectable.
        footer.setVisibility(View.GONE);
        lv.addFooterView(footer_noinfo, null, false);
        lv.addFooterView(footer, null, false);
        lv.addHeaderView(headView, null, false);
    }

    @Override
    protected void setWidgetState() {
        lv.setAdapter(newsAdapter);

        act_userhomepage_img.setOnClickListener(this);
        tv_act_userhomepage_order.setOnClickListener(this);
        ll_userhomepage_news.setOnClickListener(this);
        ll_userhomepage_comments.setOnClickListener(this);


        ll_userhomepage_menu.setOnClickListener(this);
        ll_userhomepage_menua.setOnClickListener(this);
        ll_userhomepage_replay.setOnClickListener(this);
        ll_userhomepage_scan.setOnClickListener(this);
        iv_userhomepage_cancle.setOnClickListener(this);

        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code treats positions 0 and 1 as non-data rows, so the data index is the
                // position minus 2; tapping position 5 selects item 3. On the comments tab a tap
                // only opens the action menu, which then reads `where`; on the news tab it opens
                // the news detail directly.
                if (position > 1) {
                    where = position - 2;
                    if (state == COMMS) {
                        ll_userhomepage_menu.setVisibility(View.VISIBLE);
                    }else {
                        Intent intent_text = new Intent(UserhomePageActivity.this, NewsDetailsActivity.class);
                        intent_text.putExtra("pass_data_news_id", list_news.get(where).id);
                        startActivity(intent_text);
                    }

                }
            }
        });

        lv_act_userhomepage.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // A pull refresh also reloads the profile header, without a progress bar.
                getPersonInfo(false);

                if (state == NEWS) {
                    // Refresh asks only for items newer than the newest one held: a first item
                    // with ct 1000 gives since 1001. With an empty list, since stays 0.
                    long since = 0;
                    if (!CheckUtil.isEmpty(list_news)) {
                        since = list_news.get(0).ct + 1;
                    }

                    getUserNews(false, true, since, 0);
                } else if (state == COMMS) {
                    long since = 0;
                    if (!CheckUtil.isEmpty(list_cmt)) {
                        since = list_cmt.get(0).ct + 1;
                    }

                    getCmtList(false, true, since, 0);
                }
            }
        });

        lv_act_userhomepage.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Load-more needs a tab that has not reached its end, no pending request and at
                // least one item. `until` is the oldest item's ct minus one, so 500 becomes 499
                // and that item is not fetched again. Every callback of the request clears
                // isLoading.
                if (!isEnd && !isLoading) {
                    long until = 0;
                    if (state == NEWS && list_news.size() > 0) {
                        footer.setVisibility(View.VISIBLE);
                        until = list_news.get(list_news.size() - 1).ct - 1;
                        isLoading = true;
                        getUserNews(false, false, 0, until);
                    } else if (state == COMMS && list_cmt.size() > 0) {
                        footer.setVisibility(View.VISIBLE);
                        until = list_cmt.get(list_cmt.size() - 1).ct - 1;
                        isLoading = true;
                        getCmtList(false, false, 0, until);
                    }
                }
            }
        });

        // Shows the news tab and starts loading its data.
        changeState();

        // Loads the follow list and cached profile; finishing that fills the header and triggers
        // the profile request.
        new UserPageOrderAtask().execute();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            case R.id.act_userhomepage_img:
                // An avatar tap opens the preview only once a profile is loaded.
                if (!CheckUtil.isEmpty(userEntity)) {
                    preview(userEntity);
                }
            break;

            case R.id.tv_act_userhomepage_order:
                changeOrder();
            break;

            case R.id.ll_userhomepage_news:
                // Tapping the active tab again does nothing, so its list and paging state stay as
                // they are.
                if (state != NEWS) {
                    state = NEWS;
                    changeState();
                }
            break;

            case R.id.ll_userhomepage_comments:
                if (state != COMMS) {
                    state = COMMS;
                    changeState();
                }
            break;

            // A tap on the overlay itself closes the menu.
            case R.id.ll_userhomepage_menu:
                ll_userhomepage_menu.setVisibility(View.GONE);
            break;

            case R.id.ll_userhomepage_replay:
                // Replies are refused on the viewer's own page. A finished reply comes back in
                // onActivityResult under reCode.
                Intent intent = new Intent(this, CommentInfoActivity.class);
                if (state == NEWS) {
                    if (!user_id.equals(PreferencesUtil.getPreferences(UserhomePageActivity.USER_ID, ""))) {
                        // On the news tab only the news id is sent as com_tid.
                        intent.putExtra("com_tid", list_news.get(where).id);
                        startActivityForResult(intent,reCode);
                    } else {
                        ToastUtil.toast("不能回复自己..");
                    }
                }else {//我的-个人主页-评论  点击"回复"进入CommentInfoActivity
                    if (!user_id.equals(PreferencesUtil.getPreferences(UserhomePageActivity.USER_ID, ""))) {
                        if (!CheckUtil.isEmpty(userEntity)) {
                            intent.putExtra("com_uid", user_id);
                            // For a comment row, com_tid is the id of the news the comment belongs
                            // to, not the comment's own id.
                            intent.putExtra("com_tid", list_cmt.get(where).news.id);
                            intent.putExtra("com_uname", userEntity.nick);
                            startActivityForResult(intent,reCode);
                        }
                    } else {
                        ToastUtil.toast("不能回复自己..");
                    }
                }
                ll_userhomepage_menu.setVisibility(View.GONE);
            break;

            case R.id.ll_userhomepage_scan:
                // Opens the news behind the selected row: the row itself on the news tab, or the
                // commented news on the comments tab.
                Intent intent_text = new Intent(this, NewsDetailsActivity.class);
                if (state == NEWS) {
                    intent_text.putExtra("pass_data_news_id", list_news.get(where).id);
                }else {
                    intent_text.putExtra("pass_data_news_id", list_cmt.get(where).news.id);
                }
                startActivity(intent_text);
                ll_userhomepage_menu.setVisibility(View.GONE);
            break;

            case R.id.iv_userhomepage_cancle:
                ll_userhomepage_menu.setVisibility(View.GONE);
            break;
            default:
            break;
        }
    }



    /**
     * 预览图片
     */
    private void preview(UserEntity userEntity) {
        // Without an icon, a toast asks for an upload instead of opening an empty preview.
        if (!CheckUtil.isEmpty(userEntity.icon)) {
            getOrigPic(userEntity.icon);
        } else {
            ToastUtil.toast("请先上传图片");
        }
    }

    private void getOrigPic(String img) {
        // The preview screen receives a list of images, so the single avatar is wrapped in one.
        // is_delete 0 is passed with it.
        List<String> _list = new ArrayList<String>();
        _list.add(img);

        Intent intent = new Intent(getApplicationContext(), PreviewActivity.class);
        intent.putExtra("pictures-intent", (ArrayList<String>) _list);
        intent.putExtra("is_delete", 0);
        startActivity(intent);
    }

    private void changeState() {
        // Switching tabs hides the empty text and clears isEnd so the new tab can page again.
        tv_userhomepage_noinfo.setVisibility(View.GONE);
        isEnd = false;
        switch (state) {
            case NEWS:
                iv_userhomepage_news.setSelected(true);
                tv_userhomepage_news.setTextColor(getResources().getColor(R.color.white));
                iv_userhomepage_comments.setSelected(false);
                tv_userhomepage_comments.setTextColor(getResources().getColor(R.color.act_myinfo_text));
                userhomepage_left_log.setVisibility(View.VISIBLE);
                userhomepage_right_log.setVisibility(View.GONE);

                // Swapping the adapter shows the tab's in-memory list. Only an empty list triggers
                // the cache task, which falls back to a network request.
                lv.setAdapter(newsAdapter);
                if (CheckUtil.isEmpty(list_news)) {
                    new UserPageNewsAtask().execute(); // 进入页面的时候,默认是进到最新的新闻的页面
                }else {
                    newsAdapter.resData(list_news);
                }
            break;
            case COMMS:
                iv_userhomepage_news.setSelected(false);
                tv_userhomepage_news.setTextColor(getResources().getColor(R.color.act_myinfo_text));
                iv_userhomepage_comments.setSelected(true);
                tv_userhomepage_comments.setTextColor(getResources().getColor(R.color.white));

                userhomepage_left_log.setVisibility(View.GONE);
                userhomepage_right_log.setVisibility(View.VISIBLE);

                lv.setAdapter(cmtAdapter);
                if (CheckUtil.isEmpty(list_cmt)) {
                    new UserPageCmtsAtask().execute();
                }else {
                    cmtAdapter.resData(list_cmt);
                }
            break;
            default:
            break;
        }
    }

    private void setHeadData() {
        // Needs a non-null userEntity. It runs for the cached profile and again after each profile
        // response, and ends by syncing the follow button.
        ImageLoading.getInstance().downLoadImage(act_userhomepage_img, userEntity.icon, R.drawable.act_personal_default_head, 120, true);
        tv_act_userhomepage_title.setText(userEntity.nick);

        // An empty level counts as 0, which shows the new-user label, while "3" shows as "LV3". A
        // non-numeric level makes Integer.parseInt throw NumberFormatException.
        int user_lv = CheckUtil.isEmpty(userEntity.level) ? 0 : Integer.parseInt(userEntity.level);

        tv_act_userhomepage_lv.setText(user_lv == 0 ? "新用户" : "LV" + user_lv);
        tv_act_userhomepage_content.setText(CheckUtil.isEmpty(userEntity.signature) ? "无个性签名.." : userEntity.signature);

        checkOrder();

    }

    private void changeOrder() {
        // Each request changes isOrder only when it succeeds, so a failed toggle leaves the button
        // as it was.
        if (!isOrder) {
            doNetOrderAuthor(user_id, false);
        } else {
            doNetOrderAuthorDelete(user_id);
        }
    }

    /**
     * 获取个人信息
     */
    private void getPersonInfo(boolean isShowbar) {
        // Skipped when there is no user id. A non-empty response is parsed, cached under a key
        // built from the user id, and drawn into the header. Network errors and exceptions leave
        // the header unchanged.
        if (!CheckUtil.isEmpty(user_id)) {
            TheStudioLoading.getInstance().getUserInfo(this, isShowbar, user_id, new TheStudioRequestCallback() {
                @Override
                public void requestSuccess(String result) {
                    lv_act_userhomepage.onRefreshComplete();
                    if (!CheckUtil.isEmpty(result)) {
                        userEntity = new Gson().fromJson(result, UserEntity.class);
                        Db4o.put(TheStudioCfg.CACHE_DATA_MYPAGEPERS + user_id, userEntity);
                        setHeadData();
                    }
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

    /**
     * 获取用户新闻列表
     */
    private void getUserNews(boolean isShowBar, final boolean isFresh, long since, long until) {
        // Shared by the first load (isShowBar), pull refresh (isFresh, with since) and load-more
        // (neither, with until).
        if (!CheckUtil.isEmpty(user_id)) {
            TheStudioLoading.getInstance().userNewsList(this, isShowBar, user_id, count, since, until, new TheStudioRequestCallback() {
                @Override
                public void requestSuccess(String result) {
                    isLoading = false;
                    lv_act_userhomepage.onRefreshComplete();
                    // A null body, an empty body or the literal "[]" counts as no data.
                    if (!CheckUtil.isEmpty(result) && !result.equals("[]")) {
                        List<NewsEntity> news_temp = new Gson().fromJson(result, new TypeToken<List<NewsEntity>>() {
                        }.getType());
                        // Only first loads and refreshes write the cache, and they store just the
                        // received page, not the merged list.
                        if (isFresh || isShowBar) {
                            Db4o.put(TheStudioCfg.CACHE_DATA_MYPAGENEWS + user_id, news_temp);
                        }

                        // Refresh puts the new page in front: received [N1, N2] ahead of held [A,
                        // B] gives [N1, N2, A, B], which keeps the list newest first.
                        if (isFresh) {// 下拉刷新
                            List<NewsEntity> news_temps = new ArrayList<>();
                            news_temps.addAll(news_temp);
                            news_temps.addAll(list_news);

                            list_news.clear();
                            list_news.addAll(news_temps);
                        } else {
                            list_news.addAll(news_temp);// 往后拉加载的数据
                            // A page shorter than count, such as 7 items when count is 10, means
                            // there are no older items, so paging stops.
                            if (news_temp.size() < count) {
                                footer.setVisibility(View.GONE);
                                isEnd = true;
                            }
                        }

                        newsAdapter.resData(list_news);
                    } else {

                        // The empty text shows only when the tab holds nothing at all. In both
                        // branches isEnd is set, so even an empty refresh stops load-more until
                        // changeState clears it.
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

                @Override
                public void netWorkError() {
                    isLoading = false;
                    lv_act_userhomepage.onRefreshComplete();
                }

                @Override
                public void exception(Exception e) {
                    isLoading = false;
                    lv_act_userhomepage.onRefreshComplete();
                }
            });
        }
    }

    /**
     * 获取评论列表
     */
    private void getCmtList(boolean isShowBar, final boolean isfresh, long since, long until) {
        // Works the same way as getUserNews, but for the comments tab, with its own cache key,
        // adapter and empty text.
        if (!CheckUtil.isEmpty(user_id)) {
            TheStudioLoading.getInstance().userCommentList(this, isShowBar, user_id, count, since, until, new TheStudioRequestCallback() {
                @Override
                public void requestSuccess(String result) {
                    isLoading = false;
                    lv_act_userhomepage.onRefreshComplete();

                    // The same empty-body rule applies as for news.
                    if (!CheckUtil.isEmpty(result) && !result.equals("[]")) {
                        List<UserCommentsEntity> cmt_temp = new Gson().fromJson(result, new TypeToken<List<UserCommentsEntity>>() {
                        }.getType());

                        // Like news, only first loads and refreshes cache the received page.
                        if (isfresh || isShowBar) {
                            Db4o.put(TheStudioCfg.CACHE_DATA_MYPAGECOMS + user_id, cmt_temp);
                        }

                        if (isfresh) {// 下拉刷新
                            List<UserCommentsEntity> cmt_temps = new ArrayList<>();
                            cmt_temps.addAll(cmt_temp);
                            cmt_temps.addAll(list_cmt);
                            list_cmt.clear();
                            list_cmt.addAll(cmt_temps);
                        } else {
                            list_cmt.addAll(cmt_temp);// 往后拉加载的数据
                            // A short page, such as 7 items when count is 10, ends paging for the
                            // comments tab.
                            if (cmt_temp.size() < count) {
                                footer.setVisibility(View.GONE);
                                isEnd = true;
                            }
                        }

                        cmtAdapter.resData(list_cmt);
                    } else {

                        if (CheckUtil.isEmpty(list_cmt)) {
                            tv_userhomepage_noinfo.setVisibility(View.VISIBLE);
                            tv_userhomepage_noinfo.setText("TA还没有发表过评论");
                        } else {
                            tv_userhomepage_noinfo.setVisibility(View.GONE);
                        }

                        footer.setVisibility(View.GONE);
                        isEnd = true;
                    }
                }

                @Override
                public void netWorkError() {
                    isLoading = false;
                    lv_act_userhomepage.onRefreshComplete();
                }

                @Override
                public void exception(Exception e) {
                    isLoading = false;
                    lv_act_userhomepage.onRefreshComplete();
                }
            });
        }
    }

    /**
     * 异步取缓存-评论
     */
    public class UserPageCmtsAtask extends AsyncTask<Void, Void, List<UserCommentsEntity>> {

        @Override
        protected List<UserCommentsEntity> doInBackground(Void... params) {
            // Runs off the main thread. The stored object is cast unchecked and is null when
            // nothing was cached.
            return (List<UserCommentsEntity>) Db4o.get(TheStudioCfg.CACHE_DATA_MYPAGECOMS + user_id);
        }

        @Override
        protected void onPostExecute(List<UserCommentsEntity> cmts) {
            // A cached list replaces list_cmt itself, so later paging appends to that object. With
            // no cache, the list is cleared and the first page is requested with a progress bar,
            // which also writes the cache.
            if (!CheckUtil.isEmpty(cmts)) {
                list_cmt = cmts;
                cmtAdapter.resData(list_cmt);
            } else {
                list_cmt.clear();
                getCmtList(true, false, 0, 0);
            }
        }
    }

    /**
     * 异步取缓存-新闻
     */
    public class UserPageNewsAtask extends AsyncTask<Void, Void, List<NewsEntity>> {

        @Override
        protected List<NewsEntity> doInBackground(Void... params) {
            // Same pattern as the comments task, using the news cache key.
            return (List<NewsEntity>) Db4o.get(TheStudioCfg.CACHE_DATA_MYPAGENEWS + user_id);
        }

        @Override
        protected void onPostExecute(List<NewsEntity> newsEntities) {
            // A cached list becomes list_news itself; otherwise the first page is fetched with a
            // progress bar.
            if (!CheckUtil.isEmpty(newsEntities)) {
                list_news = newsEntities;
                newsAdapter.resData(list_news);
            } else {
                list_news.clear();
                getUserNews(true, false, 0, 0);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public class UserPageOrderAtask extends AsyncTask<Void, Void, List<String>> {

        @Override
        protected List<String> doInBackground(Void... params) {
            // Both fields are assigned on the background thread and read in onPostExecute on the
            // main thread.
            list_order = (List<String>) Db4o.get(TheStudioCfg.CACHE_DATA_MYORDER);
            userEntity = (UserEntity) Db4o.get(TheStudioCfg.CACHE_DATA_MYPAGEPERS + user_id);
            return list_order;
        }

        @Override
        protected void onPostExecute(List<String> o) {
            super.onPostExecute(o);

            // A cached profile is drawn at once. getPersonInfo then refreshes it, showing a
            // progress bar only when no follow list was cached.
            if (!CheckUtil.isEmpty(userEntity)) {
                setHeadData();
            }

            getPersonInfo(CheckUtil.isEmpty(o));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only result code 1011 with com_ok true reloads. The active tab's list is cleared and its
        // first page fetched without a progress bar, so the cache is not rewritten by this reload.
        if (requestCode==reCode&&resultCode==1011) {
            boolean sta=data.getBooleanExtra("com_ok", false);
            if (sta) {
                if (state ==NEWS) {
                    list_news.clear();
                    getUserNews(false, false, 0, 0);
                }else {
                    list_cmt.clear();
                    getCmtList(false, false, 0, 0);
                }
            }
            }
    }

    /**
     * 根据数据库判断该用户是不是关注人
     */
    private void checkOrder() {
        // Only ever sets isOrder to true. A null or empty follow list leaves the button as laid
        // out.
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
     * 设置关注和取消状态
     */
    private void setOrder() {
        // Switches the follow button's background and label between the unfollow and follow looks.
        if (isOrder) {
            tv_act_userhomepage_order.setBackgroundResource(R.drawable.common_cancelorder_png);
            tv_act_userhomepage_order.setText(getResources().getString(R.string.fra_near_title_btn_right_cancel));
        } else {
            tv_act_userhomepage_order.setBackgroundResource(R.drawable.common_orderbutton_png);
            tv_act_userhomepage_order.setText(getResources().getString(R.string.order_him));
        }
    }

    /**
     * 根据id进行关注
     */
    private void doNetOrderAuthor(final String id, boolean isShowbar) {
        // On success, the id is added unless it is already listed, and a missing list is created
        // first. Only an actual addition sets isOrder, redraws the button and notifies other
        // screens; the list is saved to the cache in either case.
        TheStudioLoading.getInstance().user_userid(this, isShowbar, id, new TheStudioRequestCallback() {

            @Override
            public void requestSuccess(String result) {

                boolean isOk = false;

                // Scans the whole list; a duplicate id makes isOk true, so the id is not added
                // twice.
                if (!CheckUtil.isEmpty(list_order)) {
                    // 判断这个用户id是不是已经关注过的, 还是没有关注过的
                    for (int i = 0; i < list_order.size(); i++) {
                        if (id.equals(list_order.get(i))) {
                            isOk = true;
                        }
                    }
                } else {
                    list_order = new ArrayList<>();
                }

                // 判定没有关注过的人呢
                if (!isOk) {
                    list_order.add(id);
                    isOrder = true;
                    setOrder();
                    sendUpBroadcast();
                }

                Db4o.put(TheStudioCfg.CACHE_DATA_MYORDER, list_order);
            }

            @Override
            public void netWorkError() {
                orderfailed("订阅失败，请检查网络！");
            }

            @Override
            public void exception(Exception e) {
                e.printStackTrace();
                orderfailed("订阅失败，请检查网络！");
            }
        });
    }

    /**
     * 根据id取消关注
     */
    private void doNetOrderAuthorDelete(final String id) {
        // On success, the id is removed if present and the list is saved again. isOrder, the
        // button and the notification change only when the id was found.
        TheStudioLoading.getInstance().userUseridDelete(this, id, new TheStudioRequestCallback() {

            @Override
            public void requestSuccess(String result) {

                boolean isOk = false;

                for (int i = 0; i < list_order.size(); i++) {
                    if (id.equals(list_order.get(i))) {
                        isOk = true;
                    }
                }

                if (isOk) {
                    // Removes by value, the first matching id string.
                    list_order.remove(id);
                    isOrder = false;
                    setOrder();
                    sendUpBroadcast();
                }

                Db4o.put(TheStudioCfg.CACHE_DATA_MYORDER, list_order);
            }

            @Override
            public void netWorkError() {
                orderfailed("取消订阅失败，请检查网络！");
            }

            @Override
            public void exception(Exception e) {
                orderfailed("取消订阅失败，请检查网络！");
            }
        });
    }



    /**
     * Tells other screens the follow list changed: it sends a broadcast with action
     * action_update_friends_data and sets static refresh flags on HomeActivity and
     * SubscribeFragment.
     */
    private void sendUpBroadcast() {
        Intent intent = new Intent("action_update_friends_data");
        sendBroadcast(intent);

        HomeActivity.isRefresData = true;
        SubscribeFragment.isRefresData_my = true;
    }

    private void orderfailed(String failedmessage) {
        // Follow and unfollow failures show a two-button dialog whose button callbacks do nothing
        // here.
        DialogUtil.getInstance().showDialog(this, "系统提示", failedmessage, "取消", "确定", new DialogUtilListener() {

            @Override
            public void leftBtn() {

            }

            @Override
            public void rightBtn() {

            }
        });

    }
}
