/*
 * Shows a video detail screen with a player, an info header, a comment list and a comment bar. The
 * launch intent's id, source and type feed the presenter's loadVideo, and the presenter answers
 * through showData, showComments, onCommentSent and onRequestFailed. Those callbacks fill the
 * header, play the first video and keep the vote counters in step. Playback goes through
 * VodPlayerHelper, which the lifecycle methods pause, resume and release, and which gets the first
 * chance to handle back presses. The presenter is only assigned in setPresenter, and it must be
 * set before initViews calls loadVideo.
 */
package com.fenrenix.thestudio.vod;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.fenrenix.thestudio.ContentRouter;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.ShareInfoEntity;
import com.fenrenix.thestudio.core.model.entity.VodVideoEntity;
import com.fenrenix.thestudio.core.model.entity.VoteEntity;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.datastatistics.UmengStatistical;
import com.fenrenix.thestudio.keywordlist.KeywordListActivity;
import com.fenrenix.thestudio.login.LoginActivity;
import com.fenrenix.thestudio.newscomment.NewsCommentActivity;
import com.fenrenix.thestudio.newsdetails.NewsDetailsActivity;
import com.fenrenix.thestudio.star.StarActivity;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ScreenOrientationListener;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.utils.ShareUtil2;
import com.fenrenix.thestudio.utils.ShareUtil;
import com.fenrenix.thestudio.widgets.NumTagView;
import com.fenrenix.thestudio.widgets.dialog.CustomDialog;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.fenrenix.thestudio.widgets.tagVIew.OnTagClickListener;
import com.fenrenix.thestudio.widgets.tagVIew.TagItem;
import com.fenrenix.thestudio.widgets.tagVIew.TagView;
import com.norbenex.videoplayer.VideoPlayerView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

/**
 * 视频详情
 */
public class VodActivity extends BaseActivity implements View.OnClickListener, Listener, VodContract.VodView, LoadingDataBaseLayout.ReloadDataListener {

    /**
     * Intent extra keys, written by start and read back by readIntentExtras.
     */
    private static final String EXTRA_VOD_ID = "vod_id";
    private static final String EXTRA_SOURCE = "source";
    private static final String EXTRA_TYPE = "type";

    @BindView(R.id.video)
    VideoPlayerView mVideo;
    @BindView(R.id.panel_root)
    KPSwitchPanelLinearLayout mPanelRoot;
    @BindView(R.id.layout_info)
    RelativeLayout mInfoLayout;
    @BindView(R.id.et_comment)
    EditText mEtComment;
    @BindView(R.id.tv_send)
    TextView mTvSend;
    @BindView(R.id.tv_comment)
    TextView mTvComment;
    @BindView(R.id.iv_share)
    ImageView mIvShare;
    @BindView(R.id.iv_tread)
    ImageView mIvTread;
    @BindView(R.id.iv_laud)
    ImageView mIvLaud;
    @BindView(R.id.layout_keyboard)
    RelativeLayout mKeyboardLayout;
    @BindView(R.id.v_comment)
    NumTagView mVComment;
    @BindView(R.id.v_laud)
    NumTagView mVLaud;
    @BindView(R.id.v_tread)
    NumTagView mVTread;
    @BindView(R.id.loading_data_layout)
    LoadingDataBaseLayout mLoadingDataLayout;
    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.web_loading)
    RelativeLayout mLoading;
    @BindView(R.id.web_loading_img)
    ImageView mLoadingImg;
    @BindView(R.id.web_video)
    WebView mWebVideo;
    @BindView(R.id.video_layout)
    FrameLayout mVideoLayout;
    @BindView(R.id.vod_back)
    ImageView mVodBack;
    @BindView(R.id.share)
    ImageView mShare;
    @BindView(R.id.vod_title)
    TextView mVodTitle;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;
    /**
     * Id of the video on screen. It is 0 when the intent carries no id, and it is reused for every
     * load, comment and vote request.
     */
    private long vodId;

    private VodAdapter commentAdapter;
    private TextView titleView;//视频标题
    private TextView publisherView;//来源
    private NetImageView sourceLogo;//来源图标
    private TextView watchNumberView;//播放次数
    private TextView timeView;//发布时间
    private TextView introView;//简介
    private TagView tagView;//标签

    /**
     * Player type passed to VodPlayerHelper, both at creation and again in onNewIntent.
     */
    private int type;
    /**
     * Comment type copied from the loaded entity in bindVod. Until the first load finishes it
     * keeps Java's default of 0, so comment actions taken earlier pass 0.
     */
    private int commentType;
    private VodPlayerHelper videoController;

    private VodContract.Presenter presenter;
    /**
     * Mirror of the comment box text, kept in sync by the TextWatcher. It starts empty, so a plain
     * send before any typing hits the empty-content toast.
     */
    private String commentContent = "";

    /**
     * Kept so case 4 of onActionLegacy can dismiss the open history dialog before opening another
     * video.
     */
    private CustomDialog historyDialog;
    /**
     * Set in bindVod and passed to the history dialog.
     */
    private long categoryId;
    /**
     * Null until bindVod runs, so sharing before the load completes only shows the not_share
     * toast.
     */
    private ShareInfoEntity shareInfo;
    private Animation commentBarAnim;

    /**
     * Starts this screen with the three extras that readIntentExtras reads.
     */
    public static void start(Context context, long vodId, int source, int type) {
        Intent intent = new Intent(context, VodActivity.class);
        intent.putExtra(EXTRA_VOD_ID, vodId);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    private int source;
    private ScreenOrientationListener orientationListener;

    /**
     * Order matters here. Views are bound first, and extras are read before initViews, because
     * initViews hands type to the player helper and loads vodId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod);
        ButterKnife.bind(this);
        VodPresenter.create(this);
        orientationListener = new ScreenOrientationListener(this);
        readIntentExtras(getIntent());
        initViews();
    }

    private void readIntentExtras(Intent intent) {
        // Missing extras fall back to id 0, and to 1 for both source and type.
        vodId = intent.getLongExtra(EXTRA_VOD_ID, 0);
        source = intent.getIntExtra(EXTRA_SOURCE, 1);
        type = intent.getIntExtra(EXTRA_TYPE, 1);
    }

    /**
     * Handles a new launch while this instance is reused. It keeps the existing helper and header
     * views, updates the type and reloads; the old header text stays until bindVod replaces it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (ValidationUtils.isNotNull(intent)) {
            readIntentExtras(intent);
            videoController.setVideoType(type);
            presenter.loadVideo(vodId, source);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player and cancels the presenter's pending requests when the screen goes
        // away.
        super.onDestroy();
        videoController.release();
        presenter.cancelRequests();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The orientation listener is off while paused and is enabled again in onResume.
        videoController.reload();
        orientationListener.disable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoController.resumePlayer();
        orientationListener.enable();
    }

    private void initViews() {
        mVodBack.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mIvLaud.setOnClickListener(this);
        mIvTread.setOnClickListener(this);
        mVTread.setOnClickListener(this);
        mVLaud.setOnClickListener(this);
        mVComment.setOnClickListener(this);
        mTvComment.setOnClickListener(this);
        mTvSend.setOnClickListener(this);
        mEtComment.setOnClickListener(this);
        mKeyboardLayout.setOnClickListener(this);
        // Created after readIntentExtras so the helper gets the intent's type rather than the
        // field default.
        videoController = new VodPlayerHelper(this, mVideoLayout, mWebVideo, mLoadingImg, mLoading, mVideo, type);
        commentAdapter = new VodAdapter(this, this);
        // Runs before setAdapter, and before the tag listener below, because addHeaderView is what
        // creates tagView.
        addHeaderView();
        mList.setAdapter(commentAdapter);
        tagView.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(int position, TagItem tag) {
                // Tags that are null or have empty text are ignored; any other tag is logged and
                // opens the keyword list for its text.
                if (ValidationUtils.isNotNull(tag) && ValidationUtils.isNotEmpty(tag.text)) {
                    UmengStatistical.logEvent("video_tag_detail_click", UmengStatistical.builder().id(position).name(tag.text));
                    KeywordListActivity.start(VodActivity.this, tag.text);
                }
            }
        });
        // Loading starts only after every view it binds into exists.
        presenter.loadVideo(vodId, source);
        mLoadingDataLayout.setReloadDataListener(this);
        commentBarAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.edit_comment_bar_anim);
        // While the keyboard is up the info bar is hidden and the input bar shown. When it closes,
        // the info bar comes back with commentBarAnim and the input bar is hidden.
        KeyboardUtil.attach(this, mPanelRoot, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                if (isShowing) {
                    mInfoLayout.setVisibility(View.GONE);
                    mKeyboardLayout.setVisibility(View.VISIBLE);
                } else {
                    mInfoLayout.setVisibility(View.VISIBLE);
                    mInfoLayout.startAnimation(commentBarAnim);
                    mKeyboardLayout.setVisibility(View.GONE);
                }
            }
        });

        // Hooks the panel root into the library's keyboard and panel switching, with
        // mKeyboardLayout as the third argument.
        KPSwitchConflictUtil.attach(mPanelRoot, null, mKeyboardLayout);
        mEtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps commentContent current so the send handler reads it without touching the
                // EditText.
                commentContent = s.toString();
            }
        });
    }

    private void playVideo(String url) {
        videoController.play(url);
    }

    private void addHeaderView() {
        // The header is inflated without a parent and then handed to the ListView through
        // addHeaderView.
        View header = LayoutInflater.from(this).inflate(R.layout.vod_header_view, null);
        titleView = (TextView) header.findViewById(R.id.title);
        publisherView = (TextView) header.findViewById(R.id.publisher);
        sourceLogo = (NetImageView) header.findViewById(R.id.source_logo);
        watchNumberView = (TextView) header.findViewById(R.id.watch_number);
        timeView = (TextView) header.findViewById(R.id.time);
        introView = (TextView) header.findViewById(R.id.intro);
        tagView = (TagView) header.findViewById(R.id.tags);
        introView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intro view's tag holds its expanded state. A null tag means it has not been
                // toggled yet and counts as collapsed, so the first tap expands it.
                Boolean isExpand = (Boolean) introView.getTag();
                if (isExpand == null) {
                    isExpand = false;
                }
                setIntroExpanded(!isExpand);
            }
        });
        mList.addHeaderView(header);
    }

    /**
     * 设置简介的展开或收起状态
     *
     * @param expand 是否展开
     */
    private void setIntroExpanded(Boolean expand) {
        // Stores the state in the tag so the next tap toggles it: expanded allows 50 lines and
        // collapsed allows 2.
        introView.setTag(expand);
        if (expand) {
            introView.setMaxLines(50);
        } else {
            introView.setMaxLines(2);
        }
    }

    @Override
    public void setPresenter(VodContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Landscape sets fullscreen, shows the title and hides both bottom bars. Portrait clears
     * fullscreen, hides the title and restores the info bar with the input bar hidden. Any other
     * orientation leaves the window alone, but every change is still forwarded to the helper.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mVodTitle.setVisibility(View.VISIBLE);
            mInfoLayout.setVisibility(View.GONE);
            mKeyboardLayout.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mVodTitle.setVisibility(View.GONE);
            mInfoLayout.setVisibility(View.VISIBLE);
            mKeyboardLayout.setVisibility(View.GONE);
        }
        videoController.onConfigurationChanged(newConfig, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event counts, not key repeats. If the helper consumes it, the
        // activity does not close.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (videoController.onBackPressed()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vod_back) {
            // The back icon finishes the screen only when the helper does not consume the press.
            if (!videoController.onBackPressed()) {
                finish();
            }
        } else if (v.getId() == R.id.share || v.getId() == R.id.iv_share) {
            // An empty type makes share open the chooser dialog instead of sharing to one
            // platform.
            share("");
        } else if (v.getId() == R.id.v_comment) {
            //评论点击
            NewsCommentActivity.start(this, vodId, commentType);
        } else if (v.getId() == R.id.tv_comment) {
            KPSwitchConflictUtil.showKeyboard(mPanelRoot, mEtComment);
        } else if (v.getId() == R.id.tv_send) {//发送评论
            //判断评论类型
            int attitude = 0;
            if (mIvTread.isSelected()) {
                attitude = 2;
            } else if (mIvLaud.isSelected()) {
                attitude = 1;
            }
            if (sendComment(attitude, commentContent)) {
                Logger.debug("sendComment");
            }
        } else if (v.getId() == R.id.iv_laud) {
            // Toggling one icon clears the other, so both can be off but never both on.
            v.setSelected(!v.isSelected());
            mIvTread.setSelected(false);
        } else if (v.getId() == R.id.iv_tread) {
            v.setSelected(!v.isSelected());
            mIvLaud.setSelected(false);
        } else if (v.getId() == R.id.layout_keyboard) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
        } else if (v.getId() == R.id.v_laud) {
            // A vote with empty content. It passes sendComment's check because the attitude is not
            // 0.
            sendComment(1, "");
        } else if (v.getId() == R.id.v_tread) {
            sendComment(2, "");
        }
    }

    /**
     * Returns true only when the request was submitted. For example, attitude 0 with an empty
     * string shows a toast and returns false, and attitude 1 with an empty string submits if
     * logged in. When logged out it opens login and returns false.
     */
    private boolean sendComment(int attitude, String content) {
        if (attitude == 0 && !ValidationUtils.isNotEmpty(content)) {
            ToastUtil.showToastRes(R.string.content_is_null);
        } else {
            if (UserPrefs.isLoggedIn(this)) {
                presenter.submitComment(attitude, vodId, commentType, content);
                return true;
            } else {
                LoginActivity.start(this);
            }
        }
        return false;
    }

    @Override
    public void showLoading() {
        mLoadingDataLayout.showLoading();
    }

    /**
     * Fills the header from a loaded entity, hiding each optional field whose value is empty. It
     * then stores commentType, shareInfo and categoryId for later actions, sets the counters,
     * plays the first video URL and logs an exposure event.
     */
    public void bindVod(VodVideoEntity entity) {
        titleView.setText(entity.getTitle());
        mVodTitle.setText(entity.getTitle());
        publisherView.setText(entity.getPublisherName());
        sourceLogo.setImageURI(entity.getPublisherIcon());
        if (ValidationUtils.isEmpty(entity.getWatchNumber())) {
            watchNumberView.setVisibility(View.GONE);
        } else {
            watchNumberView.setText(entity.getWatchNumber());
            watchNumberView.setVisibility(View.VISIBLE);
        }
        if (ValidationUtils.isEmpty(entity.getPublishTime())) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(entity.getPublishTime());
        }
        if (ValidationUtils.isEmpty(entity.getIntro())) {
            introView.setVisibility(View.GONE);
        } else {
            introView.setVisibility(View.VISIBLE);
            introView.setText(entity.getIntro());
        }
        // Old tags are cleared first, so a reload or new intent does not append duplicate tags.
        tagView.removeAllTags();
        if (ValidationUtils.isNotEmpty(entity.getTags())) {
            tagView.setVisibility(View.VISIBLE);
            tagView.addTags(entity.getTags());
        } else {
            tagView.setVisibility(View.GONE);
        }
        commentType = entity.getCommentType();
        shareInfo = entity.getShareInfo();
        categoryId = entity.getCategoryId();
        // Counters are only updated when comment info is present; otherwise they keep their
        // previous numbers. Each count is narrowed to int for NumTagView.
        if (ValidationUtils.isNotNull(entity.getCommentInfo())) {//评论相关数目
            VoteEntity voteEntity = entity.getCommentInfo().getVote();
            mVComment.setText((int) voteEntity.getTotal());
            mVLaud.setText((int) voteEntity.getGood());
            mVTread.setText((int) voteEntity.getBad());
        }
        playVideo(entity.getFirstVideoUrl());
        UmengStatistical.logEvent("vod_exposure", UmengStatistical.builder().id(vodId).name(entity.getTitle()));
    }

    @Override
    public void showComments(List<BaseEntity> list) {
        // Replaces the whole adapter list and switches the loading layout to its content state.
        commentAdapter.replaceItems(list);
        mLoadingDataLayout.showContent();
    }

    /**
     * Clears the input and hides the keyboard, then bumps the counters locally instead of
     * reloading. For example, with laud at 10 and comments at 20, attitude 1 gives 11 and 21; the
     * comment count rises for every attitude.
     */
    @Override
    public void onCommentSent(int position, int attitude) {
        ToastUtil.showToastRes(R.string.send_comment_success);
        KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
        mEtComment.setText("");
        commentContent = "";
        if (attitude == 1) {
            mVLaud.setText(mVLaud.getNum() + 1);
        } else if (attitude == 2) {
            mVTread.setText(mVTread.getNum() + 1);
        }
        mVComment.setText(mVComment.getNum() + 1);
        // Positions at or beyond the adapter count are skipped. If the item at position is a
        // VoteEntity, its good or bad count is raised and its animation flag set before the list
        // refreshes.
        if (position < commentAdapter.getCount()) {
            BaseEntity entity = commentAdapter.getItemAt(position);
            if (entity instanceof VoteEntity) {
                if (attitude == 1) {
                    ((VoteEntity) entity).goodAddOne();
                    ((VoteEntity) entity).setPlayAnimation(1);
                    commentAdapter.notifyDataSetChanged();
                } else if (attitude == 2) {
                    ((VoteEntity) entity).badAddOne();
                    ((VoteEntity) entity).setPlayAnimation(2);
                    commentAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onRequestFailed(int errorType, int code, String message) {
        // Every failure shows the error state, whatever the error type or code. Reloading from
        // there goes through onReload.
        mLoadingDataLayout.showError();
    }

    @Override
    public void onNoData() {

    }

    /**
     * Dispatches adapter row actions by viewType, with arg0 an id, arg1 a sub-action or attitude
     * and arg2 a string. Case 1 plays the URL in arg2, and cases 6 and 7 choose by arg1 or share
     * to the platform named in arg2. Case 8 votes with attitude arg1 and empty content. Unknown
     * view types are ignored.
     */
    @Override
    public void onActionLegacy(int viewType, int position, long arg0, int arg1, String arg2) {
        switch (viewType) {
            case 1:
                if (ValidationUtils.isNotEmpty(arg2)) {//点击预览，播放视频
                    playVideo(arg2);
                }
                break;
            case 2:
                // The same call as case 4 below except for the third argument, 1 here and 2 there.
                ContentRouter.openVideo(this, arg0, 1, arg1, arg2);
                break;
            case 3:
                NewsDetailsActivity.start(this, arg0);
                break;
            case 4:
                // The history dialog is dismissed and dropped before the chosen video opens.
                if (ValidationUtils.isNotNull(historyDialog)) {
                    historyDialog.dismiss();
                    historyDialog = null;
                }
                ContentRouter.openVideo(this, arg0, 2, arg1, arg2);
                break;
            case 5:
                StarActivity.start(this, arg0);
                break;
            case 6:
                if (arg1 == 1) {
                    showHistoryDialog();
                } else if (arg1 == 2) {
                    NewsCommentActivity.start(this, vodId, commentType);
                }
                break;
            case 7:
                share(arg2);
                break;
            case 8:
                if (UserPrefs.isLoggedIn(this)) {
                    presenter.submitComment(arg1, vodId, commentType, "");
                } else {
                    LoginActivity.start(this);
                }
                break;
            case 9:
                NewsCommentActivity.start(this, vodId, commentType);
                break;
        }
    }

    @Override
    public void onAction(int action, int arg, EntityAdapter.ViewHolder holder) {

    }

    /**
     * Needs shareInfo with a non-empty title and URL, otherwise it shows not_share. A non-empty
     * type shares straight to the platform that SHARE_MEDIA.convertToEmun maps it to, while an
     * empty type opens the chooser dialog.
     */
    private void share(String type) {
        if (ValidationUtils.isNotNull(shareInfo) && ValidationUtils.isNotEmpty(shareInfo.getShareTitle()) &&
                ValidationUtils.isNotEmpty(shareInfo.getShareUrl())) {
            if (ValidationUtils.isNotEmpty(type)) {
                ShareUtil2.getInstance().share(this, SHARE_MEDIA.convertToEmun(type), shareInfo.getShareTitle(),
                        shareInfo.getShareContent(), shareInfo.getShareUrl(), shareInfo.getShareImg());
            } else {
                ShareUtil.create().showShareDialog(this, shareInfo.getShareTitle(), shareInfo.getShareContent(), shareInfo.getShareUrl(), shareInfo.getShareImg());
            }
        } else {
            ToastUtil.showToastRes(R.string.not_share);
        }
    }

    /**
     * The holder supplies the dialog's content and its click and dismiss handling. The dialog's
     * height is the list height plus the info bar height, and it is kept in historyDialog so case
     * 4 can close it.
     */
    private void showHistoryDialog() {
        HistoryVideoDialogViewHolder holder = new HistoryVideoDialogViewHolder(categoryId, this);
        historyDialog = CustomDialog.builder(this).content(holder)
                .clickListener(holder).dismissListener(holder)
                .height(mList.getHeight() + mInfoLayout.getHeight())
                .enterAnimation(R.anim.slide_in_right)
                .exitAnimation(R.anim.slide_out_right)
                .build();
        historyDialog.show();
    }

    /**
     * Retries the load with the current id and source after an error.
     */
    @Override
    public void onReload() {
        presenter.loadVideo(vodId, source);
    }

    /**
     * The presenter's data is expected to be a VodVideoEntity; any other type throws
     * ClassCastException here.
     */
    @Override
    public void showData(Object data) {
        bindVod((VodVideoEntity) data);
    }
}
