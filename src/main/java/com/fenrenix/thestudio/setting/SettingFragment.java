/*
 * Shows the settings screen: the push, barrage and Wi-Fi-only switches, the cache size, the
 * version, about, feedback and logout. After view binding, initData reads stored preferences into
 * local fields and into the views. Each toggle flips its field, logs an event, persists the value
 * through AppSync and updates its switch. Clearing the cache and downloading an update both go
 * through a SettingHolder confirmation dialog whose listener acts only on the sure button. Logout
 * wipes the stored user, files and cache, revokes the social login and finishes the activity with
 * result 1013.
 */
package com.fenrenix.thestudio.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.fenrenix.thestudio.AllApplication;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.about.AboutActivity;
import com.fenrenix.thestudio.base.BaseFragment;
import com.fenrenix.thestudio.core.event.EventBusHelper;
import com.fenrenix.thestudio.core.event.RefreshEvent;
import com.fenrenix.thestudio.core.event.UrlEvent;
import com.fenrenix.thestudio.core.model.entity.UserEntity;
import com.fenrenix.thestudio.core.model.entity.VersionEntity;
import com.fenrenix.thestudio.core.prefs.AppSync;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.core.shortcut.CategoryRepository;
import com.fenrenix.thestudio.datastatistics.UmengStatistical;
import com.fenrenix.thestudio.feedback.FeedBackActivity;
import com.fenrenix.thestudio.html.render.ImageCache;
import com.fenrenix.thestudio.services.DownloadFileServices;
import com.fenrenix.thestudio.util.AppUtils;
import com.fenrenix.thestudio.util.FileSizeUtils;
import com.fenrenix.thestudio.util.FileUtil;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.UrlUtils;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.utils.ActivityHelper;
import com.fenrenix.thestudio.utils.CacheClearHandler;
import com.fenrenix.thestudio.utils.ShareHelper;
import com.fenrenix.thestudio.widgets.ToggleView;
import com.fenrenix.thestudio.widgets.dialog.DialogBuilder;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SettingFragment extends BaseFragment implements View.OnClickListener, SettingContract.SettingView {

    @BindView(R.id.tv_push)
    ToggleView mTvPush;
    @BindView(R.id.rl_push)
    RelativeLayout mRlPush;
    @BindView(R.id.rl_barrage)
    RelativeLayout mRlBarrage;
    @BindView(R.id.tv_barrage)
    ToggleView mTvBarrage;
    @BindView(R.id.rl_wifi)
    RelativeLayout mRlWifi;
    @BindView(R.id.tv_wifi)
    ToggleView mTvWifi;
    @BindView(R.id.rl_cache)
    RelativeLayout mRlCache;
    @BindView(R.id.tv_cache)
    TextView mTvCache;
    @BindView(R.id.rl_version)
    RelativeLayout mRlVersion;
    @BindView(R.id.tv_about)
    TextView mTvAbout;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.tv_feedback)
    TextView mTvFeedback;
    @BindView(R.id.logout)
    LinearLayout mLogout;

    /**
     * These are local copies of the stored switches. Each toggle flips its copy first and then
     * writes it back, so they must stay in step with AppSync.
     */
    private boolean pushEnabled;
    private boolean barrageEnabled;
    private boolean wifiOnly;

    /**
     * Read once in initData; clearCache offers the dialog only when the size is above zero.
     */
    private long cacheSize;
    private ImageCache cacheManager;
    private int cacheMode;//缓存的模式

    // 版本信息
    private VersionEntity version;
    /**
     * Loaded in initData; logout uses its type to pick the platform to revoke.
     */
    private UserEntity user;

    //分享
    private SHARE_MEDIA[] shareMedias = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.SINA,
            SHARE_MEDIA.QQ
    };
    private SettingContract.Presenter presenter;
    private View rootView;
    private int pendingAction;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingPresenter.create(this);
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent drops the layout params of the root view, and the lint
        // warning for that is suppressed above.
        rootView = inflater.inflate(R.layout.fragment_setting, null);
        // Binding must come before bindListeners, which uses the bound views. The result is kept
        // in the inherited unbinder field.
        unbinder = ButterKnife.bind(this, rootView);
        bindListeners();
        return rootView;
    }

    /**
     * 初始化控件
     */
    private void bindListeners() {
        mRlPush.setOnClickListener(this);
        mRlBarrage.setOnClickListener(this);
        mRlWifi.setOnClickListener(this);
        mRlCache.setOnClickListener(this);
        mRlVersion.setOnClickListener(this);
        mTvAbout.setOnClickListener(this);
        mTvFeedback.setOnClickListener(this);
        mLogout.setOnClickListener(this);
        // initData runs at the end of view setup because it writes to the bound views.
        initData();
    }

    @Override
    public void setPresenter(SettingContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // Only the views registered in bindListeners reach here.
        switch (v.getId()) {
            case R.id.rl_push:
                togglePush();
                break;
            case R.id.rl_barrage:
                toggleBarrage();
                break;
            case R.id.rl_wifi:
                toggleWifi();
                break;
            case R.id.rl_cache:
                clearCache();
                break;
            case R.id.tv_feedback:
                FeedBackActivity.start(getContext());
                break;
            case R.id.rl_version:
                confirmUpdate();
                break;
            case R.id.tv_about:
                AboutActivity.start(getContext());
                break;
            case R.id.logout:
                logout();
                break;

        }
    }

    /**
     * 初始化数据库的数据
     */
    private void initData() {
        version = CategoryRepository.getVersion(getContext());
        user = UserPrefs.getUser(getContext());
        cacheManager = new ImageCache();
        cacheMode = AppUtils.getCacheMode(getContext());
        pushEnabled = AppSync.isPushEnabled(getContext());
        barrageEnabled = AppSync.isBarrageEnabled(getContext());
        wifiOnly = AppSync.isWifiOnly(getContext());
        // The size is measured once each time the view is created, then shown formatted by
        // FileSizeUtils.
        cacheSize = cacheManager.getCacheSize();

        mTvCache.setText(FileSizeUtils.formatSize(cacheSize));
        mTvPush.setOn(pushEnabled);
        mTvBarrage.setOn(barrageEnabled);
        mTvWifi.setOn(wifiOnly);

        updateVersionText();
        // Logout is shown only for a logged-in user.
        mLogout.setVisibility(UserPrefs.isLoggedIn(getContext()) ? View.VISIBLE : View.GONE);
    }

    /**
     * 切换弹幕
     */
    private void toggleBarrage() {
        barrageEnabled = !barrageEnabled;
        // The event records the new value, so the flag is flipped before logging.
        UmengStatistical.logEvent("barrage_switch", UmengStatistical.builder()
                .setValue(barrageEnabled));
        AppSync.setBarrageEnabled(getContext(), barrageEnabled);
        mTvBarrage.setOn(barrageEnabled);
    }

    /**
     * 切换wifi
     */
    private void toggleWifi() {
        wifiOnly = !wifiOnly;
        UmengStatistical.logEvent("only_wifi_picture", UmengStatistical.builder()
                .setValue(wifiOnly));
        AppSync.setWifiOnly(getContext(), wifiOnly);
        mTvWifi.setOn(wifiOnly);
    }

    /**
     * 切换推送
     */
    private void togglePush() {
        pushEnabled = !pushEnabled;
        UmengStatistical.logEvent("push_switch", UmengStatistical.builder()
                .setValue(pushEnabled));
        AppSync.setPushEnabled(getContext(), pushEnabled);
        mTvPush.setOn(pushEnabled);
        // Turning push off stops it only if it is not already stopped, while turning it on resumes
        // it unconditionally.
        if (!pushEnabled) {
            if (!JPushInterface.isPushStopped(getContext())) {
                JPushInterface.stopPush(getContext());
            }
        } else {
            JPushInterface.resumePush(getContext());
        }
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // With nothing cached, the click does nothing.
        if (cacheSize > 0) {
            showConfirmDialog(SettingHolder.TYPE_CLEAR_CACHE);

        }
    }

    /**
     * 检查更新
     */
    private void confirmUpdate() {
        // 是否有最新版本
        if (ValidationUtils.isNotNull(version) && AppUtils.isNewVersion(getContext(), version.getName())) {
            // The dialog is offered only when a stored version exists and AppUtils.isNewVersion
            // accepts its name; otherwise the click is ignored.
            showConfirmDialog(SettingHolder.TYPE_UPDATE);
        }
    }


    /**
     * 更新版本信息
     */
    private void updateVersionText() {
        // The same check as confirmUpdate decides the label: either a highlighted new-version
        // notice or the installed version name.
        if (ValidationUtils.isNotNull(version) && AppUtils.isNewVersion(getContext(), version.getName())) {
            mTvVersion.setTextColor(getResources().getColor(R.color.color_ff8100));
            mTvVersion.setText(getResources().getString(R.string.find_new_version));
        } else {
            String info = "" + AppUtils.getVersionName(getContext());
            mTvVersion.setText(info);
        }
    }

    private void logout() {
        UmengStatistical.logEvent("click_logout");
        // The activity stack is cleared before the stored user data, id, token and login flag are
        // reset.
        ActivityHelper.clearStack(this.getContext());
        UserPrefs.setUserEntityJson(this.getContext(), "");
        UserPrefs.setUserId(this.getContext(), 0);
        UserPrefs.setUserToken(this.getContext(), "");
        UserPrefs.setLoggedIn(this.getContext(), false);

        // Subscribers get an empty-URL event and a refresh event after the user data is cleared.
        EventBusHelper.post(new UrlEvent(""));
        EventBusHelper.post(new RefreshEvent());

        FileUtil.deleteAppFiles();
        FileUtil.deleteAppCache();

        if (ValidationUtils.isNotNull(user) && user.getType() > 0) {
            // User type indexes shareMedias from 1: type 1 is WEIXIN, 2 is SINA and 3 is QQ. A
            // type of 0 or less revokes nothing.
            ShareHelper.create().revokeOauth(getActivity(), this.shareMedias[user.getType() - 1]);
        }

        // The caller receives result code 1013 when the activity finishes.
        getActivity().setResult(1013, new Intent());
        getActivity().finish();
    }

    private void downloadApk(String url) {
        if (UrlUtils.isValidUrl(url)) {
            // Only a valid URL starts DownloadFileServices, marked as an APK download.
            Intent intent = new Intent(AllApplication.getAppContext(), DownloadFileServices.class);
            intent.putExtra(DownloadFileServices.EXTRA_TYPE, DownloadFileServices.TYPE_APK);
            intent.putExtra(DownloadFileServices.EXTRA_DOWNLOAD_URL, url);
            AllApplication.getAppContext().startService(intent);
        }
    }

    private void showConfirmDialog(final int type) {
        // The holder serves as the dialog's content, its click listener and its dismiss listener
        // at once.
        final SettingHolder holder = new SettingHolder(type);
        DialogBuilder.create(this.getContext()).setContent(holder)
                .setClickListener(holder)
                .setDismissListener(holder)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setBackgroundColor(R.color.transparent)
                .setEnterAnim(R.anim.fade_in_center)
                .setExitAnim(R.anim.fade_out_center)
                .setGravity(Gravity.CENTER)
                .build()
                .show();

        // The listener is set right after show. SettingHolder calls it from onDismiss without a
        // null check, so it must be in place before the dialog can close.
        holder.setListener(new SettingChangeListener() {
            @Override
            public void onSettingChanged(int newType) {
                // 1 is SettingHolder's code for the sure button; cancel (2) or any other value
                // does nothing.
                if (newType == 1) {
                    if (type == SettingHolder.TYPE_CLEAR_CACHE) {
                        new CacheClearHandler(getContext()).sendEmptyMessage(21);
                        ToastUtil.showToastRes(R.string.clear_success);
                        // The size label is blanked instead of being measured again.
                        mTvCache.setText("");
                    } else if (type == SettingHolder.TYPE_UPDATE) {
                        ToastUtil.showToastRes(R.string.loading);
                        // version is non-null here, because TYPE_UPDATE dialogs are only opened by
                        // confirmUpdate after it checks version.
                        downloadApk(version.getDownloadUrl());
                    }
                }
            }
        });
    }

}
