/*
 * Runs a live-channel detail screen: a comment list whose header holds a WebView showing the news
 * body, a related-news list, a like/dislike bar and the channel's program schedule, above a live
 * player and a danmaku overlay. initViews ends in initData, which starts loadNews and the first
 * comment page; a successful loadNews fills the header, loads the page URL into the WebView and
 * calls loadChannelInfo, which builds the program list and break-news line, stores the stream URL
 * and starts playback. Comments are paged by timestamp cursor as the list nears its end, while
 * loadCommentsBefore feeds older comments to DanmuManager in batches of 200. The page talks back
 * through the "Media" JavaScript bridge (media taps, content height, full screen), and a Handler
 * serialises its effects on the UI thread. Back navigation first pops a session-wide stack of
 * earlier news ids, and once a play report has succeeded, leaving sends an exit report before
 * finishing.
 */
package com.fenrenix.thestudio.ui.activity.video;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonSyntaxException;
import com.fenrenix.library.util.DateUtil;
import com.fenrenix.library.util.EmptyUtils;
import com.fenrenix.library.util.LogUtils;
import com.fenrenix.library.util.NetworkUtils;
import com.fenrenix.library.util.SpUtils;
import com.fenrenix.library.util.StringUtils;
import com.fenrenix.library.util.ToastUtils;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.api.ApiClient;
import com.fenrenix.thestudio.api.RequestHandler.ApiCallback;
import com.fenrenix.thestudio.helper.ChannelSelector;
import com.fenrenix.thestudio.helper.DanmuManager;
import com.fenrenix.thestudio.helper.FollowManager;
import com.fenrenix.thestudio.helper.LinkOpener;
import com.fenrenix.thestudio.helper.PrefUtil;
import com.fenrenix.thestudio.helper.TimeUtil;
import com.fenrenix.thestudio.broadcast.CommonBroadcastReceiver;
import com.fenrenix.thestudio.entity.Channel;
import com.fenrenix.thestudio.entity.InstantDanmuEntity;
import com.fenrenix.thestudio.entity.KeywordEntity;
import com.fenrenix.thestudio.entity.NewsEntity;
import com.fenrenix.thestudio.entity.ParamsEntity;
import com.fenrenix.thestudio.entity.Program;
import com.fenrenix.thestudio.entity.UserCommentsEntity;
import com.fenrenix.thestudio.entity.holder.JSInterfaceEntity;
import com.fenrenix.thestudio.quanminxingtan.ChannelActivity;
import com.fenrenix.thestudio.quanminxingtan.IssueCommentActivity;
import com.fenrenix.thestudio.quanminxingtan.LocationRelatedActivity;
import com.fenrenix.thestudio.ui.adapter.CommentAdapter2;
import com.fenrenix.thestudio.ui.activity.base.BaseFragmentActivity;
import com.fenrenix.thestudio.ui.activity.home.TopicListActivity;
import com.fenrenix.thestudio.ui.activity.login.LoginActivity;
import com.fenrenix.thestudio.ui.activity.myinfo.PersonalHomeActivity;
import com.fenrenix.thestudio.ui.activity.pic.PreviewActivity;
import com.fenrenix.thestudio.ui.activity.star.StarActivity;
import com.fenrenix.thestudio.ui.util.CacheDirs;
import com.fenrenix.thestudio.ui.util.CountFormatter;
import com.fenrenix.thestudio.ui.util.DialogUtil;
import com.fenrenix.thestudio.ui.util.ImageLoader;
import com.fenrenix.thestudio.widgets.RefreshHeader;
import com.fenrenix.thestudio.widgets.ScrollDisableListView;
import com.norbenex.videoplayer.PlayerStateListener;
import com.norbenex.videoplayer.VideoPlayerView;
import com.norbenex.videoplayer.live.LivePlayerControl;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unchecked", "deprecation", "ResultOfMethodCallIgnored"})
public class VideoDetailsActivity extends BaseFragmentActivity implements View.OnClickListener {
    private LinearLayout headerLayout;  //title
    private LinearLayout headerUserLayout; //头像和人名
    private ImageView headerBack;    //返回
    private ImageView headerAvatar;   //人物头像
    private TextView headerNick;       //人物昵称
    private ImageView headerBg;

    private View headerTop;         //浮层,点击回顶部
    private TextView viewCountText;
    private TextView viewNumText;

    private RelativeLayout footerLayout;    //footer
    private LinearLayout sendLayout;  //我来说两句
    private LinearLayout commentLayout;
    private TextView commentCountText;
    private RelativeLayout laudLayout;  //点赞
    private ImageView laudIcon;
    // Hidden "+1" label that fadeOutView floats up and fades after a like is applied locally.
    private TextView laudText; //  动画元素

    private RelativeLayout treadLayout;  //反对
    private ImageView treadIcon;
    // Hidden label for the dislike that fadeOutView animates the same way as laudText.
    private TextView treadText; //+1 动画元素
    private TextView focusText;

    private RelativeLayout shareLayout;   //分享节点

    private ImageView barrageToggle; //弹幕开关元素
    private LinearLayout breakNewsContainer;
    private TextView breakNewsText;  //滚动新闻
    private LinearLayout programSwitchLayout;  //节目单
    private TextView programSwitchText; //节目更多
    private LinearLayout actListLayout; //活动列表
    private TextView actInfoText;//频道简介

    private View headerLine;   //顶部的线
    private View headerFootLine; //顶部底边的线
    // Spacer of px152 height added as a non-selectable list footer; setFullScreenLayout removes it
    // in landscape and adds it back in portrait.
    private View footerView;  //列表底部预留的占位View

    private LinearLayout headerContent;  //新闻头部信息区域
    private LinearLayout locationLayout; //位置
    private TextView locationText;
    private TextView moreNewsTitle;    //相关新闻
    private LinearLayout moreNewsLayout;
    private ImageView goodIcon;
    private ImageView goodBar;
    private ImageView failIcon;
    private ImageView failBar;
    private TextView goodNumText;
    private TextView badNumText;

    private LinearLayout webContainer; //装载webview的容器
    private RelativeLayout loadingLayout;
    private ImageView loadingAnim;

    private ScrollDisableListView listView;
    private CommentAdapter2 commentAdapter;
    private View headerView;
    private WebView webView;
    // Break-news text, from the channel's briefInfo or from a type-7 push; while it is non-empty,
    // showProgram and updateProgramByTime leave the break-news line alone.
    private String briefInfo;  //滚动简讯

    private RefreshHeader refreshHeader;
    private PtrClassicFrameLayout ptrFrame;

    private String newsId;
    private NewsEntity news;
    // Rebuilt from news.linkNews on every refreshNewsView and rendered by fillRelatedNews.
    private List<NewsEntity> relatedNews = new ArrayList<>();
    // Page URL of the news body; it doubles as the base host for isContentPageUrl, and emptying it
    // (as pull-to-refresh does) lets refreshNewsView load news.content again.
    private String newsHtml;
    private List<UserCommentsEntity> comments = new ArrayList<>();
    // True while a getComments request is in flight, so the scroll listener does not fire a second
    // page request.
    private boolean commentsLoading;
    // Set when a like/dislike request goes out and cleared 10 seconds later by a delayed runnable,
    // whatever the request outcome.
    private boolean attitudeCooldown; // 赞踩操作的连击限制标识位

    // Set when a page comes back short or empty; onResume and pull-to-refresh clear it so paging
    // can resume.
    private boolean commentsEnd;  //评论已全部加载标志位
    // Reset to true by initData so that the next onPageFinished posts message 1000 exactly once
    // per load.
    private boolean firstPageLoad; //web资源的首页加载完成标识
    // Set by any getComments outcome; messages 1000 and 1001 push comments into the adapter only
    // after it is set.
    private boolean commentsLoaded; //评论加载完成
    // The three reply targets are filled from a tapped comment and passed to the editor; empty
    // strings mean a top-level comment.
    private String replyToUserId = ""; //被回复的用户id
    private String replyToCommentId = ""; //被回复的评论id
    private String replyToNick = ""; //被回复人的昵称
    // Read from preferences in every onResume; an empty value sends like, dislike and comment
    // actions to the login screen instead.
    private String userId; //当前登录用户id
    // Page size for getComments; a paging response with fewer items than this marks the comment
    // list as ended.
    private int pageSize = 20;
    // Lets updateHeaderLayout install the pull-to-refresh header only once per activity, choosing
    // its style by hasHeadImage at that moment.
    private boolean headerPending = true;
    // When false, refreshPrograms shows only the first two programs; toggleProgramList flips it.
    private boolean programListExpanded = true;
    // Makes sendPlayStat run only on the first onPlay; handleBack and initViews reset it.
    private boolean playStarted;
    // Becomes true once the play report succeeds; handleBack then routes through exitAfterReport
    // instead of finishing at once.
    private boolean exitPending;

    private List<Program> programs = new ArrayList<>();
    // Runs on the main thread, so JavaScript callbacks, scroll updates and delayed checks can
    // touch views through it.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Arrives 2 seconds after the last unsettled height report; marking the height as
                // checked and asking the page again lets JsBridge.resize apply the stored height.
                case WEB_HEIGHT_CHECK_FLAG:
                    heightChecked = true;
                    LogUtils.d("checkHeight", "flag true,current height=" + webHeight + ",call getCurrentContentHeight");
                    resizeWebView();
                    break;
                // Posted 100 ms after the first page finish: jumps to comments when the intent
                // asked for it, shows loaded comments and hides the loading layer.
                case 1000:
                    String order = getIntent().getStringExtra("order");
                    if (!EmptyUtils.isEmpty(order) && order.equals("order_to_comments")) {
                        scrollToComments();
                    }
                    if (commentsLoaded) {
                        commentAdapter.setData(comments);
                    }
                    loadingLayout.setVisibility(View.GONE);
                    // Both stamps turn from start times into elapsed milliseconds here; pageStart
                    // is set in initData and startTime in onStart.
                    pageStart = System.currentTimeMillis() - pageStart;
                    startTime = System.currentTimeMillis() - startTime;
                    break;
                case 1001:
                    if (commentsLoaded) {
                        commentAdapter.setData(comments);
                    }
                    break;
                case 1002:
                    // Alpha computed by the list scroll listener, where 1 means the header image
                    // is fully in view.
                    float scale = (float) msg.obj;
                    applyScrollAlpha(scale);
                    break;
                // Resets the header line to match hasHeadImage, then falls into default, which
                // only breaks.
                case 1005:
                    headerLine.setVisibility(hasHeadImage ? View.GONE : View.VISIBLE);
                default:
                    break;
            };
        }
    };

    // In CSS pixels as the page reports it; resizeWebView's callback value is multiplied by screen
    // density before it becomes a layout height.
    private int webHeight = 0;  //js返回的webview内容高度
    // False until the reported height has stayed unchanged for 2 seconds; resetWebState clears it
    // for each new page load.
    private boolean heightChecked = false; //webview内容高度是否已稳定
    // Set from news.hasHeadImg == 1 in updateHeaderLayout; it turns on the scroll-driven header
    // fade and picks scroll offsets and the refresh header style.
    private boolean hasHeadImage; //该新闻是否有首页海报

    private static final int WEB_HEIGHT_CHECK_FLAG = 0x1f;

    // When the app cache is full, asks for twice the space the page needs, so a page needing 4 MB
    // gets an 8 MB quota.
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota,
                                             WebStorage.QuotaUpdater quotaUpdater) {
            // appcache空间不足时扩大配额
            quotaUpdater.updateQuota(spaceNeeded * 2);
        }
    };
    // Share picker; each chosen channel name is logged as its own analytics event.
    private ChannelSelector shareHelper;
    // Danmaku switch, read from preferences with a default of true and flipped by the header
    // toggle.
    private boolean barrageOn;
    // True until the detail guide dialog has been shown; while it is true the danmaku overlay
    // stays hidden.
    private boolean guidePending;
    // Filled by loadChannelInfo; push messages act only when their channelId equals this channel's
    // id.
    private Channel channel;

    private long startTime; //页面加载完成所用时间
    private long newsLoadStart;  //消息主体加载开始时间
    private long pageStart; //页面打开开始时间

    // Static and public, so other classes can read when this screen last resumed; it is set in
    // every onResume.
    public static long resumeTimeMillis;
    private LivePlayerControl liveControl;
    private VideoPlayerView playerView;
    private ProgramSwitcher programSwitcher;
    // Keeps the last non-empty channel signal; setStreamUrl ignores empty values.
    private String streamUrl;
    // Index into programs of the current or next program; it can equal programs.size() after the
    // last program ends, in which case no row is highlighted.
    private int currentProgramIndex;
    // Re-created on every onStart by registerNetReceiver and unregistered in onDestroy.
    private CommonBroadcastReceiver receiver;
    // Holds only news_id, built once per initData and sent with the back and back-to-top events.
    private Map<String, String> eventParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The order matters: the window flag and the WebView window-manager swap come first,
        // initViews binds views and already starts loading through initData, and listeners are
        // attached last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_details);
        //屏幕不自动熄灭
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Points the WebView's static config callback at the application's WindowManager;
        // onDestroy passes null to drop that reference.
        hackWindowManager((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        initViews();
        setListeners();
    }


    /**
     * 初始化webview
     */
    private void initWebView() {
        if (!EmptyUtils.isEmpty(webContainer) && !EmptyUtils.isEmpty(webView) && webContainer.indexOfChild(webView) != -1) {
            webContainer.removeView(webView);
        }
        webView = new WebView(getApplicationContext());
        //去除横向滚动条
        webView.setHorizontalScrollBarEnabled(false);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); //打开js
        settings.setAllowFileAccess(true);  //是否支持查看本地文件
        settings.setDefaultTextEncodingName("utf-8"); //编码格式
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheMaxSize(8 * 1024 * 1024);// 缓存最多可以有8M
        // Network images stay blocked until DetailWebViewClient.onPageFinished lifts the block, so
        // images load only after the page has loaded.
        settings.setBlockNetworkImage(true);  //阻塞网络图片加载
        // The preference is a one-shot request: it is reset to false before the cache is cleared,
        // so the clear happens on the next WebView build only.
        boolean clearCached = SpUtils.get("requested_clear_web_cache", false);  //是否清除web Cache
        if (clearCached) {
            SpUtils.put("requested_clear_web_cache", false);
            clearWebCache();
        }
        String appCacheDir = CacheDirs.APP_CACHE.getPath();
        settings.setAppCachePath(appCacheDir); //设置application Cache文件存放路径
        settings.setAppCacheEnabled(true); // 开启application Cache功能
        //注册你的chromeclient
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new DetailWebViewClient());
        // The bridge name "Media" must match the page's calls and the javascript:Media.resize call
        // made by resizeWebView.
        webView.addJavascriptInterface(new JsBridge(), "Media");//添加js监听 这样html就能调用客户端
        //排版
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //去除滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);

        webContainer.addView(webView);
    }

    /**
     * 释放webview
     */
    private void releaseWebView() {
        // Called only from onDestroy; the view is detached before destroy, and webView is left
        // null afterwards.
        webContainer.removeAllViews();
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }

    // Binds the header views from the inflated list header and the fixed toolbar, footer and
    // player views from the activity layout, then wires adapters and helpers and ends with
    // initData, so every field used by loading must be bound before that last call.
    private void initViews() {
        playStarted = false;
        exitPending = false;
        headerView = View.inflate(this, R.layout.video_detail_header, null);

        webContainer = (LinearLayout) headerView.findViewById(R.id.web_container);
        webContainer.setVisibility(View.GONE);
        // Needs webContainer bound first, since the new WebView is added to it.
        initWebView();

        locationLayout = (LinearLayout) headerView.findViewById(R.id.ll_newsdetails_header_location);
        headerContent = (LinearLayout) headerView.findViewById(R.id.ll_newsdetails_header);
        locationText = (TextView) headerView.findViewById(R.id.tv_newsdetails_header_location);
        moreNewsTitle = (TextView) headerView.findViewById(R.id.tv_newsdetails_header_morenews);
        moreNewsLayout = (LinearLayout) headerView.findViewById(R.id.ll_newsdetails_header_morenews);
        goodIcon = (ImageView) headerView.findViewById(R.id.iv_newsdetails_header_good);
        goodBar = (ImageView) headerView.findViewById(R.id.iv_newsdetails_header_goodpr);
        failIcon = (ImageView) headerView.findViewById(R.id.iv_newsdetails_header_fail);
        failBar = (ImageView) headerView.findViewById(R.id.iv_newsdetails_header_failpr);
        goodNumText = (TextView) headerView.findViewById(R.id.tv_newsdetails_header_goodnum);
        badNumText = (TextView) headerView.findViewById(R.id.tv_newsdetails_header_failnum);

        headerLayout = (LinearLayout) findViewById(R.id.ll_header_newsdetails);
        headerBack = (ImageView) findViewById(R.id.iv_header_newsdetails_back);
        headerBg = (ImageView) findViewById(R.id.iv_header_newsdetails_bg);
        headerFootLine = findViewById(R.id.line_header_newsdetails_foot);

        headerUserLayout = (LinearLayout) findViewById(R.id.ll_header_newsdetails_user);
        headerAvatar = (ImageView) findViewById(R.id.iv_header_newsdetails_img);
        headerNick = (TextView) findViewById(R.id.tv_header_newsdetails_nick);

        headerTop = findViewById(R.id.v_header_newsdetails_top);

        barrageToggle = (ImageView) findViewById(R.id.iv_header_newsdetails_barrage);
        focusText = (TextView) findViewById(R.id.iv_header_newsdetails_focus);

        viewCountText = (TextView) findViewById(R.id.tv_header_detail_view);
        viewNumText = (TextView) findViewById(R.id.tv_header_detail_num);

        footerLayout = (RelativeLayout) findViewById(R.id.rl_footer_newsdetails);
        sendLayout = (LinearLayout) findViewById(R.id.ll_footer_newsdetails_send);
        commentLayout = (LinearLayout) findViewById(R.id.ll_footer_newsdetails_commont);
        commentCountText = (TextView) findViewById(R.id.tv_footer_newsdetails_commont);
        laudLayout = (RelativeLayout) findViewById(R.id.rl_footer_newsdetails_laud);
        laudIcon = (ImageView) findViewById(R.id.iv_footer_newsdetails_laud);
        laudText = (TextView) findViewById(R.id.tv_footer_newsdetails_laud);
        treadLayout = (RelativeLayout) findViewById(R.id.rl_footer_newsdetails_tread);
        treadIcon = (ImageView) findViewById(R.id.iv_footer_newsdetails_tread);
        treadText = (TextView) findViewById(R.id.tv_footer_newsdetails_tread);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_footer_newsdetails_share);
        headerLine = findViewById(R.id.line_header_newsdetails);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_news_detail_ab);
        loadingAnim = (ImageView) findViewById(R.id.iv_nd_header_txt_animation);

        listView = (ScrollDisableListView) findViewById(R.id.lv_newsdetails);

        playerView = (VideoPlayerView) findViewById(R.id.programs_container);
        liveControl = (LivePlayerControl) playerView.getVideoPlayerControl();

        breakNewsText = (TextView) headerView.findViewById(R.id.break_news);
        programSwitchLayout = (LinearLayout) headerView.findViewById(R.id.ll_parograms_switch);
        programSwitchText = (TextView) headerView.findViewById(R.id.tv_parograms_switch);
        actInfoText = (TextView) headerView.findViewById(R.id.tv_video_actinfo);
        actListLayout = (LinearLayout) headerView.findViewById(R.id.ll_video_actlist);
        breakNewsContainer = (LinearLayout) headerView.findViewById(R.id.break_news_container);

        //下拉刷新头部
        refreshHeader = new RefreshHeader(this);
        //下拉刷新所用控件
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        ptrFrame.addPtrUIHandler(refreshHeader);
        //评论适配器
        listView.addHeaderView(headerView, null, false);
        footerView = new View(this);
        int h = getResources().getDimensionPixelOffset(R.dimen.px152);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        footerView.setLayoutParams(layoutParams);
        listView.addFooterView(footerView, null, false);
        // Tapping a comment while logged in opens the reply editor for someone else's comment or
        // the copy/delete popup for one's own; when logged out it opens login with request 10002,
        // whose success reloads comments.
        commentAdapter = new CommentAdapter2(this, new CommentAdapter2.CommentItemListener() {
            @Override
            public void onCommentClick(View view, int position) {
                trackEventId("detail_cmt_item");

                String uId = (String) PrefUtil.get("user_id", "");
                //判断是否已经登录
                if (!EmptyUtils.isEmpty(uId)) {
                    //判断评论的是自己还是他人
                    if (!comments.get(position).from.id.equals(PrefUtil.get("user_id", ""))) {
                        replyToUserId = comments.get(position).from.id;
                        replyToCommentId = comments.get(position).id;
                        replyToNick = comments.get(position).from.nick;

                        openCommentEditor();
                    } else {
                        showCommentPopup(view, position);
                    }
                } else {
                    Intent intent = new Intent(VideoDetailsActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 10002);
                }
            }
        });
        listView.setAdapter(commentAdapter);
        // Must be bound before initData, which hands it to DanmuManager.init.
        danmuView = (master.flame.danmaku.controller.IDanmakuView) findViewById(R.id.danmu_container);
        shareHelper = new ChannelSelector(this, new ChannelSelector.ShareListener() {
            @Override
            public void onSelected(String channelName) {
                trackEventId(channelName);
            }
        });
        // On a program change, updates the break-news line and recolors the existing rows in
        // place; refreshPrograms(false) reuses views instead of inflating new ones.
        programSwitcher = new ProgramSwitcher(this, new ProgramSwitcher.ProgramChangeListener() {
            @Override
            public void onProgramChanged(Program program, boolean isEnd) {
                showProgram(program, isEnd);
                refreshPrograms(false);
            }
        });
        initData();
    }

    // Picks which program the break-news line describes; isEnd means the given program has ended,
    // so the index moves to the next one. With 3 programs, the end of index 1 gives index 2 and
    // FORM_NEXT with programs[2].info; the end of index 2 gives 3, equal to size, and FORM_END
    // with programs[0].info. Nothing is shown while briefInfo is set.
    private void showProgram(Program program, boolean isEnd) {
        if (!EmptyUtils.isEmpty(programs)) {
            currentProgramIndex = programs.indexOf(program);
            if (isEnd) currentProgramIndex++;
            if (EmptyUtils.isEmpty(briefInfo)) {
                if (!isEnd) {
                    showBreakNews(FORM_CURRENT, program.info);
                } else if (currentProgramIndex < programs.size()) {
                    showBreakNews(FORM_NEXT, programs.get(currentProgramIndex).info);
                } else {
                    showBreakNews(FORM_END, programs.get(0).info);
                }
            }
        }
    }

    // Reads the news id and optional page URL from the current intent and restarts loading;
    // initViews calls it and so does onNewIntent, which relies on getIntent already holding the
    // new extras.
    private void initData() {
        focusText.setVisibility(View.GONE);
        viewNumText.setVisibility(android.view.View.VISIBLE);
        viewCountText.setVisibility(android.view.View.VISIBLE);
        firstPageLoad = true;
        newsId = getIntent().getStringExtra("pass_data_news_id");
        newsHtml = getIntent().getStringExtra("pass_data_news_html");


        // Both switches are read from preferences with a default of true, so a first visit shows
        // the guide and keeps danmaku hidden until it is dismissed.
        barrageOn = PrefUtil.get("app_whole_switch_barrage", true);
        guidePending = PrefUtil.get("user_guide_detail", true);
        initEventParams();
        updateBarrageState();
        pageStart = System.currentTimeMillis();
        loadingLayout.setVisibility(View.VISIBLE);
        loadNews();
        // The fresh first page uses cursor 0.
        loadComments(false, true, 0);
        DanmuManager.getInstance().init(danmuView, newsId, true);

    }

    //点击事件
    private void setListeners() {
        headerLayout.setOnClickListener(this);
        headerBack.setOnClickListener(this);
        headerUserLayout.setOnClickListener(this);
        headerTop.setOnClickListener(this);
        barrageToggle.setOnClickListener(this);
        footerLayout.setOnClickListener(this);
        sendLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        laudLayout.setOnClickListener(this);
        treadLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        goodIcon.setOnClickListener(this);
        failIcon.setOnClickListener(this);
        programSwitchLayout.setOnClickListener(this);
        startLoadingAnim();
        //listview刷新
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (listView == null) {
                    return false;
                }
                return listView.getChildCount() == 0 ||
                        (listView.getFirstVisiblePosition() <= 0 && listView.getChildAt(0).getTop() >= 0);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // Emptying newsHtml makes the coming refreshNewsView reload news.content into the
                // WebView; the danmaku history is also fetched again from cursor 0.
                commentsEnd = false;
                comments.clear();
                newsHtml = "";
                loadNews();
                loadComments(false, true, 0);
                loadCommentsBefore(0);

            }

        });
        // Swipe-right-to-go-back: the first MOVE records the start point and UP compares it with
        // the end point. If px80 and px30 resolved to 80 and 30 px, a move from (100,500) to
        // (300,510) goes back because 200 > 80 and 10 < 30. Returning false leaves normal list
        // scrolling intact.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @TargetApi(11)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        moveCount++;
                        if (moveCount == 1) {  //第一次记录触摸坐标
                            downX = event.getX();
                            downY = event.getY();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        int minMove = getResources().getDimensionPixelOffset(R.dimen.px80);         //最小滑动距离
                        int minYMove = getResources().getDimensionPixelOffset(R.dimen.px30);         //纵向最大偏移
                        if (event.getX() - downX > minMove && Math.abs(event.getY() - downY) < minYMove) {
                            handleBack();
                        }
                        moveCount = 0;
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Requests the next page when the last visible item reaches totalItemCount - 1, a
                // count that includes header and footer; the cursor is the oldest loaded comment's
                // ct minus 1, so that comment is not fetched again.
                if (!commentsEnd && !commentsLoading && comments.size() > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                    loadComments(false, false, comments.get(comments.size() - 1).ct - 1);
                }
                // The header fade applies only to news with a head image.
                if (!hasHeadImage || EmptyUtils.isEmpty(listView) || listView.getChildCount() <= 0) {
                    return;
                }
                View firstView = listView.getChildAt(0);

                int top = firstView.getTop();
                float alpha = 0f;
                Message msg = new Message();
                // Alpha is the visible share of a px675-tall header: with height 675 and first row
                // top -270, (675 - 270) / 675 = 0.6. It is clamped to 0..1 and stays 0 once row 0
                // is off screen.
                int headerHeight = getResources().getDimensionPixelOffset(R.dimen.px675);
                if (-top <= headerHeight && listView.getFirstVisiblePosition() == 0) {
                    alpha = 1f * (headerHeight + top) / headerHeight * 1.0f;
                    if (alpha <= 0f)
                        alpha = 0f;
                    else if (alpha >= 1f)
                        alpha = 1f;
                }
                msg.what = 1002;
                msg.obj = alpha;
                handler.sendMessage(msg);
            }
        });
        // Only the first onPlay of a visit sends the play report; the other callbacks only log.
        liveControl.setPlayerStateListener(new PlayerStateListener() {
            @Override
            public void onPlay() {
                if (!playStarted) {
                    sendPlayStat();
                    playStarted = true;
                }
                LogUtils.i("VideoDetailsActivity", "play");
            }

            @Override
            public void onPause() {
                LogUtils.i("VideoDetailsActivity", "pause");
            }

            @Override
            public void onResume() {
                LogUtils.i("VideoDetailsActivity", "resume");
            }

            @Override
            public void onComplete() {
                LogUtils.i("VideoDetailsActivity", "finish");
            }

            @Override
            public void onError(int errorCode) {
                LogUtils.i("VideoDetailsActivity", "error" + errorCode);
            }
        });
    }

    // The drawable set on loadingAnim must be an AnimationDrawable, or the cast fails.
    private void startLoadingAnim() {
        final AnimationDrawable animationDrawable = (AnimationDrawable) loadingAnim.getDrawable();
        animationDrawable.start();

    }


    // Dispatches on the tapped view id; registered views with no case here, such as the location
    // row and attitude icons, fall into default and do nothing.
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_footer_newsdetails_send: //我要说两句
                // Clearing the reply targets makes the editor publish a top-level comment rather
                // than a reply.
                replyToCommentId = "";
                replyToUserId = "";
                replyToNick = "";
                openCommentEditor();
                trackEventId("detail_write_cmt");
                break;
            case R.id.rl_footer_newsdetails_share:
                // Sharing is offered only for news with status 2 and audit 1; otherwise a toast
                // says it has not passed review.
                if (!EmptyUtils.isEmpty(news) && news.status == 2 && news.audit == 1) {
                    shareHelper.show();
                } else {
                    ToastUtils.show("资讯未通过审核.");
                }
                break;
            case R.id.rl_footer_newsdetails_tread:
                doAttitude(false);
                break;
            case R.id.rl_footer_newsdetails_laud:
                doAttitude(true);
                break;
            case R.id.ll_footer_newsdetails_commont:
                scrollToComments();
                trackEventId("detail_attitude_tocmt");
                break;
            case R.id.iv_header_newsdetails_back:
                handleBack();
                break;
            case R.id.ll_header_newsdetails_user:
                openAuthor();
                break;
            case R.id.v_header_newsdetails_top:
                scrollToTop();
                break;
            case R.id.iv_header_newsdetails_barrage:
                barrageOn = !barrageOn;
                updateBarrageState();
                trackEventId("switch_danmu");
                break;
            case R.id.ll_parograms_switch:
                toggleProgramList();
                break;
            default:
                break;
        }
    }

    // Rotates the arrow from 0 to -180 degrees when collapsing or from 180 back to 0 when
    // expanding over 100 ms, flips the state and rebuilds the rows so the new row count applies.
    private void toggleProgramList() {
        ObjectAnimator switchAnim = ObjectAnimator.ofFloat(programSwitchText, "rotationX", programListExpanded ? 0f : 180f, programListExpanded ? -180f : 0f)
                .setDuration(100);
        programListExpanded = !programListExpanded;
        switchAnim.setInterpolator(new AccelerateInterpolator());
        switchAnim.start();
        refreshPrograms(true);
    }

    // Gesture state for the swipe-back listener; moveCount is reset on every ACTION_UP.
    private int moveCount = 0;  //用来判断移动的次数
    private float downX = 0.0f;
    private float downY = 0.0f;

    // Logged-out users go to login. Repeating the current attitude only shows a toast; otherwise
    // the request goes out and a 10-second cooldown blocks further taps whatever the result.
    // Counts change only when the request succeeds, in likeRequest or dislikeRequest.
    private void doAttitude(boolean isLike) {
        if (EmptyUtils.isEmpty(userId)) {
            Intent intent = new Intent(VideoDetailsActivity.this, LoginActivity.class);
            startActivityForResult(intent, 10002);
        } else if (!EmptyUtils.isEmpty(news)) {
            if (news.attitude != (isLike ? 1 : 2)) {

                if (attitudeCooldown == false) {
                    attitudeCooldown = true;
                    if (isLike) {
                        likeRequest();
                    } else {
                        dislikeRequest();
                    }
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            attitudeCooldown = false;
                        }
                    }, 10 * 1000);

                    trackEventId(isLike ? "like_count" : "dislike_count");
                } else {
                    Toast.makeText(VideoDetailsActivity.this, "请不要频繁刷新态度状态", Toast.LENGTH_SHORT).show();
                }
            } else {
                ToastUtils.show(isLike ? "已点赞" : "已点踩");
            }
        }
    }

    // Applies a like to local counts for published (status 2) news: from neutral only upCount
    // rises; from a dislike upCount rises and downCount falls. With up 10, down 3 and attitude 2
    // the result is up 11, down 2, attitude 1.
    private void applyLikeLocal() {
        if (!EmptyUtils.isEmpty(news) && news.status == 2) {
            if (news.attitude != 1) {
                news.upCount++;
                if (news.attitude != 0) {
                    news.downCount--;
                }
                news.attitude = 1;
                fadeOutView(laudText);
                updateAttitudeState();
            }
        }
    }

    // Mirror of applyLikeLocal for dislikes: downCount rises, and upCount falls only when
    // switching from a like.
    private void applyDislikeLocal() {
        if (!EmptyUtils.isEmpty(news) && news.status == 2) {
            if (news.attitude != 2) {
                news.downCount++;
                if (news.attitude != 0) {
                    news.upCount--;
                }
                news.attitude = 2;
                fadeOutView(treadText);
                updateAttitudeState();
            }
        }
    }

    // Negative counts are treated as 0, and 0 against 0 becomes 0.5 against 0.5 so the bar shows
    // half. The like bar's width is like / (like + dislike) of the screen width minus px380: 30
    // likes to 10 dislikes on a 1080 px screen with a 380 px inset gives 0.75 × 700 = 525 px.
    private void updateAttitudeBar(float like, float dislike) {
        like = like > 0 ? like : 0;
        dislike = dislike > 0 ? dislike : 0;
        if (like == dislike && like == 0) {
            like = dislike = 0.5f;
        }
        float total = like + dislike;
        total = total > 0 ? total : 0;
        float percent = total == 0 ? 0 : like / total;
        double overWidth = TheStudio.displayMetrics.widthPixels - getResources().getDimensionPixelOffset(R.dimen.px380);
        double goodWidth = percent * overWidth;
        int viewHeight = getResources().getDimensionPixelOffset(R.dimen.px14);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) goodWidth, viewHeight);
        goodBar.setLayoutParams(params);
        goodBar.setVisibility(like == 0 ? View.INVISIBLE : View.VISIBLE);
        failBar.setVisibility(dislike == 0 ? View.INVISIBLE : View.VISIBLE);
        badNumText.setText(CountFormatter.format((int) dislike));
        goodNumText.setText(CountFormatter.format((int) like));
    }


    // The toggle's selected state follows barrageOn, but the overlay is shown only while the guide
    // is no longer pending.
    private void updateBarrageState() {
        barrageToggle.setSelected(barrageOn);
        if (barrageOn && !guidePending) {
            DanmuManager.getInstance().show();
        } else {
            DanmuManager.getInstance().hide();
        }
    }

    // Opens the editor only for published news with an id, using request 10000; its result carries
    // back an updated news entity that onActivityResult applies.
    private void openCommentEditor() {
        //判断用户是否已经登录
        if (!EmptyUtils.isEmpty(userId)) {
            if (!EmptyUtils.isEmpty(news) && news.status == 2 && !EmptyUtils.isEmpty(news.id)) {
                Intent intent = new Intent(this, IssueCommentActivity.class);
                intent.putExtra("comment_issue_news", news);
                intent.putExtra("comment_issue_touid", replyToUserId);
                intent.putExtra("comment_issue_tocid", replyToCommentId);
                intent.putExtra("comment_issue_toname", replyToNick);
                startActivityForResult(intent, 10000);
            }
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 10002);
        }
    }

    // Dereferences news, so callers must have checked it is non-null.
    private void updateAttitudeState() {
        laudIcon.setSelected(news.attitude == 1);
        treadIcon.setSelected(news.attitude == 2);
    }

    // Floats the view up by px50 while fading it out over 200 ms; with fillAfter false the view
    // springs back, and the end listener then hides it with GONE.
    private void fadeOutView(final View view) {
        int distance = view.getResources().getDimensionPixelOffset(R.dimen.px50);
        view.setVisibility(View.VISIBLE);
        AnimationSet set = new AnimationSet(false);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -distance);
        translateAnimation.setFillAfter(false);
        translateAnimation.setDuration(200);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setFillAfter(false);//这里设置不停在最后一帧
        alphaAnimation.setDuration(200);
        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        view.setAnimation(set);
        view.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    // percent is the visible share of the header image. At 0.75 or below the header turns white
    // with a gray back icon and alpha (0.75 - p) / 0.75, so 0 gives 1 and 0.375 gives 0.5; the
    // bottom line shows only at 0.10 or less. Above 0.75 it turns transparent with a white icon
    // and alpha (p - 0.75) / 0.10, so 0.8 gives 0.5.
    private void applyScrollAlpha(float percent) {
        if (percent <= 0.75f) {
            headerBack.setAlpha((0.75f - percent) / 0.75f);
            headerNick.setAlpha((0.75f - percent) / 0.75f);
            headerBg.setAlpha((0.75f - percent) / 0.75f);
            headerBg.setBackgroundResource(R.color.white);
            headerBack.setBackgroundResource(R.drawable.item_icon_back_gray);
            headerNick.setTextColor(getResources().getColor(R.color.newsdetails_top_nick));
            if(percent <= 0.10) {
                headerFootLine.setVisibility(View.VISIBLE);
            }else {
                headerFootLine.setVisibility(View.GONE);
            }
        } else {
            headerBack.setAlpha((percent - 0.75f) / 0.10f);
            headerNick.setAlpha((percent - 0.75f) / 0.10f);
            headerBg.setAlpha((percent - 0.75f) / 0.10f);
            headerBg.setBackgroundResource(R.color.transparent);
            headerBack.setBackgroundResource(R.drawable.item_icon_back_white);
            headerNick.setTextColor(getResources().getColor(R.color.white));
            headerFootLine.setVisibility(View.GONE);
        }
    }

    // Also decides the pull-to-refresh header style, but only on the first call, because
    // headerPending is never set back to true.
    private void updateHeaderLayout() {
        if (!EmptyUtils.isEmpty(news)) {
            hasHeadImage = !EmptyUtils.isEmpty(news) && news.hasHeadImg == 1;
            headerLine.setVisibility(hasHeadImage ? View.GONE : View.VISIBLE);
        }
        if (headerPending) {
            ptrFrame.setHeaderView(refreshHeader.getHeaderView(hasHeadImage));
            headerPending = false;
        }
    }

    // Posted so that it runs after layout, when the header has a measured height; it scrolls the
    // header up so only px417 of it (with head image) or px265 (without) stays in view.
    private void scrollToComments() {
        listView.post(new Runnable() {
            @TargetApi(21)
            @Override
            public void run() {
                if (listView.getLastVisiblePosition() != 1) {
                    int fullH = getResources().getDimensionPixelOffset(R.dimen.px417);
                    int normalH = getResources().getDimensionPixelOffset(R.dimen.px265);
                    int headerH = headerView.getMeasuredHeight();
                    listView.setSelectionFromTop(0, hasHeadImage ? fullH - headerH : normalH - headerH);
                }
            }
        });
    }

    // Does nothing without a news id. Any response hides the loading layer; a parse failure keeps
    // the previous news, and only a parsed entity moves on to the header, the HTML and the channel
    // info.
    private void loadNews() {
        if (!EmptyUtils.isEmpty(newsId)) {
            ApiClient.getInstance().getNewsDetail(this, false, newsId, new ApiCallback() {
                @Override
                public void onFailure() {
                    loadingLayout.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    loadingLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                }

                @Override
                public void onSuccess(String result) {
                    if (!EmptyUtils.isEmpty(result)) {
                        loadingLayout.setVisibility(View.GONE);
                        // newsLoadStart is stamped in onStart, so this value is the time from
                        // onStart to the detail response.
                        newsLoadStart = System.currentTimeMillis() - newsLoadStart;
                        try {
                            news = JSON.parseObject(result, NewsEntity.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!EmptyUtils.isEmpty(news)) {
                            FollowManager.getInstance().record(news.user);
                            refreshNewsView(true);
                            updateHeaderLayout();
                            loadChannelInfo();
                        }
                    }
                }
            });
        }
    }


    // The count label is hidden at zero and formatted by CountFormatter otherwise.
    private void updateCommentCount() {
        commentCountText.setVisibility(news.cmtCount > 0 ? View.VISIBLE : View.GONE);
        commentCountText.setText(CountFormatter.format(news.cmtCount));
    }

    // Fills the header from news: title (listTitle before mainTitle), avatar, nick ("匿名" when
    // anonymous), location, attitude bar and related news. With reloadHtml true and no page URL
    // yet, news.content becomes the URL and is loaded; any exception in the block is printed and
    // the rest is skipped.
    private void refreshNewsView(boolean reloadHtml) {
        try {
            if (!EmptyUtils.isEmpty(news)) {

                updateCommentCount();
                String title = "";
                if (!EmptyUtils.isEmpty(news.listTitle)) {
                    title = news.listTitle;
                } else if (!EmptyUtils.isEmpty(news.mainTitle)) {
                    title = news.mainTitle;
                }
                setPlayerTitle(title);
                int s = headerAvatar.getResources().getDimensionPixelOffset(R.dimen.px90);
                ImageLoader.getInstance().display(headerAvatar, news.user.icon
                        , R.drawable.default_headimg, s, s, true);
                headerNick.setText(news.anonymous == 1 ? "匿名" : news.user.nick);
                // The location row appears only with a geo name and positive latitude and
                // longitude; otherwise it is hidden.
                if(!EmptyUtils.isEmpty(news.geo)&& !EmptyUtils.isEmpty(news.geo.name)
                        &&news.geo.coordinates.latitude>0&&news.geo.coordinates.longitude>0) {
                    locationText.setText(news.geo.name);
                }else {
                    locationLayout.setVisibility(View.GONE);
                }

                headerContent.setVisibility(View.VISIBLE);
                updateAttitudeState();
                updateAttitudeBar(news.upCount, news.downCount);
                if (reloadHtml && StringUtils.isEmpty(newsHtml)) {
                    newsHtml = news.content;
                    loadWebContent();
                }
                relatedNews = new ArrayList<>();
                if (!EmptyUtils.isEmpty(news.linkNews)) {
                    relatedNews.addAll(news.linkNews);
                }
                fillRelatedNews();
                if (shareHelper != null) {
                    shareHelper.setNews(news);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void setPlayerTitle(String title) {
        if (!EmptyUtils.isEmpty(title)) {
            liveControl.getControllerView().setTitle(title);
        }
    }

    // Returns true for every URL, so the WebView never navigates by itself: same-host links load
    // in place, and other non-empty links go to LinkOpener.
    private class DetailWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isContentPageUrl(url)) {
                view.loadUrl(url);
            } else if (!EmptyUtils.isEmpty(url)) {
                LinkOpener.open(VideoDetailsActivity.this, url);
            }
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Lifts the image block set in initWebView, posts message 1000 once per load, shows
            // the guide once and saves its flag when dismissed, then shows danmaku 3 seconds later
            // if it is on and the guide is done.
            super.onPageFinished(view, url);
            if (webView != null) {
                webView.getSettings().setBlockNetworkImage(false);
            }
            if (firstPageLoad) {
                firstPageLoad = false;
                Message msg = new Message();
                msg.what = 1000;
                handler.sendMessageDelayed(msg, 100);

            }
            if (guidePending) {
                guidePending = false;
                DialogUtil.getInstance().showGuide(VideoDetailsActivity.this, 4, new DialogUtil.GuideListener() {
                    @Override
                    public void onDismiss() {
                        updateBarrageState();
                        PrefUtil.put("user_guide_detail", guidePending);
                    }
                });
            }
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (barrageOn && !guidePending) {
                        DanmuManager.getInstance().show();
                    }
                }
            }, 3000);
        }


    }

    // True only for URLs whose scheme is http or https, ignoring case.
    private boolean isWebUrl(String url) {
        if (EmptyUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    // A link counts as content only when both it and newsHtml are web URLs on the same host,
    // compared without case.
    private boolean isContentPageUrl(String url) {
        if (!isWebUrl(url) || !isWebUrl(newsHtml)) {
            return false;
        }
        String baseHost = Uri.parse(newsHtml).getHost();
        return baseHost != null && baseHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    // Ignores non-web content. Uses the network cache normally and the cache first when offline,
    // clears the height state, appends a current-time t parameter so each load asks for a fresh
    // response, and asks the page for its height after every layout pass.
    private void loadWebContent() {
        if (isWebUrl(newsHtml)) {
            WebSettings settings = webView.getSettings();
            if (NetworkUtils.isNetworkConnected(this)) {
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
            resetWebState();
            String timestamp = "?t=" + System.currentTimeMillis();
            webView.loadUrl(newsHtml + timestamp);
            webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    resizeWebView();
                }
            });
        }
    }

    // Also removes a pending height-settle message, so a check from the previous page cannot fire
    // against the new one.
    private void resetWebState() {
        webHeight = 0;
        heightChecked = false;
        if (handler != null && handler.hasMessages(WEB_HEIGHT_CHECK_FLAG)) {
            handler.removeMessages(WEB_HEIGHT_CHECK_FLAG);
        }
    }


    // Rebuilds the related-news rows; an item of type 1 opens a topic list titled with the current
    // news title, and other items open as news. Items without an id are ignored.
    private void fillRelatedNews() {
        if (EmptyUtils.isEmpty(relatedNews)) {
            moreNewsLayout.setVisibility(View.GONE);
            moreNewsTitle.setVisibility(View.GONE);
        } else {
            moreNewsLayout.setVisibility(View.VISIBLE);
            moreNewsTitle.setVisibility(View.VISIBLE);
            moreNewsLayout.removeAllViews();
            for (int i = 0; i < relatedNews.size(); i++) {
                final NewsEntity tempEntity = relatedNews.get(i);
                View v_item_rn = View.inflate(this, R.layout.item_header_morenews, null);
                LinearLayout ll_morenews_item = (LinearLayout) v_item_rn.findViewById(R.id.ll_morenews_item);
                TextView tv_morenews_item_title = (TextView) v_item_rn.findViewById(R.id.tv_morenews_item_title);
                tv_morenews_item_title.setText(tempEntity.mainTitle);
                ll_morenews_item.setTag(tempEntity);
                ll_morenews_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //打开链接
                        NewsEntity tempLink = (NewsEntity) view.getTag();
                        if (EmptyUtils.isEmpty(tempLink) || EmptyUtils.isEmpty(tempLink.getId())) {
                            return;
                        }
                        if (tempLink.type != 1)
                            openNews(tempLink);
                        else {
                            String title = "";
                            if (!EmptyUtils.isEmpty(news.listTitle)) {
                                title = news.listTitle;
                            } else if (!EmptyUtils.isEmpty(news.mainTitle)) {
                                title = news.mainTitle;
                            }
                            openTopic(title, tempLink.getId());
                        }
                    }
                });
                moreNewsLayout.addView(v_item_rn);
            }
        }
    }


    /**
     * 清除web缓存
     */
    private void clearWebCache() {
        webView.clearCache(true);
        webView.clearHistory();
    }

    /**
     * 调用页面js代码回传内容高度
     */
    private void resizeWebView() {
        if (webView != null) {
            webView.loadUrl("javascript:Media.resize(document.body.scrollHeight)");
        }
    }

    /**
     * 处理来自js的回调操作
     *
     * @param jsonString
     */
    private void handleJsMedia(final String jsonString) {
        if (!EmptyUtils.isEmpty(jsonString)) {
            try {
                String jsContent = jsonString.substring(1, jsonString.length() - 1);
                final JSInterfaceEntity entity = JSON.parseObject(jsContent, JSInterfaceEntity.class);
                if (!EmptyUtils.isEmpty(entity) && !EmptyUtils.isEmpty(entity.medias)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSInterfaceEntity.Media mediaEntity = entity.medias.get(0);
                            switch (entity.type) {
                                case 0:
                                    //图片点击
                                    ArrayList<String> list_img = new ArrayList<>();
                                    for (int i = 0; i < entity.medias.size(); i++) {
                                        list_img.add(entity.medias.get(i).id);
                                    }
                                    // The preview opens only when clickIndex is below the image
                                    // count.
                                    if (entity.clickIndex < list_img.size()) {
                                        trackEvent("detail_pic", "inner_img_id", entity.medias.get(entity.clickIndex).id);
                                        Intent intent = new Intent(VideoDetailsActivity.this, PreviewActivity.class);
                                        intent.putExtra("is_delete", 0);
                                        intent.putExtra("pictures-index", entity.clickIndex);
                                        intent.putStringArrayListExtra("pictures-intent", list_img);
                                        VideoDetailsActivity.this.startActivity(intent);
                                    }
                                    break;
                                case 1:
                                    trackEventWithMedia("detail_video", "inner_video_id", mediaEntity.id, "inner_video_extra", mediaEntity.extra);
                                    //视频播放, no handling
                                    break;

                                case 5:
                                    trackEvent("detail_audio", "inner_audio_id", mediaEntity.id);
                                    //音频播放（普通音频，音乐），no handling

                                    break;
                                case 4:
                                    trackEvent("detail_link", "inner_link_id", mediaEntity.extra);
                                    String link = mediaEntity.extra;
                                    if (!EmptyUtils.isEmpty(link)) {
                                        LinkOpener.open(VideoDetailsActivity.this, link);
                                    }
                                    break;
                                case 2:
                                    trackEventWithMedia("detail_news", "inner_news_id", mediaEntity.id, "inner_news_extra", mediaEntity.extra);
                                    NewsEntity news = new NewsEntity();
                                    news.id = mediaEntity.id;
                                    news.content = mediaEntity.extra;
                                    openNews(news);
                                    break;
                                case 3:
                                    trackEvent("detail_keyword", "inner_channel_id", mediaEntity.id);
                                    Intent intent = new Intent(VideoDetailsActivity.this, ChannelActivity.class);
                                    KeywordEntity channel = new KeywordEntity();
                                    channel.id = mediaEntity.id;
                                    channel.name = mediaEntity.extra;
                                    channel.category = 2;
                                    FollowManager.getInstance().record(channel);
                                    intent.putExtra("channel_entity", channel);
                                    VideoDetailsActivity.this.startActivity(intent);
                                    break;
                                case 6:
                                    switch (mediaEntity.subType) {
                                        case 0:
                                            intent = new Intent(VideoDetailsActivity.this, ChannelActivity.class);
                                            channel = new KeywordEntity();
                                            channel.id = mediaEntity.id;
                                            channel.name = mediaEntity.extra;
                                            channel.category = 2;
                                            FollowManager.getInstance().record(channel);
                                            intent.putExtra("channel_entity", channel);
                                            VideoDetailsActivity.this.startActivity(intent);
                                            break;
                                        case 1:
                                            Intent intent1 = new Intent(VideoDetailsActivity.this, StarActivity.class);
                                            intent1.putExtra("star_id", mediaEntity.id);
                                            VideoDetailsActivity.this.startActivity(intent1);
                                            break;
                                        case 2:
                                            intent1 = new Intent(VideoDetailsActivity.this, PersonalHomeActivity.class);
                                            intent1.putExtra("user_id", mediaEntity.id);
                                            VideoDetailsActivity.this.startActivity(intent1);
                                            break;
                                        case 3:
                                            intent1 = new Intent(VideoDetailsActivity.this, LocationRelatedActivity.class);
                                            try {
                                                // For a place, extra is a JSON object; longitude
                                                // 10.5 and latitude 20.25 become latlng
                                                // "10.5x20.25", and the date comes from the current
                                                // news's creation time.
                                                JSONObject jObj = new JSONObject(mediaEntity.extra);
                                                String name = jObj.optString("name");
                                                double longitude = jObj.optDouble("longitude");
                                                double latitude = jObj.optDouble("latitude");
                                                String latlng = longitude + "x" + latitude;
                                                intent1.putExtra("latlng", latlng);
                                                String date = DateUtil.format(VideoDetailsActivity.this.news.ct, DateUtil.FORMAT_DATE);
                                                intent1.putExtra("date", date);
                                                intent1.putExtra("name", name);
                                                VideoDetailsActivity.this.startActivity(intent1);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                    }
                                    break;
                                case 7:
                                    if (!EmptyUtils.isEmpty(mediaEntity) && !EmptyUtils.isEmpty(mediaEntity.id)) {
                                        openTopic("", mediaEntity.id);
                                    }
                                    break;
                            }
                        }
                    });

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    // Opens the topic list; the title may be empty, as for type-7 bridge clicks.
    private void openTopic(String title, String id) {
        Intent intent = new Intent(this, TopicListActivity.class);
        intent.putExtra("newsitem_to_topic", id);
        intent.putExtra("newsitem_to_topic_title", title);
        startActivity(intent);
    }

    // Rebuilds the WebView and reloads everything for the new news; this method does not call
    // setIntent, so initData relies on openNews or openNewsFromStack having set the intent
    // beforehand.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initWebView();
        initData();
        scrollToTop();
    }

    /**
     * 跳转到新闻
     */
    private void openNews(NewsEntity news) {

        if (!EmptyUtils.isEmpty(news) && !EmptyUtils.isEmpty(news.id)) {
            Intent intent = new Intent(this, VideoDetailsActivity.class);
            intent.putExtra("pass_data_news_id", news.id);
            if (!EmptyUtils.isEmpty(news.content)) {
                intent.putExtra("pass_data_news_html", news.content);
            }
            if (TheStudio.Session.newsStack == null) {
                TheStudio.Session.newsStack = new Stack<String[]>();
            }
            if (TheStudio.Session.newsStack != null && this.news != null && this.news.id != null) {
                TheStudio.Session.newsStack.push(new String[]{this.news.id, this.news.content});
            }
            setIntent(intent);
            startActivity(intent);

            trackEventId("detail_related");
        }
    }

    // Opens a news popped from the stack without pushing, so going back walks the stack down; the
    // slide-out animation marks it as a return.
    private void openNewsFromStack(String[] newsInfo) {
        if (!EmptyUtils.isEmpty(newsInfo)) {
            Intent intent = new Intent(this, VideoDetailsActivity.class);
            intent.putExtra("pass_data_news_id", newsInfo[0]);
            if (!EmptyUtils.isEmpty(newsInfo[1])) {
                intent.putExtra("pass_data_news_html", newsInfo[1]);
            }
            setIntent(intent);
            startActivity(intent);
            overridePendingTransition(0, R.anim.slide_out_right);
            trackEventId("detail_related");
        }
    }


    //---------------------------------------------------- >>>>>

    /**
     * 生命周期控制，暂停网页中正在执行的动画，声音等
     */
    @Override
    public void onPause() {
        super.onPause();
        invokeWebViewMethod("onPause"); //避免应用退到后台之后音乐继续播放
        webView.pauseTimers();
        if (barrageOn) {
            DanmuManager.getInstance().hide();
        }
        liveControl.onPause();
    }

    /**
     * 销毁webview
     */
    @Override
    public void onDestroy() {
        DanmuManager.getInstance().release();
        hackWindowManager(null); //释放WebView对WindowManager的引用
        releaseWebView();
        if (receiver != null) unregisterReceiver(receiver);
        liveControl.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        newsLoadStart = System.currentTimeMillis();
        startTime = System.currentTimeMillis();
        //网络广播监听
        registerNetReceiver();
    }

    // Unregisters any earlier receiver first, so repeated onStart calls do not stack
    // registrations.
    private void registerNetReceiver() {
        if (receiver != null) unregisterReceiver(receiver);
        receiver = new CommonBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fenrenix.thestudio.broadcast.netinfo");
        filter.addAction("com.fenrenix.thestudio.broadcast.jpushinfo");
        registerReceiver(receiver, filter);
        receiver.setReceiverListener(new CommonBroadcastReceiver.ReceiverListener() {
            @Override
            public void onNetStateChanged(int state) {

            }

            // Handles pushes for the current channel only: type 7 with text replaces the break
            // news, and type 8 reloads the channel info, which refills programs and restarts
            // playback.
            @Override
            public void onPushReceived(ParamsEntity entity) {
                if (entity != null && channel != null
                        && !EmptyUtils.isEmpty(channel.id)
                        && channel.id.equals(entity.channelId)) {
                    if (entity.tp == 7 && !EmptyUtils.isEmpty(entity.news)) {
                        briefInfo = entity.news;
                        showBreakNews(FORM_CURRENT, briefInfo);
                    } else if (entity.tp == 8) {
                        loadChannelInfo();
                    }
                }
            }
        });
    }

    /**
     * 恢复webview及播放器
     */
    @Override
    public void onResume() {
        super.onResume();
        resumeTimeMillis = System.currentTimeMillis();
        userId = PrefUtil.get("user_id", "");
        commentsEnd = false;
        liveControl.onResume();

        invokeWebViewMethod("onResume");//继续播放视频等
        webView.resumeTimers();

        //友盟,新闻详情页被打开
        MobclickAgent.onEvent(this, "NewsDetail_num");
        //友盟,每个新闻的详情页被打开
        if (!EmptyUtils.isEmpty(newsId)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("news_id", newsId);
            MobclickAgent.onEvent(this, "NewsDetail_ID_num", map);
        }

        //显示弹幕设置
        if (barrageOn && !guidePending) {
            DanmuManager.getInstance().show();
        }
    }

    // Calls a public no-argument WebView method by name through reflection; if lookup or
    // invocation fails, the stack trace is printed and nothing else happens.
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 反射的方式避免webview监听时出现leakage，替换sConfigCallback中的WindowManager
     *
     * @param windowManager
     */
    public void hackWindowManager(WindowManager windowManager) {
        try {
            Field field = WebView.class.getDeclaredField("mWebViewCore");
            field = field.getType().getDeclaredField("mBrowserFrame").getType().getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            Object configCallback = field.get(null);
            if (configCallback != null) {
                field = field.getType().getDeclaredField("mWindowManager");
                field.setAccessible(true);
                field.set(configCallback, windowManager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Bridge methods run on a WebView background thread, not the UI thread, so view changes go
    // through runOnUiThread or the handler.
    public class JsBridge {
        @JavascriptInterface
        public void clickMedia(String jsonString) {
            handleJsMedia(jsonString);
        }

        @JavascriptInterface
        public void resize(final int height) {
            if (webView != null) {
                LogUtils.d("checkHeight", "invoke resize,height=" + height);
                if (height < 16) {
                    return;
                }
                if (heightChecked) {
                    final int realHeight = (int) (height * getResources().getDisplayMetrics().density);
                    if (height == webHeight && realHeight != webView.getMeasuredHeight()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.d("checkHeight", "height==webviewHeight,set final height=" + webHeight);
                                if (webView != null) {
                                    webView.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels,
                                            (int) (height * getResources().getDisplayMetrics().density)));
                                }
                            }
                        });
                    }
                } else {
                    LogUtils.d("checkHeight", "flag false,save height");
                    webHeight = height;
                    if (handler.hasMessages(WEB_HEIGHT_CHECK_FLAG)) {
                        handler.removeMessages(WEB_HEIGHT_CHECK_FLAG);
                        LogUtils.d("checkHeight", "remove former duplicate msg");
                    }
                    LogUtils.d("checkHeight", "send delay msg ");
                    handler.sendEmptyMessageDelayed(WEB_HEIGHT_CHECK_FLAG, 2000);
                }
            }
        }

        @JavascriptInterface
        public void toggleFullScreen(boolean fullScreen) {
            setFullScreenOrientation(fullScreen);
        }
    }

    // A fresh load clears the list before the request; success replaces the list on fresh loads or
    // appends when paging, where a page below pageSize (say 7 of 20) ends paging. An empty body,
    // "[]" or one without a JSON key also ends it. Every success posts message 1001 so the adapter
    // gets the data.
    private void loadComments(final boolean isShowBar, final boolean isFresh, long until) {
        commentsLoading = true;
        if (isFresh) {
            if (EmptyUtils.isEmpty(comments)) {
                comments = new ArrayList<>();
            }
            comments.clear();
        }
        ApiClient.getInstance().getComments(this, isShowBar, newsId, pageSize, 0, until, new ApiCallback() {
            @Override
            public void onFailure() {
                loadingLayout.setVisibility(View.GONE);
                commentsLoading = false;
                ptrFrame.refreshComplete();
                commentsLoaded = true;
            }

            @Override
            public void onError(Exception e) {
                commentsLoading = false;
                ptrFrame.refreshComplete();
                commentsLoaded = true;
                e.printStackTrace();
            }

            @Override
            public void onSuccess(String result) {
                commentsLoaded = true;
                commentsLoading = false;
                ptrFrame.refreshComplete();
                if (!EmptyUtils.isEmpty(result) && !result.equals("[]") && result.contains("\":")) {
                    List<UserCommentsEntity> list_comment = new ArrayList<>();
                    try {
                        list_comment = JSON.parseArray(result, UserCommentsEntity.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //服务器回来的数据放到集合中
                    if (isFresh) {
                        comments.clear();
                        comments.addAll(list_comment);
                    } else {
                        comments.addAll(list_comment);
                        if (list_comment.size() < pageSize) {
                            commentsEnd = true;
                        }
                    }
                } else {
                    commentsEnd = true;
                }
                handler.sendEmptyMessage(1001);
            }
        });
    }

    // Fetches up to 200 comments older than until for the danmaku overlay; a full batch triggers
    // another call with the oldest ct minus 1, so 450 comments arrive as 200, 200 and 50. The
    // until <= 0 flag tells DanmuManager whether the batch is the first one.
    private void loadCommentsBefore(final long until) {
        long since = TimeUtil.getSinceTime(true);
        final int range = 200;
        ApiClient.getInstance().getCommentsBefore(VideoDetailsActivity.this, false, newsId, range
                , since, until, new ApiCallback() {
                    @Override
                    public void onFailure() {
                        loadingLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (!EmptyUtils.isEmpty(result) && !result.equals("[]") && result.contains("\":")) {
                            List<UserCommentsEntity> list_comment = new ArrayList<>();
                            try {
                                list_comment = JSON.parseArray(result, UserCommentsEntity.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            //不足一页之前继续向前加载
                            if (list_comment != null && list_comment.size() >= range) {
                                loadCommentsBefore(list_comment.get(list_comment.size() - 1).ct - 1);
                            }
                            if (!EmptyUtils.isEmpty(list_comment)) {
                                DanmuManager.getInstance().addComments(list_comment, until <= 0);
                            }
                        }

                    }
                });

    }

    //------------------------------------------------------------>>>>
    //popwindow窗口
    private void showCommentMenu(View v, final int position) {
        int popH = getResources().getDimensionPixelOffset(R.dimen.px128);
        int popW = getResources().getDimensionPixelOffset(R.dimen.px390);
        //初始化PopupWindow
        View view = View.inflate(this, R.layout.dlg_detail_mycmt, null);
        final TextView copy = (TextView) view.findViewById(R.id.copy);
        final TextView del = (TextView) view.findViewById(R.id.del);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置外部点击有效
        popupWindow.setOutsideTouchable(true);
        //这一句是为了实现弹窗后，系统返回类的按键会优先触发我们的弹窗
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //在评论的上方显示PopupWindow
        View anchor = v.findViewById(R.id.ll_adp_usercomments_info);
        popupWindow.showAsDropDown(anchor, TheStudio.displayMetrics.widthPixels / 2 - popW, -anchor.getHeight() - popH);

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the comment by position at tap time, so the position must still match the
                // list.
                String str = comments.get(position).txt;
                if (!EmptyUtils.isEmpty(str)) {
                    copyToClipboard(str);
                }
                popupWindow.dismiss();
            }
        });
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除comments中对应的评论
                deleteComment(position);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    //根据用户区别显示PopWindow
    private void showCommentPopup(View view, final int position) {
        showCommentMenu(view, position);
    }


    // Uses the older android.text ClipboardManager, which copies plain text only.
    private void copyToClipboard(String s) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(s);
    }

    // The id is taken before the request; on success the item at position is removed, the adapter
    // is refreshed and the comment count drops, but never below 0.
    private void deleteComment(final int position) {
        String id = comments.get(position).id;
        ApiClient.getInstance().deleteComment(this, id, new ApiCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(String result) {
                comments.remove(position);
                if (EmptyUtils.isEmpty(comments)) {
                    comments = new ArrayList<>();
                }
                commentAdapter.setData(comments);
                if (!EmptyUtils.isEmpty(news)) {
                    news.cmtCount--;
                    news.cmtCount = news.cmtCount > 0 ? news.cmtCount : 0;
                    updateCommentCount();
                }
            }
        });
    }


    //----------------------------------评论区---------------------------------

    private UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.login");



    //弹幕区
    private master.flame.danmaku.controller.IDanmakuView danmuView;
    // The FORM values are indexes into breakNewsIcons: 0 uses the prenotice icon, 1 the live icon,
    // 2 the over icon.
    private static final int FORM_CURRENT = 1;
    private static final int FORM_NEXT = 0;
    private static final int FORM_END = 2;
    private static final int[] breakNewsIcons = new int[]{
            R.drawable.vd_titleicon_prenotice, R.drawable.vd_titleicon_live, R.drawable.vd_titleicone_over
    };

    // The SSO handler gets every result first. Then request 10000 (comment published) replaces
    // news with the returned entity and reconciles attitude counts, 10002 (login) reloads comments
    // and danmaku, and 10003 (author page) records the author's follow state again.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == 10000) {
                // The old attitude is kept before news is replaced, because applyDislikeChange
                // compares it with the returned one.
                int formerAttitude = news.attitude;
                news = (NewsEntity) data.getSerializableExtra("comment_issue_entity");
                loadComments(false, true, 0);
                applyDislikeChange(formerAttitude);
            }
            if (requestCode == 10002) {
                loadComments(false, true, 0);
                DanmuManager.getInstance().refresh();
            }
            if (requestCode == 10003) {
                if (news != null && news.user != null) {
                    FollowManager.getInstance().record(news.user);
                }
            }
        }
    }

    // Rebuilt on each initData, so it follows the current news id.
    private void initEventParams() {
        eventParams = new HashMap<>();
        if (!EmptyUtils.isEmpty(newsId)) {
            eventParams.put("news_id", newsId);
        }
    }

    // Order of back handling: leave player full screen; else return to the previous news on the
    // stack; else send the back event, return the current like and dislike counts, reset the
    // program switcher and finish, after an exit report when a play report succeeded.
    private void handleBack() {

        if (playerView.isFullScreen()) {
            liveControl.exitFullScreen();
        } else {
            if (TheStudio.Session.newsStack == null) {
                TheStudio.Session.newsStack = new Stack<String[]>();
            }
            if (TheStudio.Session.newsStack != null && !TheStudio.Session.newsStack.empty()) {
                openNewsFromStack(TheStudio.Session.newsStack.pop());
            } else {
                MobclickAgent.onEvent(this, "detail_back", eventParams);
                if (news != null) {
                    Intent i = new Intent();
                    i.putExtra("upCount", news.upCount);
                    i.putExtra("downCount", news.downCount);
                    setResult(RESULT_OK, i);
                }
                programSwitcher.reset();
                if (exitPending) {
                    exitAfterReport();
                } else {
                    finish();
                }
                playStarted = false;
            }
        }
    }

    // Anonymous news, or news without an author id, opens nothing; the author page uses request
    // 10003.
    private void openAuthor() {
        trackEventId("detail_author");
        if (!EmptyUtils.isEmpty(news) && !EmptyUtils.isEmpty(news.user)
                && !EmptyUtils.isEmpty(news.user.id) && news.anonymous == 0) {
            Intent intent = new Intent(VideoDetailsActivity.this, PersonalHomeActivity.class)
                    .putExtra("user_id", news.user.id);
            startActivityForResult(intent, 10003);

        }
    }

    // Posted to run after pending layout; it also logs the back-to-top event with eventParams.
    private void scrollToTop() {
        listView.post(new Runnable() {
            @Override
            public void run() {

                listView.setSelection(listView.getTop());
                MobclickAgent.onEvent(VideoDetailsActivity.this, "detail_back_to_top", eventParams);
            }
        });
    }


    // Assumes news is non-null, as doAttitude checks. On success the like is applied locally, any
    // returned instant danmaku with a non-zero attitude is shown, and the header is redrawn
    // without reloading the page.
    public void likeRequest() {

        ApiClient.getInstance().likeNews(this, news.id, new ApiCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(String result) {
                applyLikeLocal();
                if (!EmptyUtils.isEmpty(result)) {
                    InstantDanmuEntity entity = JSON.parseObject(result, InstantDanmuEntity.class);
                    if (entity != null && entity.attitude != 0) {
                        DanmuManager.getInstance().addInstant(entity.txt, entity.attitude);
                    }
                }
                refreshNewsView(false);
            }
        });
    }

    // Mirror of likeRequest for dislikes.
    public void dislikeRequest() {
        ApiClient.getInstance().dislikeNews(this, news.id, new ApiCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(String result) {
                applyDislikeLocal();
                if (!EmptyUtils.isEmpty(result)) {
                    InstantDanmuEntity entity = JSON.parseObject(result, InstantDanmuEntity.class);
                    if (entity != null && entity.attitude != 0) {
                        DanmuManager.getInstance().addInstant(entity.txt, entity.attitude);
                    }
                }
                refreshNewsView(false);
            }
        });
    }


    // Reconciles counts after the comment editor returns a news entity whose attitude may differ:
    // from 0 to 1 adds one like; from 2 to 1 adds a like and removes a dislike. The fade animation
    // plays for the current attitude even when nothing changed.
    private void applyDislikeChange(int formerAttitude) {
        if (!EmptyUtils.isEmpty(news)) {
            updateCommentCount();
            if (formerAttitude != news.attitude) {
                news.upCount += news.attitude == 1 ? 1 : 0;
                news.downCount += news.attitude == 2 ? 1 : 0;
                if (formerAttitude != 0) {
                    news.upCount -= formerAttitude == 1 ? 1 : 0;
                    news.downCount -= formerAttitude == 2 ? 1 : 0;
                }
            }
            updateAttitudeBar(news.upCount, news.downCount);
            if (news.attitude == 1) {
                fadeOutView(laudText);
            } else if (news.attitude == 2) {
                fadeOutView(treadText);
            }
            updateAttitudeState();
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    // Adds whichever of news id, title, author id and author nick are present, then logs the
    // event; any exception is printed and the event is dropped.
    private void trackEventId(String eventid) {
        try {
            Map<String, String> map = new HashMap<>();
            if (!EmptyUtils.isEmpty(news)) {
                if (!EmptyUtils.isEmpty(news.id)) {
                    map.put("news_id", news.id);
                }
                if (!EmptyUtils.isEmpty(news.mainTitle)) {
                    map.put("news", news.mainTitle);
                }
                if (!EmptyUtils.isEmpty(news.user)) {
                    if (!EmptyUtils.isEmpty(news.user.id)) {
                        map.put("author_id", news.user.id);
                    }
                    if (!EmptyUtils.isEmpty(news.user.nick)) {
                        map.put("author", news.user.nick);
                    }
                }
            }
            MobclickAgent.onEvent(this, eventid, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Same as trackEventId plus one extra key, added only when its value is non-empty.
    private void trackEvent(String eventid, String key, String value) {
        try {
            Map<String, String> map = new HashMap<>();
            if (!EmptyUtils.isEmpty(news)) {
                if (!EmptyUtils.isEmpty(news.id)) {
                    map.put("news_id", news.id);
                }
                if (!EmptyUtils.isEmpty(news.mainTitle)) {
                    map.put("news", news.mainTitle);
                }
                if (!EmptyUtils.isEmpty(news.user)) {
                    if (!EmptyUtils.isEmpty(news.user.id)) {
                        map.put("author_id", news.user.id);
                    }
                    if (!EmptyUtils.isEmpty(news.user.nick)) {
                        map.put("author", news.user.nick);
                    }
                }
            }
            if (!EmptyUtils.isEmpty(value)) {
                map.put(key, value);
            }
            MobclickAgent.onEvent(this, eventid, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Reads news and news.user without checks, so with no news loaded the exception is caught and
    // the event is not sent.
    private void trackEventWithMedia(String eventid, String key1, String value1, String key2, String value2) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("news_id", news.id);
            map.put("author_id", news.user.id);
            map.put("author", news.user.nick);
            map.put("news", news.mainTitle);
            if (!EmptyUtils.isEmpty(value1)) {
                map.put(key1, value1);
            }
            if (!EmptyUtils.isEmpty(value2)) {
                map.put(key2, value2);
            }
            MobclickAgent.onEvent(this, eventid, map);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /******横竖屏*************/

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
            setFullScreenLayout(true);
            resizeForOrientation(true, width, height, dm.density);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
            setFullScreenLayout(false);
            resizeForOrientation(false, width, height, dm.density);
        }
        liveControl.onConfigurationChanged(newConfig);
    }


    // Requests an orientation only when it differs from the current request, so repeated calls do
    // not restart the rotation.
    private void setFullScreenOrientation(boolean fullScreen) {
        if (fullScreen != (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)) {
            if (fullScreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//强制为横屏
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
            }
        }

    }

    // Full screen hides the top and bottom bars, disables pull-to-refresh and list scrolling, sets
    // the full-screen window flags, removes the footer spacer and hides danmaku; the other branch
    // undoes each step. Either way the list jumps to the top after 500 ms.
    private void setFullScreenLayout(boolean fullScreen) {
        if (fullScreen) {
            findViewById(R.id.top).setVisibility(View.GONE);
            findViewById(R.id.bottom).setVisibility(View.GONE);
            ptrFrame.setEnabled(false);
            listView.setListScrollable(false);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            headerLine.setVisibility(View.GONE);
            headerContent.setVisibility(View.GONE);
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.setSelection(listView.getTop());
                }
            }, 500);
            listView.removeFooterView(footerView);

            if (barrageOn && !guidePending) {
                DanmuManager.getInstance().hide();
            }
        } else {
            findViewById(R.id.top).setVisibility(View.VISIBLE);
            findViewById(R.id.bottom).setVisibility(View.VISIBLE);
            ptrFrame.setEnabled(true);
            listView.setListScrollable(true);

            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(params);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            headerLine.setVisibility(hasHeadImage ? View.GONE : View.VISIBLE);
            headerContent.setVisibility(View.VISIBLE);
            listView.addFooterView(footerView);
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.setSelection(listView.getTop());
                }
            }, 500);
            updateBarrageState();
        }
    }


    // Sizes the WebView to the full screen, or to webHeight times density in portrait, then
    // converts to CSS pixels for the page's setVideoSize call: 1920 by 1080 at density 3 passes
    // 640 and 360.
    private void resizeForOrientation(boolean isFullScreen, int width, int height, float density) {
        if (webView != null) {
            if (isFullScreen) {
                webView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            } else {
                webView.setLayoutParams(new LinearLayout.LayoutParams(width, (int) (webHeight * density)));
            }
            webView.requestLayout();
            if (density > 0) {
                width = (int) (width / density);
                height = (int) (height / density);
            }
            String urlContent = String.format("javascript:setVideoSize(%1$d,%2$d,%3$d)", isFullScreen ? 1 : 0, width, height);
            webView.loadUrl(urlContent);
        }
    }

    // The text is prefixed with four spaces, and the first one is replaced by the icon for form,
    // so the icon shows at the start of the line; empty text hides the line.
    private void showBreakNews(int form, String news) {
        breakNewsText.setVisibility(!EmptyUtils.isEmpty(news) ? View.VISIBLE : View.GONE);
        if (!EmptyUtils.isEmpty(news)) {
            final SpannableString string = new SpannableString("    " + news);
            CharSequence sequence = string;
            Drawable drawable = getResources().getDrawable(breakNewsIcons[form]);
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            string.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            breakNewsText.setText(EmptyUtils.isEmpty(sequence) ? "" : sequence);
            breakNewsText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }


    // With fresh true, rows are inflated and added; with false, the existing rows are recolored in
    // place, so the row count must not have changed. When collapsed, at most two rows show, so 5
    // programs give 2. Rows alternate background, and the row at currentProgramIndex uses the
    // theme color.
    private void refreshPrograms(boolean fresh) {
        if (!EmptyUtils.isEmpty(programs)) {
            if (fresh) {
                actListLayout.removeAllViews();
            }
            int max = programListExpanded || programs.size() <= 2 ? programs.size() : 2;
            for (int i = 0; i < max; i++) {
                final Program program = programs.get(i);
                if (!EmptyUtils.isEmpty(program)) {
                    View view;
                    if (fresh) {
                        view = View.inflate(this, R.layout.item_video_act, null);
                    } else {
                        view = actListLayout.getChildAt(i);
                    }
                    LinearLayout ll_video_act = (LinearLayout) view.findViewById(R.id.ll_video_act);
                    TextView tv_act_time = (TextView) view.findViewById(R.id.tv_act_time);
                    TextView tv_act_info = (TextView) view.findViewById(R.id.tv_act_info);
                    tv_act_time.setText(DateUtil.format(program.pst, DateUtil.FORMAT_TIME));
                    tv_act_info.setText(program.name);
                    ll_video_act.setBackgroundColor(getResources().getColor(i % 2 == 0 ? R.color.white : R.color.item_actlist_bk));
                    tv_act_time.setTextColor(getResources().getColor(i == currentProgramIndex ? R.color.main_theme : R.color.item_setting_other));
                    tv_act_info.setTextColor(getResources().getColor(i == currentProgramIndex ? R.color.main_theme : R.color.item_setting_other));
                    if (fresh) {
                        actListLayout.addView(view);
                    }
                }
            }
        }
    }


    // Needs news with a channel id, or the break-news area is hidden. A parsed channel fills the
    // intro, watch count, break news and program list, hands the channel to the switcher and
    // starts playback from its signal.
    private void loadChannelInfo() {
        if (!EmptyUtils.isEmpty(news) && !EmptyUtils.isEmpty(news.channelId)) {
            ApiClient.getInstance().getChannelInfo(this, news.channelId, new ApiCallback() {
                @Override
                public void onFailure() {
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onSuccess(String result) {
                    if (!EmptyUtils.isEmpty(result)) {
                        try {
                            channel = JSON.parseObject(result, Channel.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!EmptyUtils.isEmpty(channel)) {
                            breakNewsContainer.setVisibility(View.VISIBLE);
                            actInfoText.setVisibility(!EmptyUtils.isEmpty(channel.info) ? View.VISIBLE : View.GONE);
                            programSwitchLayout.setVisibility(!EmptyUtils.isEmpty(channel.program) ? View.VISIBLE : View.GONE);
                            actListLayout.setVisibility(!EmptyUtils.isEmpty(channel.program) ? View.VISIBLE : View.GONE);
                            actInfoText.setText(!EmptyUtils.isEmpty(channel.info) ? channel.info : "");
                            briefInfo = channel.briefInfo;
                            String watch = CountFormatter.format(channel.watchNum, false);
                            viewNumText.setText(watch);
                            showBreakNews(FORM_CURRENT, briefInfo);
                            if (!EmptyUtils.isEmpty(channel.program)) {
                                programs = channel.program;
                                updateProgramByTime();
                                refreshPrograms(true);
                            }
                            programSwitcher.setChannel(channel);
                            setStreamUrl(channel.signal);
                            playVideo();
                        }
                    } else {
                        breakNewsContainer.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            breakNewsContainer.setVisibility(View.GONE);
        }
    }

    // Sets the current program from the clock: past the last end gives FORM_END; before the first
    // start gives FORM_NEXT for program 0; otherwise each program running now, or each one whose
    // end lies before the next one's start, updates the line.
    private void updateProgramByTime() {
        if (!EmptyUtils.isEmpty(programs)) {
            long nowTime = System.currentTimeMillis();
            if (nowTime > programs.get(programs.size() - 1).pet) {
                showProgram(programs.get(programs.size() - 1), true);
            } else if (nowTime < programs.get(0).pst) {
                if (EmptyUtils.isEmpty(briefInfo)) {
                    currentProgramIndex = 0;
                    showBreakNews(FORM_NEXT, programs.get(0).info);
                }
            } else {
                for (int i = 0; i < programs.size(); i++) {
                    Program p = programs.get(i);
                    Program next = null;
                    if (i + 1 < programs.size()) {
                        next = programs.get(i + 1);
                    }
                    if (nowTime >= p.pst && nowTime <= p.pet) {
                        showProgram(p, false);
                    } else if (next != null && nowTime > p.pet && nowTime < next.pst) {
                        showProgram(p, true);
                    }
                }
            }
        }
    }

    // Ignores empty URLs, so a channel without a signal keeps the previous stream.
    private void setStreamUrl(String url) {
        if (!EmptyUtils.isEmpty(url)) {
            streamUrl = url;
        }
    }


    // Plays only with a stream URL; player exceptions are printed.
    private void playVideo() {
        if (!EmptyUtils.isEmpty(streamUrl) && liveControl != null) {
            try {
                liveControl.play(streamUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Reports a play for the channel; only success sets exitPending, so a failed report leaves the
    // exit report off.
    private void sendPlayStat() {
        if (!EmptyUtils.isEmpty(news) && !EmptyUtils.isEmpty(news.channelId)) {
            ApiClient.getInstance().reportPlay(this, news.channelId, new ApiCallback() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onSuccess(String result) {
                    exitPending = true;
                }
            });
        }
    }

    // Sends the exit report and finishes whatever its outcome, or at once without a channel id.
    private void exitAfterReport() {
        if (!EmptyUtils.isEmpty(news) && !EmptyUtils.isEmpty(news.channelId)) {
            ApiClient.getInstance().reportExit(this, news.channelId, new ApiCallback() {
                @Override
                public void onFailure() {

                    finish();
                }

                @Override
                public void onError(Exception e) {
                    finish();
                    e.printStackTrace();
                }

                @Override
                public void onSuccess(String result) {

                    finish();
                }
            });
        } else {
            finish();
        }
    }

}
