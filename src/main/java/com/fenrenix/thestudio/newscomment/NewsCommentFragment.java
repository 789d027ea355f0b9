/*
 * Shows the paged comment list for one article and an input bar for posting top-level comments,
 * replies, lauds and reports. Arguments from newInstance, or a later loadComments call, select the
 * article. List and input events go to NewsCommentPresenter, which answers through NewsCommentView
 * callbacks such as showData, onCommentSent and onLaudSuccess. The fields replyCommentId,
 * replyName and state describe what the next send will be. Delayed messages on a Handler act as
 * five-second locks against repeated sends and lauds.
 */
package com.fenrenix.thestudio.newscomment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelRelativeLayout;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseFragment;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.NewsCommentEntity;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.login.LoginActivity;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.util.KeyboardUtils;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.utils.UserNavigator;
import com.fenrenix.thestudio.widgets.baseview.TitleView;
import com.fenrenix.thestudio.widgets.dialog.DialogBuilder;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreContainer;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreHandler;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * <p>
 * 文章评论
 */
public class NewsCommentFragment extends BaseFragment implements View.OnClickListener, NewsCommentContract.NewsCommentView {
    public static final String COMMENT_ID_KEY = "comment_id";
    public static final String COMMENT_TYPE_KEY = "comment_type";
    public static final String COMMENT_TITLE_KEY = "comment_title";

    /**
     * The Handler has no callback, so these messages do nothing when delivered; while one is
     * pending it marks its lock as held until SEND_DELAY_MS passes or the matching reset method
     * removes it.
     */
    public static final int MSG_SEND_COMMENT = 1;
    public static final int MSG_LAUD = 2;
    private static final int SEND_DELAY_MS = 5 * 1000; // 5秒限制
    /**
     * Enforced twice: the text watcher trims input to this length, and submitComment rejects
     * anything longer.
     */
    private static final int MAX_CONTENT_LENGTH = 100;

    @BindView(R.id.loading_layout)
    LoadingDataBaseLayout mLoadingLayout;
    @BindView(R.id.pull_up)
    LoadMoreListViewContainer mPullUp;
    @BindView(R.id.pull_down)
    PtrClassicFrameLayout mPullDown;
    @BindView(R.id.title)
    TitleView mTitle;
    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.iv_laud)
    ImageView mIvLaud;
    @BindView(R.id.iv_tread)
    ImageView mIvTread;
    @BindView(R.id.tv_send)
    TextView mTvSend;
    @BindView(R.id.et_comment)
    EditText mEtComment;
    @BindView(R.id.layout_tv)
    View mLayoutTv;
    @BindView(R.id.layout_et)
    View mLayoutEt;
    @BindView(R.id.rl_keyboard)
    KPSwitchPanelRelativeLayout mRlKeyboard;

    /**
     * The adapter must exist before loadArguments runs, because a first load can call back into
     * showData.
     */
    private NewsCommentAdapter adapter;
    /**
     * Assigned through setPresenter when NewsCommentPresenter.create(this) runs in onCreate,
     * before any view exists.
     */
    private NewsCommentContract.NewsCommentPresenter presenter;
    /**
     * Article id and type; loading starts only when both are positive (loadArguments) or when the
     * id is positive (loadComments).
     */
    private long commentId;
    private int commentType;
    /**
     * Id of the comment being replied to; 0 means a top-level comment, which is also the only case
     * in which the laud and tread buttons show.
     */
    private long replyCommentId;
    /**
     * Attitude sent with the next comment: NewsCommentEntity.NORMAL, LAUD or TREAD, toggled by
     * selectState.
     */
    private int state;
    private boolean showTitle;
    /**
     * Starts as an empty string so setReplyTarget can call equals on it before any reply target is
     * chosen.
     */
    private String replyName = "";

    private Handler handler;

    /**
     * Kept so that a repeated initKeyboardSwitch or onDestroy can detach the earlier listener from
     * the activity.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    /**
     * Cached so onCreateView inflates, binds and runs initViews once; later calls return the same
     * view.
     */
    private View rootView;

    /**
     * 初始化
     */
    public static NewsCommentFragment newInstance(long objId, int type,boolean showTitle) {
        // Stores the article id, type and title flag in the arguments, where loadArguments reads
        // them when the view is first built.
        NewsCommentFragment fragment = new NewsCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(COMMENT_ID_KEY, objId);
        bundle.putInt(COMMENT_TYPE_KEY, type);
        bundle.putBoolean(COMMENT_TITLE_KEY,showTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewsCommentPresenter.create(this);
    }

    @Override
    @SuppressLint("InflateParams")
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflating with a null parent means the container's layout parameters are not applied
            // to the root.
            rootView = inflater.inflate(R.layout.fragment_news_comment, null);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        initPullDown();
        initLoadMore();
        initAdapter();
        initEditListeners();
        loadArguments();

        mLoadingLayout.setReloadDataListener(new LoadingDataBaseLayout.ReloadDataListener() {
            @Override
            public void onReload() {
                presenter.loadFirstPage(commentId, commentType);
            }
        });
        mTitle.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        mTitle.setTitleText(getResources().getString(R.string.comment));
        // Backs the send and laud locks; it is created on the main thread, so its delayed messages
        // queue on that thread's looper.
        handler = new Handler();
    }

    private void initEditListeners() {
        mEtComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus in the comment field opens the keyboard; losing focus hides both the panel
                // and the keyboard.
                if (hasFocus) {
                    toggleKeyboard(true);
                } else {
                    toggleKeyboard(false);
                }
            }
        });

        mEtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Pasting text that brings the field to 130 characters deletes characters 100 to
                // 129, leaving exactly 100. The delete runs this watcher again, which then sees
                // 100 and stops.
                if (editable.length() > MAX_CONTENT_LENGTH) {
                    editable.delete(MAX_CONTENT_LENGTH, editable.length());
                    ToastUtil.showToastRes(R.string.content_more_than_hundred);
                }
            }
        });

        mEtComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The keyboard's send action hides the keyboard and follows the same path as the
                // send button; returning false also lets the editor run its default handling.
                if (i == EditorInfo.IME_ACTION_SEND) {
                    KeyboardUtils.hideKeyboard(mEtComment);
                    submitComment();
                }
                return false;
            }
        });

        mLoadingLayout.setReloadDataListener(new LoadingDataBaseLayout.ReloadDataListener() {
            @Override
            public void onReload() {
                presenter.loadFirstPage(commentId, commentType);
            }
        });

        // All five views route to onClick, which tells them apart by identity.
        mTvSend.setOnClickListener(this);
        mIvTread.setOnClickListener(this);
        mIvLaud.setOnClickListener(this);
        mLayoutTv.setOnClickListener(this);
        mLayoutEt.setOnClickListener(this);
    }

    private void initKeyboardSwitch() {
        // The keyboard switch is only attached when getActivity() returns non-null.
        if (getActivity() != null) {
            // Detaching the previous listener first keeps repeated calls, such as loadArguments
            // followed by loadComments, from stacking listeners on the activity.
            if (keyboardListener != null) KeyboardUtil.detach(getActivity(), keyboardListener);
            keyboardListener = KeyboardUtil.attach(getActivity(), mRlKeyboard, new KeyboardUtil.OnKeyboardShowingListener() {

                @Override
                public void onKeyboardShowing(boolean isKeyboardShowing) {
                    // While the keyboard is up, the input row mLayoutEt replaces the placeholder
                    // row mLayoutTv; when the keyboard hides, they swap back.
                    mLayoutTv.setVisibility(isKeyboardShowing ? View.GONE : View.VISIBLE);
                    mLayoutEt.setVisibility(isKeyboardShowing ? View.VISIBLE : View.GONE);
                }
            });
            KPSwitchConflictUtil.attach(mRlKeyboard, null, mLayoutEt);
        }
    }

    private void initAdapter() {
        adapter = new NewsCommentAdapter(getActivity(), new Listener() {
            @Override
            public void onAction(final int action, final int position, final EntityAdapter.ViewHolder viewHolder) {
                // Each action reads the row's entity from the holder, and the event is ignored
                // when that entity is null.
                final NewsCommentEntity data = (NewsCommentEntity) viewHolder.getItem();
                if (ValidationUtils.isNotNull(data)) {
                    switch (action) {
                        case NewsCommentContract.ACTION_USER_ICON:
                        case NewsCommentContract.ACTION_USER_NICK:
                            UserNavigator.openProfile(getContext(), data.getPublisherId());
                            break;
                        case NewsCommentContract.ACTION_LAUD:// 点赞
                            // Laud steps in order: require login, skip rows already lauded, refuse
                            // while the laud lock is held, then take the lock and ask the
                            // presenter, passing the row position so onLaudSuccess can update that
                            // entity.
                            if (!UserPrefs.isLoggedIn(getContext())){
                                LoginActivity.start(getActivity());
                                break;
                            }
                            if (data.isLaudState()) {
                                break;
                            }
                            if (handler.hasMessages(MSG_LAUD)) {
                                ToastUtil.showToastRes(R.string.you_are_quickly);
                                break;
                            }
                            // A second laud tap 2 s after the first finds MSG_LAUD still pending
                            // and only shows a toast; resetLaudLock lets the next tap through
                            // sooner.
                            handler.sendEmptyMessageDelayed(MSG_LAUD, SEND_DELAY_MS);
                            presenter.laudComment(data.getId(), viewHolder.getPosition());
                            break;
                        case NewsCommentContract.ACTION_COMMENT:
                        case NewsCommentContract.ACTION_COMMENT_TEXT:
                            // Tapping the comment or its text opens the reply/report menu aimed at
                            // this comment and its publisher.
                            showCommentMenu(data.getId(), data.getPublisherName());
                            break;
                        case NewsCommentContract.ACTION_REF_COMMENT:
                            // A tap on the quoted comment targets the quoted comment's id and
                            // publisher, and only when a quoted comment exists.
                            if (ValidationUtils.isNotNull(data.getRefComment()))
                                showCommentMenu(data.getRefComment().getId(), data.getRefComment().getPublisherName());
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onActionLegacy(int offset, int action, long resId, int order, String tag) {

            }
        });

        mList.setAdapter(adapter);
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        if (ValidationUtils.isNotNull(bundle)) {
            initKeyboardSwitch();
            // Missing keys read as 0, and a missing title flag means the title shows; with an id
            // or type of 0, no load starts here.
            commentId = bundle.getLong(COMMENT_ID_KEY, 0);
            commentType = bundle.getInt(COMMENT_TYPE_KEY, 0);
            showTitle = bundle.getBoolean(COMMENT_TITLE_KEY,true);
            mTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
            if (commentId > 0 && commentType > 0)
                presenter.loadFirstPage(commentId, commentType);
        }
    }

    private void initLoadMore() {
        mPullUp.useDefaultFooter();
        mPullUp.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Uses the current commentId and commentType, so it follows any change made by
                // loadComments.
                presenter.loadNextPage(commentId, commentType);
            }
        });
    }

    private void initPullDown() {
        mPullDown.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.loadFirstPage(commentId, commentType);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when mList is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
            }
        });
    }

    /**
     * Lets the host switch the article after creation. A non-positive id shows the failed view
     * instead of loading, and the keyboard switch is reattached in both cases.
     */
    public void loadComments(long commentId, int commentType) {
        this.commentId = commentId;
        this.commentType = commentType;
        if (commentId > 0)
            presenter.loadFirstPage(commentId, commentType);
        else
            mLoadingLayout.showFailed();
        initKeyboardSwitch();
    }

    @Override
    public void setPresenter(NewsCommentContract.NewsCommentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        if (view == mTvSend) {
            submitComment();
        }

        if (view == mIvLaud) {
            selectState(NewsCommentEntity.LAUD);
        }

        if (view == mIvTread) {
            selectState(NewsCommentEntity.TREAD);
        }

        // Tapping the placeholder row starts a top-level comment by clearing the reply target to
        // 0; tapping the input row closes the keyboard.
        if (view == mLayoutTv) {
            setReplyTarget(0, "");
        }

        if (view == mLayoutEt) {
            toggleKeyboard(false);
        }
    }

    private void submitComment() {
        String comment = mEtComment.getText().toString();
        // Empty text is rejected only in the NORMAL state; with laud or tread selected, an empty
        // comment is still sent.
        if (state == NewsCommentEntity.NORMAL && ValidationUtils.isEmpty(comment)) {
            ToastUtil.showToastRes(R.string.content_is_null);
            return;
        }

        if (comment.length() > MAX_CONTENT_LENGTH) {
            ToastUtil.showToastRes(R.string.content_more_than_hundred);
            return;
        }

        sendComment(comment);
    }

    private void sendComment(String comment) {
        if (!UserPrefs.isLoggedIn(getContext())){
            LoginActivity.start(getActivity());
            return;
        }

        // Same lock pattern as lauds: a send at 0 s queues MSG_SEND_COMMENT for 5 s, so a second
        // send at 3 s only shows a toast unless resetSendLock ran first.
        if (handler.hasMessages(MSG_SEND_COMMENT)) {
            ToastUtil.showToastRes(R.string.you_are_quickly);
            return;
        }

        handler.sendEmptyMessageDelayed(MSG_SEND_COMMENT, SEND_DELAY_MS);
        // The request carries the attitude state and replyCommentId (0 for a top-level comment)
        // together with the article id and type.
        presenter.sendCommentRequest(getContext(), comment, state, replyCommentId, commentId, commentType);
    }

    private void selectState(int newState) {
        // Choosing the current state again clears it: LAUD then LAUD gives NORMAL, and LAUD then
        // TREAD gives TREAD. The buttons are then redrawn so that at most one is selected.
        if (state != newState) {
            state = newState;
        } else {
            state = NewsCommentEntity.NORMAL;
        }
        refreshStateButtons();
    }

    private void refreshStateButtons() {
        mIvLaud.setSelected(state == NewsCommentEntity.LAUD);
        mIvTread.setSelected(state == NewsCommentEntity.TREAD);
    }

    private void showInput() {
        // Makes the field focusable, opens the keyboard, and hides laud and tread when a reply is
        // being written.
        KeyboardUtils.setFocusable(mEtComment, true);
        toggleKeyboard(true);
        updateLaudTreadVisibility();
    }

    @Override
    public void showLoading() {
        // The presenter calls this as a page request starts; rows already listed stay visible.
        if (adapter.getCount() == 0) {
            mLoadingLayout.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        // Only ends the pull-to-refresh animation; the loading layout itself is switched by
        // showData, showEmpty or showError.
        mPullDown.refreshComplete();
    }

    @Override
    public void showData(List<NewsCommentEntity> comments, boolean hasMore) {
        // presenter.isLoading() decides whether the page is appended to the current rows or
        // replaces them all.
        if (presenter.isLoading()) {
            adapter.addItems(comments);
        } else {
            adapter.replaceItems(comments);
        }
        mLoadingLayout.showContent();
        // Passes false for an empty result and the presenter's hasMore value, so the footer knows
        // whether another page can be requested.
        mPullUp.loadMoreFinish(false, hasMore);
    }

    @Override
    public void showEmpty() {
        // The empty view appears only over an empty list; an empty page that arrives after
        // existing rows leaves those rows on screen.
        if (adapter.getCount() == 0) {
            mLoadingLayout.showEmpty();
        }
    }

    @Override
    public void showError(int errorCode, int refCode, String refMsg, boolean isLoadMore) {
        // A failed next-page load finishes the footer while still reporting more pages. With rows
        // listed, only a toast appears; otherwise the full failed view with its reload action is
        // shown.
        if (isLoadMore) mPullUp.loadMoreFinish(false, true);
        if (adapter.getCount() != 0)
            ToastUtil.showToastRes(R.string.load_fail);
        else
            mLoadingLayout.showFailed();
    }

    @Override
    public void onPause() {
        toggleKeyboard(false);
        super.onPause();
    }

    private void showCommentMenu(final long id, final String name) {
        int height = (int) DisplayUtil.dpToPx(getContext(), 140);
        CommentSupportViewHolder viewHolder = new CommentSupportViewHolder();
        DialogBuilder.newDialog(getContext()).setBackgroundColorResId(R.color.transparent_white)
                .setContentHolder(viewHolder)
                .setOnClickListener(viewHolder)
                .setOnDismissListener(viewHolder)
                .setContentHeight(height).setInAnimation(R.anim.slide_in_bottom)
                .setOutAnimation(R.anim.slide_out_bottom).create().show();
        // The id and name captured here belong to the tapped comment or its quoted comment, so a
        // reply or report targets that one.
        viewHolder.setListener(new NewsCommentListener() {
            @Override
            public void onIndexChanged(int lastIndex) {
                // 1: reply, 2: report
                if (lastIndex == 1) {
                    setReplyTarget(id, name);
                } else if (lastIndex == 2) {
                    showReportMenu(id);
                }
            }
        });
    }

    private void setReplyTarget(long id, String name) {
        // Switching to a different target clears the draft and attitude, while reopening the same
        // target keeps the typed text. The hint then names the target, or falls back to the
        // default prompt for an empty name.
        if (replyCommentId != id) {
            replyCommentId = id;
            resetInputState();
        }

        if (!replyName.equals(name)) {
            replyName = name;
            if (ValidationUtils.isNotEmpty(replyName))
                mEtComment.setHint("回复" + replyName + ":");
            else
                mEtComment.setHint(getResources().getString(R.string.say_something));

        }

        showInput();
    }

    private void updateLaudTreadVisibility() {
        // Laud and tread apply only to top-level comments, so both buttons hide while
        // replyCommentId is not 0.
        mIvLaud.setVisibility(replyCommentId == 0 ? View.VISIBLE : View.GONE);
        mIvTread.setVisibility(replyCommentId == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void resetSendLock() {
        // Removing the pending message releases the send lock at once, so the next send need not
        // wait out the 5 s.
        handler.removeMessages(MSG_SEND_COMMENT);
    }

    @Override
    public void resetLaudLock() {
        handler.removeMessages(MSG_LAUD);
    }


    private void resetInputState() {
        // NORMAL results whichever branch selectState takes: a different state is replaced by
        // NORMAL, and NORMAL toggled again stays NORMAL. The buttons are redrawn either way.
        selectState(NewsCommentEntity.NORMAL);
        mEtComment.setText("");
    }

    @Override
    public void onLaudSuccess(int index) {
        // index is the position passed to laudComment. The hot count rises by one locally (for
        // example from 7 to 8), and the laud flag set here makes later laud taps on this row do
        // nothing.
        NewsCommentEntity data = adapter.getItemAt(index);
        data.setHot(data.getHotNum() + 1);
        data.setLaudState(true);
        adapter.notifyDataSetChanged();
        mLoadingLayout.showContent();
    }

    @Override
    public void onCommentSent(List<NewsCommentEntity> items) {
        ToastUtil.showToastRes(R.string.send_comment_success);
        toggleKeyboard(false);
        // An empty list was showing the empty or failed view, so the content view is switched on
        // before rows arrive.
        if (adapter.getCount() == 0)
            mLoadingLayout.showContent();
        // After a send, the input resets to a top-level comment with the default hint, and the
        // whole list is replaced with the items the presenter returns.
        resetInputState();
        replyCommentId = 0;
        replyName = "";
        mEtComment.setHint(getResources().getString(R.string.say_something));
        updateLaudTreadVisibility();
        adapter.replaceItems(items);
    }

    @Override
    public void onReportSuccess() {
        ToastUtil.showToastRes(R.string.thank_report);
    }

    private void showReportMenu(final long id) {
        int height = (int) DisplayUtil.dpToPx(getContext(), 275);
        ReportSupportViewHolder viewHolder = new ReportSupportViewHolder();
        DialogBuilder.newDialog(getContext()).setBackgroundColorResId(R.color.transparent_white)
                .setContentHolder(viewHolder)
                .setOnClickListener(viewHolder)
                .setOnDismissListener(viewHolder)
                .setContentHeight(height).setInAnimation(R.anim.slide_in_bottom)
                .setOutAnimation(R.anim.slide_out_bottom).create().show();
        // Setting the listener after show() works because ReportSupportViewHolder calls it only
        // from onDismiss; the chosen reason code, from 1 to 5, becomes the report type.
        viewHolder.setListener(new NewsCommentListener() {


            @Override
            public void onIndexChanged(int lastIndex) {
                presenter.reportComment(getContext(), id, lastIndex);
            }
        });
    }

    public void toggleKeyboard(boolean show) {
        if (show) {
            KPSwitchConflictUtil.showKeyboard(mRlKeyboard, mEtComment);
        } else {
            KPSwitchConflictUtil.hidePanelAndKeyboard(mRlKeyboard);
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter is released with the view when it exists; the cached rootView is kept.
        if (ValidationUtils.isNotNull(presenter)) presenter.release();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Detaches only if a listener was attached and the activity is still available; nulling
        // the field prevents a second detach.
        if (keyboardListener != null && getActivity() != null) {
            KeyboardUtil.detach(getActivity(), keyboardListener);
            keyboardListener = null;
        }
        super.onDestroy();
    }

}
