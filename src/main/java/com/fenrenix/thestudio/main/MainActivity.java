/*
 * Provides the home screen, which holds a fragment container and a bottom shortcut bar. onCreate
 * sets up app state, creates the presenter and routes the launching intent. That intent can carry
 * push extras, a serialized scheme extra or a URI query, which go to detail screens or to
 * presenter.handleScheme and handleQuery. It then wires shortcut navigation, a shared list video
 * control, the double-back exit, config loading and MLink deep-link callbacks. onNewIntent repeats
 * the same intent routing, and lifecycle callbacks forward to the video control and the presenter.
 */
package com.fenrenix.thestudio.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.AllApplication;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;
import com.fenrenix.thestudio.chat.ChatActivity;
import com.fenrenix.thestudio.core.model.entity.SchemeEntity;
import com.fenrenix.thestudio.core.model.entity.VersionEntity;
import com.fenrenix.thestudio.core.prefs.AppSync;
import com.fenrenix.thestudio.datastatistics.UmengStatistical;
import com.fenrenix.thestudio.live.LiveActivity;
import com.fenrenix.thestudio.myrelease.MyReleaseActivity;
import com.fenrenix.thestudio.newsdetails.NewsDetailsActivity;
import com.fenrenix.thestudio.newstopic.NewsTopicActivity;
import com.fenrenix.thestudio.services.DownloadFileServices;
import com.fenrenix.thestudio.shortcut.ShortcutGotoManager;
import com.fenrenix.thestudio.shortcut.ShortcutView;
import com.fenrenix.thestudio.shortcutedit.ShortcutEditActivity;
import com.fenrenix.thestudio.star.StarActivity;
import com.fenrenix.thestudio.util.CommonUtil;
import com.fenrenix.thestudio.util.DialogUtils;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.UrlUtils;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.utils.ActivityHelper;
import com.fenrenix.thestudio.widgets.dialog.DialogBuilder;
import com.fenrenix.thestudio.widgets.dialog.listener.DialogClickListener;
import com.norbenex.videoplayer.VideoPlayerView;
import com.norbenex.videoplayer.listvideo.ListVideoControl;
import com.zxinsight.MLink;
import com.zxinsight.mlink.MLinkCallback;

import java.util.Map;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity implements MainContract.MainView {

    /** Set by the older versions' screens when the home screen's data has changed. */
    public static boolean isRefresData;

    /**
     * Filled in by ButterKnife.bind in onCreate through MainActivity_ViewBinder and
     * MainActivityUnbinder, which require both views in activity_main.
     */
    @BindView(R.id.fragment)
    FrameLayout mFragment;
    @BindView(R.id.bottom)
    ShortcutView mBottom;

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * The extra key matches SCHEME_KEY, which handleIntent reads back with getSerializableExtra,
     * so SchemeEntity must be Serializable.
     */
    public static void startWithScheme(Context context, SchemeEntity scheme) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("scheme", scheme);
        context.startActivity(intent);
    }

    private static final String SCHEME_KEY = "scheme";

    /**
     * setIntent must come before handleIntent, because handleIntent reads getIntent(); without it
     * the extras of the intent that created the activity would be routed again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // This screen stands where the old splash led: its initialisation lets the older screens open.
        CommonUtil.initData();
        TheStudio.appState.setInitialized(true);
        // Intent routing runs next, before super.onCreate and setContentView, so it must not touch
        // bound views; its presenter null checks skip routing when no presenter has been set.
        MainPresenter.create(this);
        handleIntent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // The player view is built only to obtain its control, which the cast assumes to be a
        // ListVideoControl.
        VideoPlayerView videoPlayerView = new VideoPlayerView(this, 3, 1);
        if (videoControl == null) {
            videoControl = (ListVideoControl) videoPlayerView.getVideoPlayerControl();
        }
        // The manager handles bottom-bar clicks and shows its entry 0 when the screen opens.
        ShortcutGotoManager manager = new ShortcutGotoManager(getSupportFragmentManager(), this);
        mBottom.setItemOnClickListener(manager);
        manager.goTo(this, 0);
        // The edit button opens the shortcut editor and logs a statistics event.
        mBottom.setEditClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShortcutEditActivity.start(MainActivity.this);
                UmengStatistical.logEvent("home_edit_icon_click");
            }
        });
        // Created before any back press can reach onBackPressed, which still null-checks it.
        exitHandler = new ExitHandler();
        presenter.loadConfig();
        ActivityHelper.init(this);
        registerMLinks();
    }

    /**
     * Shared control returned by getVideoControl; it follows this activity's resume, pause,
     * rotation and destroy, and is nulled after release.
     */
    private ListVideoControl videoControl;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (ValidationUtils.isNotNull(videoControl)) {
            videoControl.onConfigurationChanged(newConfig, this);
        }
    }

    public ListVideoControl getVideoControl() {
        return videoControl;
    }

    @Override
    public void setPresenter(MainContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * For a FORCE update, the negative button is labelled as exiting the app, and both buttons
     * finish the activity. The positive button also starts the download in every case.
     */
    @Override
    public void showUpgrade(final VersionEntity version) {
        String no;
        if (version.getUpdateType() == VersionEntity.FORCE) {
            no = getString(R.string.exit_app);
        } else {
            no = getString(R.string.upgrade_no);
        }
        DialogUtils.showConfirm(this, getString(R.string.upgrade_title), version.getDescib(), new DialogUtils.YesClickListener() {
            @Override
            public void onClick(DialogBuilder builder) {
                builder.dismiss();
                if (version.getUpdateType() == VersionEntity.FORCE) {
                    MainActivity.this.finish();
                }
                // Runs after finish() in force mode, which works because downloadUpdate starts the
                // service from the application context.
                downloadUpdate(version.getDownloadUrl());
            }
        }, new DialogUtils.NoClickListener() {

            @Override
            public void onClick(DialogBuilder builder) {
                builder.dismiss();
                if (version.getUpdateType() == VersionEntity.FORCE) {
                    MainActivity.this.finish();
                }
            }
        }, getString(R.string.upgrade_yes), no, false);
    }

    /**
     * Shows the wizard as a transparent full-screen dialog at the bottom that any click dismisses.
     * It records the display in AppSync so onResume will not show it again.
     */
    private void showWizard() {
        DialogBuilder.create(this)
                .setContent(new HomeBottomWizard())
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setBackgroundColor(R.color.transparent)
                .setDimColor(R.color.transparent)
                .setEnterAnim(R.anim.fade_in_center)
                .setExitAnim(R.anim.fade_out_center)
                .setGravity(Gravity.BOTTOM)
                .setClickListener(new DialogClickListener() {
                    @Override
                    public void onClick(DialogBuilder builder, View v) {
                        builder.dismiss();
                    }
                })
                .build().show();
        AppSync.markWizardShown(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The wizard appears only when AppSync says it should and it has not been marked shown
        // yet.
        if (AppSync.shouldShowWizard(getApplicationContext()) && !AppSync.isWizardShown(getApplicationContext())) {
            showWizard();
        }
        if (ValidationUtils.isNotNull(videoControl)) {
            videoControl.resume();
        }
    }

    /**
     * Non-URL strings are ignored; a valid URL goes to DownloadFileServices with type 2 and the
     * download_url extra.
     */
    private void downloadUpdate(String url) {
        if (UrlUtils.isUrl(url)) {
            Intent intent = new Intent(AllApplication.getAppContext(), DownloadFileServices.class);
            intent.putExtra("type", 2);
            intent.putExtra("download_url", url);
            AllApplication.getAppContext().startService(intent);
        }
    }

    private ExitHandler exitHandler;

    /**
     * Exit needs two presses within 3 seconds. A press at t=0 shows the toast and queues a message
     * due at t=3s. A second press at t=2s finds it pending and finishes, while one at t=4s only
     * toasts again.
     */
    @Override
    public void onBackPressed() {
        if (ValidationUtils.isNotNull(exitHandler)) {
            if (exitHandler.hasMessages(EXIT_MESSAGE_WHAT)) {
                finish();
            } else {
                ToastUtil.showToast("再按一次将退出应用");
                exitHandler.sendEmptyMessageDelayed(EXIT_MESSAGE_WHAT, 3 * 1000);
            }
        }
    }

    /**
     * It has no handleMessage; it serves only as a timer that onBackPressed checks with
     * hasMessages.
     */
    private static class ExitHandler extends Handler {
    }

    private static final int EXIT_MESSAGE_WHAT = 20001;

    /**
     * Reset to an empty entity after each deep link is routed and in onPause.
     */
    private SchemeEntity scheme = new SchemeEntity();
    private MainContract.Presenter presenter;

    /**
     * Routes push extras to a detail screen by tp. Without an id, only tp 5 and 6 go through,
     * since they need none. Unknown tp values do nothing. For example, tp=3 with id=7 starts
     * LiveActivity with live_type, which defaults to 4.
     */
    private void handlePushIntent() {
        long id = getIntent().getLongExtra("push_tomain_id", 0);
        int tp = getIntent().getIntExtra("push_tomain_tp", 0);
        int live_type = getIntent().getIntExtra("push_tomain_live_type", 4);
        if (tp != 5 && tp != 6 && id == 0)
            return;
        switch (tp) {
            case 1:
                NewsDetailsActivity.start(this, id);//文章详情
                break;
            case 2:
                NewsTopicActivity.start(this, id);//话题详情
                break;
            case 3:
                LiveActivity.start(this, id, live_type);//直播类型
                break;
            case 4:
                StarActivity.start(this, id);//明星
                break;
            case 5:
                MyReleaseActivity.start(this);//我的发布
                break;
            case 6:
                ChatActivity.start(this);
                break;
        }
    }

    /**
     * Only the URI's query string reaches the presenter, and only when a presenter is set.
     */
    private void handleUriScheme() {
        Intent intent = getIntent();
        String data = intent.getDataString();
        Uri uri = intent.getData();
        if (ValidationUtils.isNotNull(uri)) {
            String scheme = uri.getScheme();
            String authority = uri.getHost();
            String query = uri.getQuery();
            if (presenter != null)
                presenter.handleQuery(MainActivity.this, query);
        }
    }

    /**
     * Push takes priority, then a non-empty scheme extra with a presenter, then the intent's URI.
     * The isNotEmpty check keeps equals from running on a null type.
     */
    private void handleIntent() {
        String type = getIntent().getType();
        // This overwrites the field, which is null when the intent has no scheme extra.
        scheme = (SchemeEntity) getIntent().getSerializableExtra(SCHEME_KEY);
        if (ValidationUtils.isNotEmpty(type) && type.equals("push")) {
            handlePushIntent();
        } else if (scheme != null && !scheme.isEmpty() && presenter != null) {
            defaultRouting = false;
            presenter.handleScheme(MainActivity.this, scheme);
        } else {
            handleUriScheme();
        }
    }

    /**
     * Releases the presenter and video control before the base teardown; nulling the control makes
     * later callbacks skip it.
     */
    @Override
    protected void onDestroy() {
        if (presenter != null)
            presenter.release();
        if (ValidationUtils.isNotNull(videoControl)) {
            videoControl.release();
            videoControl = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Resets a non-null scheme to an empty one so the same scheme is not routed again; a null
        // scheme stays null.
        if (scheme != null)
            scheme = new SchemeEntity();
        super.onPause();
        if (ValidationUtils.isNotNull(videoControl)) {
            videoControl.pause();
        }
    }

    /**
     * checkYYB runs only when the launch intent has no URI data. The default callback and the
     * "allstar" key both go through handleLink.
     */
    private void registerMLinks() {
        if (getIntent().getData() == null) {
            MLink.getInstance(this).checkYYB();
        }
        MLink.getInstance(this).registerDefault(new MLinkCallback() {
            @Override
            public void execute(Map paramMap, Uri paramUri, Context paramContext) {
                handleLink(paramMap, paramUri);
            }
        });
        MLink.getInstance(this).register("allstar", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramMap, Uri paramUri, Context paramContext) {
                handleLink(paramMap, paramUri);
            }
        });
    }

    /**
     * Routes a parsed link only when it is non-empty and a presenter exists, then clears the
     * scheme so it is not used twice.
     */
    private void handleLink(Map map, Uri uri) {
        scheme = parseScheme(map, uri);
        if (scheme != null && !scheme.isEmpty() && presenter != null) {
            presenter.handleScheme(this, scheme);
            defaultRouting = false;
            scheme = new SchemeEntity();
        }
    }

    /**
     * Cleared whenever a scheme is passed to presenter.handleScheme.
     */
    private boolean defaultRouting = true;

    public static SchemeEntity parseScheme(Map paramMap, Uri paramUri) {
        SchemeEntity scheme = new SchemeEntity();
        if (paramUri != null
                && ValidationUtils.isNotEmpty(paramUri.toString())) {
            String data = paramUri.toString();
            if (data.contains("?")) {
                data = data.substring(data.indexOf("?") + 1);
            }
            paramMap = MainPresenter.parseParams(data);
        }
        if (paramMap != null && paramMap.size() > 0) {
            try {
                if (paramMap.containsKey("id")) {
                    long id = Long.parseLong(paramMap.get("id").toString());
                    scheme.setId(id);
                }
                if (paramMap.containsKey("page_type")) {
                    String pageType = paramMap.get("page_type").toString();
                    scheme.setPageType(pageType);
                }
                if (paramMap.containsKey("video_type")) {
                    int videoType = Integer.parseInt(paramMap.get("video_type").toString());
                    scheme.setVideoType(videoType);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return scheme;
    }
}
