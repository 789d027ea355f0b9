/*
 * Shows one news article by loading its HTML into a WebView, with a comment bar, like and dislike
 * counters, sharing, and a danmaku barrage overlay. The presenter's detail result arrives in
 * showData and goes on to onHtmlEntityLoaded, which creates the danmaku controller and posts the
 * entity to UiMessageHandler. Once the page finishes loading, the activity calls the page's
 * pageReady and asks the presenter for the view count and counters; results come back through
 * showCounter and the other show methods. Page script reaches the activity through a JsBridge
 * registered as "qmxt", and the public methods that take a Message read a JSON string from its
 * obj. Native-to-page calls are javascript: URLs whose arguments are built by jsString and
 * jsValue. Comment and attitude sends share mAttitudeState and are rate-limited by a pending
 * message on mDelayHandler.
 */
package com.fenrenix.thestudio.newsdetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelRelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.fenrenix.thestudio.ContentRouter;
import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;
import com.fenrenix.thestudio.core.model.entity.BarrageItemEntity;
import com.fenrenix.thestudio.core.model.entity.ExtCommentCounterEntity;
import com.fenrenix.thestudio.core.model.entity.ExtResultListEntity;
import com.fenrenix.thestudio.core.model.entity.InteractResultEntity;
import com.fenrenix.thestudio.core.model.entity.JsPageEntity;
import com.fenrenix.thestudio.core.model.entity.JsShareEntity;
import com.fenrenix.thestudio.core.model.entity.NewsCommentEntity;
import com.fenrenix.thestudio.core.model.entity.PublisherEntity;
import com.fenrenix.thestudio.core.model.entity.RelatedVideoEntity;
import com.fenrenix.thestudio.core.model.entity.ShareInfoEntity;
import com.fenrenix.thestudio.core.model.html.HtmlCommentInfoEntity;
import com.fenrenix.thestudio.core.model.html.HtmlEntity;
import com.fenrenix.thestudio.core.prefs.AppSync;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.datastatistics.UmengStatistical;
import com.fenrenix.thestudio.html.web.HtmlResourceClient;
import com.fenrenix.thestudio.keywordlist.KeywordListActivity;
import com.fenrenix.thestudio.login.LoginActivity;
import com.fenrenix.thestudio.newscomment.NewsCommentActivity;
import com.fenrenix.thestudio.preview.PreviewActivity;
import com.fenrenix.thestudio.star.StarActivity;
import com.fenrenix.thestudio.util.KeyboardUtils;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.utils.JsBridge;
import com.fenrenix.thestudio.utils.ShareUtil;
import com.fenrenix.thestudio.utils.ShareUtil2;
import com.fenrenix.thestudio.utils.UiMessageHandler;
import com.fenrenix.thestudio.utils.UserNavigator;
import com.fenrenix.thestudio.webview.WebviewActivity;
import com.fenrenix.thestudio.widgets.NumTagView;
import com.fenrenix.thestudio.widgets.baseview.TitleView;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.DanmakuController;
import master.flame.danmaku.ui.widget.DanmakuView;

public class NewsDetailsActivity extends BaseActivity implements View.OnClickListener,
        NewsDetailsContract.NewsDetailsView {
    public static final String EXTRA_NEWS_ID = "newsId";
    /**
     * How long a sent comment blocks the next send: the delayed MSG_SEND_LOCK message stays queued
     * for this many milliseconds, and checkLoginAndSend uses its presence as the lock.
     */
    private static final int SEND_LOCK_DELAY_MS = 5000;
    /**
     * Character cap enforced in two places: the text watcher trims input to this length, and
     * sendComment rejects longer text.
     */
    private static final int MAX_COMMENT_LENGTH = 100;
    private static final int MSG_SEND_LOCK = 0x1;
    private static final String JS_BRIDGE_NAME = "qmxt";
    @BindView(R.id.title)
    TitleView mTitle;
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.danmaku)
    DanmakuView mDanmaku;
    @BindView(R.id.barrage)
    ImageView mBarrage;
    @BindView(R.id.loading_layout)
    LoadingDataBaseLayout mLoadingLayout;

    @BindView(R.id.rl_keyboard)
    KPSwitchPanelRelativeLayout mRlKeyboard;

    //评论模块
    @BindView(R.id.layout_info)
    RelativeLayout mInfoLayout;
    @BindView(R.id.iv_laud)
    ImageView mIvLaud;
    @BindView(R.id.iv_tread)
    ImageView mIvTread;
    @BindView(R.id.iv_share)
    ImageView mIvShare;
    @BindView(R.id.et_comment)
    EditText mEtComment;
    @BindView(R.id.tv_comment)
    TextView mTvComment;
    @BindView(R.id.v_laud)
    NumTagView mVLaud;
    @BindView(R.id.v_tread)
    NumTagView mVTread;
    @BindView(R.id.v_comment)
    NumTagView mVComment;
    @BindView(R.id.layout_keyboard)
    RelativeLayout mKeyboardLayout;
    @BindView(R.id.tv_send)
    TextView mTvSend;
    @BindView(R.id.icon)
    NetImageView mIcon;
    @BindView(R.id.nick)
    TextView mNick;
    @BindView(R.id.keyboard_line)
    View mKeyboardLine;
    private DanmakuController mDanmakuController;
    /**
     * Initial barrage switch state, read from AppSync in initView and used by resumeDanmaku.
     */
    private boolean mBarrageOn;
    /**
     * Pending attitude (LAUD, TREAD, NORMAL or a type sent by the page) that sendComment attaches
     * to the next send; showBarrage resets it to 0 after a successful send.
     */
    private int mAttitudeState;
    /**
     * Has no callback; it exists only so that hasMessages(MSG_SEND_LOCK) can act as a 5-second
     * timer.
     */
    private Handler mDelayHandler;
    /**
     * Maps the type strings that arrive in page share requests to Umeng platforms; a type that is
     * not a key here looks up null.
     */
    private Map<String, SHARE_MEDIA> mShareMediaMap = new HashMap<String, SHARE_MEDIA>() {{
        put("weibo", SHARE_MEDIA.SINA);
        put("weixin", SHARE_MEDIA.WEIXIN);
        put("timeline", SHARE_MEDIA.WEIXIN_CIRCLE);
        put("qq", SHARE_MEDIA.QQ);
        put("qzone", SHARE_MEDIA.QZONE);
    }};
    private UiMessageHandler mMessageHandler;
    private NewsDetailsContract.Presenter mPresenter;
    private HtmlEntity mHtmlEntity;
    private String mAuthorName = "";
    private long mNewsId;
    /**
     * Creation timestamp, used only for the debug timings logged during init, parsing and page
     * load.
     */
    private long mStartTime;
    private String mNewsUrl = "";
    @Override
    public void showData(HtmlEntity obj) {
        onHtmlEntityLoaded((HtmlEntity) obj);
    }

    private View mContentView;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // initView calls mPresenter.loadDetail, so the presenter has to be created and attached
        // through setPresenter before initView runs.
        NewsDetailsPresenter.newInstance(this, this);
        setContentView(R.layout.activity_newsdetails);
        mStartTime = System.currentTimeMillis();
        // Binding must follow setContentView, because the @BindView fields are looked up in the
        // inflated layout, and it must precede initView, which uses those fields.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void onPause() {
        // Tells the page script to pause its media and hides the keyboard and panel before the
        // danmaku stops, so nothing keeps playing in the background.
        pauseMedia();
        toggleKeyboard(false);
        if (ValidationUtils.isNotNull(mDanmakuController)) {
            mDanmakuController.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (ValidationUtils.isNotNull(mDanmakuController)) {
            mDanmakuController.resume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.release();
        }
        if (ValidationUtils.isNotNull(mDanmakuController)) {
            // The controller is suspended, released and then nulled, so the null checks in
            // onPause, onResume and resumeDanmaku skip it afterwards.
            mDanmakuController.suspend();
            mDanmakuController.release();
            mDanmakuController = null;
        }

        if (ValidationUtils.isNotNull(mPresenter)) {
            mPresenter.release();
        }
        if (ValidationUtils.isNotNull(mWebView)) {
            // The WebView is nulled after destroy, so pauseMedia, loadHtml and the show methods
            // that check mWebView stop injecting script.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(NewsDetailsContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    public NewsDetailsContract.Presenter getPresenter() {
        return mPresenter;
    }

    private void initView() {

        mDelayHandler = new Handler();
        // Defaults to 0 when the launching intent carries no EXTRA_NEWS_ID; start() always puts
        // one.
        mNewsId = getIntent().getLongExtra(EXTRA_NEWS_ID, 0);
        mMessageHandler = new UiMessageHandler(this);

        //listener
        mIcon.setOnClickListener(this);
        mNick.setOnClickListener(this);
        mTitle.setOnBackListener(this);
        mBarrage.setOnClickListener(this);
        mTvComment.setOnClickListener(this);
        mVLaud.setOnClickListener(this);
        mVTread.setOnClickListener(this);
        mVComment.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mIvLaud.setOnClickListener(this);
        mIvTread.setOnClickListener(this);
        mTvSend.setOnClickListener(this);
        mKeyboardLayout.setOnClickListener(this);

        // Exposes JsBridge to page script as window.qmxt, so JavaScript must be enabled below for
        // the page to call it.
        mWebView.addJavascriptInterface(new JsBridge(this), JS_BRIDGE_NAME);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.setWebViewClient(new HtmlResourceClient(this) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                long endTime = System.currentTimeMillis();
                Logger.debug("newsDetail", "onPageFinished==" + (endTime - mStartTime));
                // Once the page has loaded, the activity tells it to start via pageReady, records
                // a view, shows the content instead of the loading state, and requests counters,
                // which return through showCounter.
                view.loadUrl("javascript:pageReady()");
                mPresenter.countView(mNewsId);
                mLoadingLayout.showContent();
                mPresenter.loadCounter(mNewsId);
                UmengStatistical.onEvent("news_exposure", UmengStatistical.params().id(mNewsId).name(mNewsUrl));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page tries to open goes to WebviewActivity; returning true keeps
                // this WebView on the article even when the URL is empty.
                if (view != null && ValidationUtils.isNotEmpty(url)) {
                    WebviewActivity.startByUrl(NewsDetailsActivity.this, url);
                }
                return true;
            }
        });

        mLoadingLayout.setReloadDataListener(new LoadingDataBaseLayout.ReloadDataListener() {
            @Override
            public void onReload() {
                // Retry from the error or empty state repeats the initial detail request for the
                // same news id.
                mPresenter.loadDetail(mNewsId);
            }
        });

        //监听键盘切换
        KeyboardUtil.attach(this, mRlKeyboard, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                // The info bar (like, tread, share, comment counters) and the input bar swap
                // visibility so that only one shows, depending on whether the soft keyboard is up.
                mInfoLayout.setVisibility(isShowing ? View.GONE : View.VISIBLE);
                mKeyboardLayout.setVisibility(isShowing ? View.VISIBLE : View.GONE);
            }
        });
        KPSwitchConflictUtil.attach(mRlKeyboard, null, mKeyboardLayout);

        mEtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims pasted or typed overflow, for example 120 characters become the first 100;
                // the delete re-triggers this watcher, but the length is then 100, so it stops.
                if (s.length() > MAX_COMMENT_LENGTH) {
                    s.delete(MAX_COMMENT_LENGTH, s.length());
                    ToastUtil.showToastRes(R.string.content_more_than_hundred);
                }
            }
        });

        mEtComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The send action hides the keyboard and sends the text; returning false leaves
                // the IME's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    KeyboardUtils.hideKeyboard(mEtComment);
                    sendComment(true);
                }
                return false;
            }
        });

        mBarrageOn = AppSync.isBarrageEnabled(NewsDetailsActivity.this);
        mBarrage.setSelected(mBarrageOn);

        mPresenter.loadDetail(mNewsId);
        Logger.debug("newsDetail", "init==" + (System.currentTimeMillis() - mStartTime));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of BACK is intercepted: while the input panel is visible, it closes the
        // panel and keyboard and consumes the event instead of leaving the screen.
        boolean ret = true;
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (mRlKeyboard.getVisibility() == View.VISIBLE) {
                        KPSwitchConflictUtil.hidePanelAndKeyboard(mRlKeyboard);
                    } else {
                        ret = super.dispatchKeyEvent(event);
                    }
                    break;
                default:
                    ret = super.dispatchKeyEvent(event);
                    break;
            }
        } else {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }

    private void blockImages(boolean block) {
        if (block) {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
            mWebView.getSettings();
        }
    }

    private void enableImageLoading(WebView webView) {
        WebSettings settings = webView.getSettings();
        if (!settings.getLoadsImagesAutomatically()) {
            settings.setLoadsImagesAutomatically(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The back view is checked apart from the switch because it is reached through mTitle
        // rather than a fixed id; finishing does not stop the switch from running.
        if (v == mTitle.getBack()) {
            finish();
        }
        switch (v.getId()) {
            case R.id.icon:
            case R.id.nick:
                openAuthorProfile();
                break;
            case R.id.barrage:
                // Flips the current selected state of the barrage button and saves it through
                // setBarrageEnabled.
                setBarrageEnabled(!mBarrage.isSelected());
                break;
            case R.id.layout_keyboard:
                toggleKeyboard(false);
                break;
            case R.id.iv_share:
                share("");
                break;
            case R.id.v_tread:
                // Tapping a counter sends the attitude at once, with no text; the iv_laud and
                // iv_tread icons below only toggle a pending attitude for the next comment.
                setAttitude(NewsCommentEntity.TREAD);
                break;
            case R.id.v_laud:
                setAttitude(NewsCommentEntity.LAUD);
                break;
            case R.id.v_comment:
                NewsCommentActivity.start(this, mNewsId, NewsCommentEntity.TYPE_NEWS);
                break;
            case R.id.tv_comment:
                toggleKeyboard(true);
                break;
            case R.id.tv_send:
                sendComment(true);
                break;
            case R.id.iv_laud:
                toggleAttitude(NewsCommentEntity.LAUD);
                break;
            case R.id.iv_tread:
                toggleAttitude(NewsCommentEntity.TREAD);
                break;
        }
    }

    private void openAuthorProfile() {
        // Does nothing until the article, and a publisher within it, have loaded.
        if (ValidationUtils.isNotNull(mHtmlEntity) && ValidationUtils.isNotNull(mHtmlEntity.getPublisher())) {
            UserNavigator.openProfile(this, mHtmlEntity.getPublisher().getUserId());
        }
    }

    /**
     * An empty type opens the share dialog; a non-empty type shares straight to the platform
     * mapped in mShareMediaMap. A share needs both a title and a URL; if either is missing, the
     * user sees the not_share toast, and if no article is loaded, nothing happens.
     */
    private void share(String type) {
        if (!ValidationUtils.isNull(mHtmlEntity)) {
            ShareInfoEntity info = mHtmlEntity.getShareInfo();
            if (ValidationUtils.isNotNull(info) && ValidationUtils.isNotEmpty(info.getShareTitle()) && ValidationUtils.isNotEmpty(info.getShareUrl())) {
                if (ValidationUtils.isNotEmpty(type)) {
                    ShareUtil2.getInstance().share(this, mShareMediaMap.get(type), info.getShareTitle(), info.getShareContent(),
                            info.getShareUrl(),
                            info.getShareImg());
                } else {
                    ShareUtil.create().showShareDialog(this, info.getShareTitle(), info.getShareContent(), info.getShareUrl(),
                            info.getShareImg());
                }

            } else {
                ToastUtil.showToastRes(R.string.not_share);
            }
        }

    }

    /**
     * true shows the soft keyboard focused on the comment box; false hides both the panel and the
     * keyboard.
     */
    public void toggleKeyboard(boolean startIntent) {
        if (startIntent) {
            KPSwitchConflictUtil.showKeyboard(mRlKeyboard, mEtComment);
        } else {
            KPSwitchConflictUtil.hidePanelAndKeyboard(mRlKeyboard);
        }
    }

    public void resumeDanmaku() {
        if (ValidationUtils.isNotNull(mDanmakuController)) {
            mDanmakuController.start();
            applyDanmakuVisibility(mBarrageOn);
        }
    }

    @Override
    public void showBarrage(BarrageItemEntity barrageInfoEntity, int sum, int agree, int rebut) {
        ToastUtil.showToastRes(R.string.send_comment_success);
        toggleKeyboard(false);
        mAttitudeState = 0;
        updateCounters(sum, agree, rebut);
        mEtComment.setText("");
        if (ValidationUtils.isNotNull(barrageInfoEntity) && ValidationUtils.isNotNull(mDanmakuController)) {
            barrageInfoEntity.setPublisherId(UserPrefs.getUserId(this));
            barrageInfoEntity.setTime(mDanmakuController.getCurrentTime());
            barrageInfoEntity.setPriority((byte) 1);
            mDanmakuController.addBarrage(barrageInfoEntity);
        }
    }

    private void updateCounters(int sum, int agree, int rebut) {
        // Argument order maps sum to the comment tag, agree to the like tag and rebut to the tread
        // tag.
        mVComment.setText(sum);
        mVLaud.setText(agree);
        mVTread.setText(rebut);
    }

    /**
     * obj holds a JSON share request from the page; invalid JSON is logged and ignored, and a
     * parsed request is passed to share() with its type.
     */
    public void handleShareMessage(Message msg) {
        String data = (String) msg.obj;
        JsShareEntity js = null;
        try {
            js = new Gson().fromJson(data, JsShareEntity.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Logger.error(e.getMessage());
        }
        if (!ValidationUtils.isNull(js)) {
            String type = js.getType();
            share(type);
        }
    }

    /**
     * Serializes only the results list; a serialization failure yields an empty string, which
     * showCounter then skips.
     */
    private String serializeResults(ExtResultListEntity result) {
        List<InteractResultEntity> ret = result.getResults();
        String retStr = "";
        try {
            retStr = new Gson().toJson(ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retStr;
    }

    private void pauseMedia() {

        Logger.debug("qualityInfo", "mediaPause");
        if (mWebView != null) {
            mWebView.loadUrl("javascript:mediaPause()");
        }
    }


    @Override
    public void showCounter(ExtResultListEntity data) {
        // All double quotes are stripped before the JSON is placed in the call, so [{"a":1}] is
        // sent as [{a:1}]. An empty list still serializes to [], so the call is skipped only when
        // serialization fails.
        String interactResultList = serializeResults(data).replace("\"", "");
        Logger.debug("qualityInfo", "refreshExt:" + "javascript:pastInteractResult(" + interactResultList + ")");
        if (mWebView != null && ValidationUtils.isNotEmpty(interactResultList)) {
            mWebView.loadUrl("javascript:pastInteractResult(" + interactResultList + ")");
        }
        if (ValidationUtils.isNotNull(data.getNums())) {
            ExtCommentCounterEntity counter = data.getNums();
            updateCounters(counter.getTotal(), counter.getUp(), counter.getDown());
            // The bar is repainted with the new counts and NORMAL as the user's own side; the ad
            // is requested last, whatever the counts held.
            showCounts(counter.getUp(), counter.getDown(), NewsCommentEntity.NORMAL);
        }
        mPresenter.loadAd(data.getAd());
    }

    @Override
    public void showCommentError() {
        // Removes the pending lock message, so after a failed send the user can retry at once
        // rather than after 5 seconds.
        mDelayHandler.removeMessages(MSG_SEND_LOCK);
    }

    @Override
    public void showImage(String lockId, String lockUrl) {
        Logger.debug("qualityInfo", "nativeCallJsShowImg:" + "javascript:showImage(\"" + lockId + "\",\"" + lockUrl + "\")");
        if (mWebView != null) {
            // Both arguments become quoted and escaped JS string literals through jsString, so
            // quotes in the id or URL cannot end the call early.
            mWebView.loadUrl("javascript:window.showImage(" + jsString(lockId) + "," + jsString(lockUrl) + ")");
        }
    }

    @Override
    public void showInteractResult(long id, String data) {
        Logger.debug("qualityInfo", "nativeCallJsShowInteractResult:" + "javascript:showInteractResult(\"" + id + "\",\"" + data + "\")");
        if (mWebView != null) {
            // data is re-serialized as JSON through jsValue, so only a valid JSON value, or null,
            // is put into the script.
            mWebView.loadUrl("javascript:showInteractResult(" + id + "," + jsValue(data) + ")");
        }
    }

    @Override
    public void showAdUrl(String data, String activeId) {
        Logger.debug("qualityInfo", "nativeCallJsShowInteractResult:" + "javascript:showAd(\"" + data + "\",\"" + activeId + "\")");
        if (mWebView != null) {
            mWebView.loadUrl("javascript:showAd(" + jsValue(data) + "," + jsString(activeId) + ")");
        }
    }

    /**
     * Gson writes a string as a double-quoted literal with escapes, for example a"b becomes
     * "a\"b"; a null value first becomes the text "null", which is then quoted.
     */
    private static String jsString(String value) {
        return new Gson().toJson(String.valueOf(value));
    }

    /**
     * Parses the text and re-encodes it, so only valid JSON is injected: '{"x":1}' passes through
     * as {"x":1}, and unparsable text or null becomes the JS literal null.
     */
    private static String jsValue(String json) {
        if (json == null) {
            return "null";
        }
        try {
            return new Gson().toJson(new JsonParser().parse(json));
        } catch (JsonParseException e) {
            Logger.error(e.getMessage());
            return "null";
        }
    }

    @Override
    public void showCounts(int up, int down, int self) {
        Logger.debug("qualityInfo", "nativeCallJsShowInteractResult:" + "javascript:repaintVsBar(" + up + "," + down + "," + self + ")");
        if (mWebView != null) {
            mWebView.loadUrl("javascript:repaintVsBar(" + up + "," + down + "," + self + ")");
        }
    }

    /**
     * The page's JSON type becomes the pending attitude, which is then sent with no text, the same
     * way as tapping a counter.
     */
    public void onInteractRequest(Message msg) {
        String data = (String) msg.obj;
        if (ValidationUtils.isNotEmpty(data)) {
            JsPageEntity pageEntity = new Gson().fromJson(data, JsPageEntity.class);
            if (ValidationUtils.isNotNull(pageEntity)) {
                mAttitudeState = pageEntity.getType();
                sendComment(false);
            }
        }

    }

    public void handleJsState(Message msg) {
        // Interactions need a logged-in user, and they are dropped until the article has loaded;
        // msg.arg1 and the obj string go to the presenter unchanged.
        if (UserPrefs.isLoggedIn(NewsDetailsActivity.this)) {
            if (ValidationUtils.isNotNull(mHtmlEntity)) {
                mPresenter.sendInteract(NewsCommentEntity.TYPE_NEWS, msg.arg1, (String) msg.obj);
            }
        } else {
            LoginActivity.start(NewsDetailsActivity.this);
        }
    }


    @Override
    public void showLoadError() {
        mLoadingLayout.showLoadError();
    }

    @Override
    public void showEmpty() {
        mLoadingLayout.showEmpty();
    }

    public void onHtmlEntityLoaded(HtmlEntity htmlEntity) {
        long endTime = System.currentTimeMillis();
        Logger.debug("newsDetail", "parserData==" + (endTime - mStartTime));
        mHtmlEntity = htmlEntity;
        // The controller is created before the null check, so the danmaku exists even when the
        // entity is null; message 11 is posted after one second in both cases.
        mDanmakuController = new DanmakuController(mDanmaku, NewsDetailsActivity.this, mNewsId);
        mMessageHandler.sendEmptyMessageDelayed(11, 1000);
        if (ValidationUtils.isNotNull(mHtmlEntity)) {
            mNewsUrl = mHtmlEntity.getNewsUrl();
            // The entity goes to UiMessageHandler as message 12 rather than being rendered
            // directly here.
            sendLoadMessage(mHtmlEntity);
            endTime = System.currentTimeMillis();
            Logger.debug("newsDetail", "loadUrl==" + (endTime - mStartTime));
            if (ValidationUtils.isNotNull(mHtmlEntity.getPublisher())) {
                PublisherEntity authorInfo = mHtmlEntity.getPublisher();
                mAuthorName = authorInfo.getUserName();
                mNick.setText(mAuthorName);
                mIcon.setImageURI(authorInfo.getUrl(), ImageSizes.SIZE_100X100);
            }
            if (ValidationUtils.isNotNull(mHtmlEntity.getCommentInfo())) {
                HtmlCommentInfoEntity commentsInfoEntity = htmlEntity.getCommentInfo();
                // Initial counters come from the detail payload; showCounter later replaces them
                // with the counter request's values.
                updateCounters(commentsInfoEntity.getTotal(), commentsInfoEntity.getUp(), commentsInfoEntity.getDown());
            }
        }
    }

    @Override
    public void showError(int errorCode, int code_403, String msg_403) {
        mLoadingLayout.showError();
    }

    @Override
    public void hideLoading() {

    }

    private void sendLoadMessage(HtmlEntity data) {
        Message msg = new Message();
        msg.what = 12;
        msg.obj = data;
        mMessageHandler.sendMessage(msg);
    }

    public void loadHtml(String bodyHtml) {
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL("file://news", bodyHtml, "text/html", "UTF-8", null);
        }
    }


    private void toggleAttitude(int attitude) {
        // Choosing the attitude already selected clears it to NORMAL; choosing the other one
        // switches to it. For example, LAUD then LAUD gives NORMAL, and LAUD then TREAD gives
        // TREAD.
        if (mAttitudeState != attitude) {
            mAttitudeState = attitude;
        } else {
            mAttitudeState = NewsCommentEntity.NORMAL;
        }
        refreshAttitudeViews();
    }

    private void refreshAttitudeViews() {
        mIvLaud.setSelected(mAttitudeState == NewsCommentEntity.LAUD);
        mIvTread.setSelected(mAttitudeState == NewsCommentEntity.TREAD);
    }

    /**
     * Records the switch for analytics, saves it through AppSync for later screens, and shows or
     * hides the overlay.
     */
    public void setBarrageEnabled(boolean checked) {
        UmengStatistical.onEvent("barrage_switch", UmengStatistical.params().state(checked));
        AppSync.setBarrageEnabled(this, checked);
        mBarrage.setSelected(checked);
        applyDanmakuVisibility(checked);
    }

    private void setAttitude(int currentType) {
        mAttitudeState = currentType;
        sendComment(false);
    }

    /**
     * With checkContent false, the text box is ignored and only the attitude is sent. A send is
     * refused when there is neither an attitude nor text, for example a NORMAL attitude with an
     * empty box. Text longer than MAX_COMMENT_LENGTH is also refused.
     */
    private void sendComment(boolean checkContent) {
        String comment = "";
        if (checkContent) {
            comment = mEtComment.getText().toString();
        }
        if (mAttitudeState == NewsCommentEntity.NORMAL && ValidationUtils.isEmpty(comment)) {
            ToastUtil.showToastRes(R.string.content_is_null);
        } else if (comment.length() > MAX_COMMENT_LENGTH) { //非空时检测100字长度限制
            ToastUtil.showToastRes(R.string.content_more_than_hundred);
        } else {
            checkLoginAndSend(checkContent, comment);
        }
    }

    /**
     * A user who is not logged in is sent to LoginActivity and nothing is sent. Otherwise the lock
     * message is queued before the request, so a second send within 5 seconds (for example at 3 s)
     * shows the you_are_quickly toast, while one after 5 s goes through.
     */
    private void checkLoginAndSend(boolean restoreCounter, String comment) {
        if (UserPrefs.isLoggedIn(NewsDetailsActivity.this)) {
            if (!mDelayHandler.hasMessages(MSG_SEND_LOCK)) {
                mDelayHandler.sendEmptyMessageDelayed(MSG_SEND_LOCK, SEND_LOCK_DELAY_MS);
                mPresenter.sendComment(mNewsId, mAttitudeState, comment);
            } else {
                ToastUtil.showToastRes(R.string.you_are_quickly);
            }
        } else {
            LoginActivity.start(NewsDetailsActivity.this);
        }
    }

    private void applyDanmakuVisibility(boolean selected) {
        if (ValidationUtils.isNotNull(mDanmakuController)) {
            if (selected) {
                mDanmakuController.show();
            } else {
                mDanmakuController.hide();
            }
        }
    }


    /**
     * obj holds a JSON navigation request from the page; invalid JSON is printed and ignored.
     */
    public void dispatchJsAction(Message msg) {
        String data = (String) msg.obj;
        JsPageEntity pageEntity = null;
        try {
            pageEntity = new Gson().fromJson(data, JsPageEntity.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (ValidationUtils.isNotNull(pageEntity)) {
            dispatchJsPage(pageEntity);
        }

    }

    private void dispatchJsPage(JsPageEntity pageEntity) {
        // Page types: 1 comments, 2 image preview at index, 3 star page, 4 related video at index,
        // 5 another article, 6 ad URL with a position label, 7 keyword list for a tag; other
        // values do nothing.
        switch (pageEntity.getType()) {
            case 1:
                NewsCommentActivity.start(this, mNewsId, NewsCommentEntity.TYPE_NEWS);
                break;
            case 2:
                if (ValidationUtils.isNotEmpty(pageEntity.getImgList())) {
                    PreviewActivity.start(this, pageEntity.getIndex(), (ArrayList) pageEntity.getImgList());
                }
                break;
            case 3:
                StarActivity.start(this, pageEntity.getId());
                break;
            case 4:
                // The index must be below the list size; for example, index 2 needs at least 3
                // related videos, and an index past the end is ignored.
                if (ValidationUtils.isNotNull(mHtmlEntity) && mHtmlEntity.getRelatedVideos().size() > pageEntity.getIndex()) {
                    RelatedVideoEntity video = mHtmlEntity.getRelatedVideos().get(pageEntity.getIndex());
                    if (ValidationUtils.isNotNull(video)) {
                        ContentRouter.openVideo(this, video.getId(), 1, video.getType(), video.getUrl());
                    }
                }
                break;
            case 5:
                start(this, pageEntity.getId());
                break;
            case 6:
                if (ValidationUtils.isNotEmpty(pageEntity.getUrl())) {
                    // A "bottom" position is logged as the bottom-of-news label; any other value
                    // is logged as the top label.
                    String pos = pageEntity.getPos().equals("bottom") ? "新闻底部" : "新闻顶部";
                    UmengStatistical.onEvent("ad_click", UmengStatistical.params().position(pos));
                    WebviewActivity.start(NewsDetailsActivity.this, pageEntity.getUrl(), getString(R.string.ad_title), true);
                }
                break;
            case 7:
                if (ValidationUtils.isNotEmpty(pageEntity.getTag())) {
                    UmengStatistical.onEvent("news_tag_detail_click", UmengStatistical.params().name(pageEntity.getTag()));
                    KeywordListActivity.start(this, pageEntity.getTag());
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Umeng share SDK, which receives callbacks from the platform
        // apps through onActivityResult.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Launches the screen for one article; the id is read back in initView under EXTRA_NEWS_ID.
     */
    public static void start(Context context, long newsId) {
        Intent intent = new Intent(context, NewsDetailsActivity.class);
        intent.putExtra(EXTRA_NEWS_ID, newsId);
        context.startActivity(intent);
    }
}
