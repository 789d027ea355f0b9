/*
 * Chat screen that shows a paged message list with pull-to-refresh and a text box for sending.
 * onCreate creates ChatPresenter, whose constructor calls attach, so presenter is set before
 * onCreateView runs initView and the first refresh. The presenter drives the list through
 * showLoading, showData, showEmpty, showError and hideLoading, and after a send it pushes the
 * whole list through showMessages. A ScrollEvent on the event bus triggers a refresh. Presenter
 * requests are cancelled in onDestroyView, and the bus registration is dropped in onDestroy.
 */
package com.fenrenix.thestudio.chat;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelRelativeLayout;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseFragment;
import com.fenrenix.thestudio.core.event.EventBusHelper;
import com.fenrenix.thestudio.core.event.ScrollEvent;
import com.fenrenix.thestudio.core.model.entity.MsgEntity;
import com.fenrenix.thestudio.core.model.entity.UserEntity;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatFragment extends BaseFragment implements View.OnClickListener, ChatContract.ChatView {

    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.pull_down)
    PtrClassicFrameLayout mPullDown;
    @BindView(R.id.loading_layout)
    LoadingDataBaseLayout mLoadingLayout;
    @BindView(R.id.content)
    EditText mContent;
    @BindView(R.id.send)
    TextView mSend;
    @BindView(R.id.rl_keyboard)
    KPSwitchPanelRelativeLayout mKeyboard;
    @BindView(R.id.ll_key)
    LinearLayout mLlKey;

    private ChatAdapter adapter;
    private ChatContract.ChatPresenterBase presenter;
    /**
     * Holds the last isLoadMore flag passed to showData; it decides what the next pull does.
     */
    private boolean isLoadMore;

    private boolean hasLoaded;
    /**
     * Cached so the layout is inflated and bound only once per fragment instance, even if
     * onCreateView runs again.
     */
    private View rootView;

    /**
     * A marker message posted to sendHandler; while it is pending, further sends are ignored, and
     * SEND_DELAY_MS is how long it stays pending.
     */
    private static final int MSG_SEND_LOCK = 11;
    private static final int SEND_DELAY_MS = 1500;
    private Handler sendHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // create() calls attach() on this fragment, and that is how presenter gets assigned; it
        // must happen before initView dereferences presenter.
        ChatPresenter.create(this);
        EventBusHelper.register(this);
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_chat, null);
            unbinder = ButterKnife.bind(this, rootView);
            initView();
        }
        return rootView;
    }

    private void initView() {
        setupRefresh();
        setupAdapter();

        setClickListeners();

        // Loads the first page right away; the reload listener repeats the same refresh from the
        // error or empty state.
        presenter.refresh();
        mLoadingLayout.setReloadDataListener(new LoadingDataBaseLayout.ReloadDataListener() {
            @Override
            public void onReload() {
                presenter.refresh();
            }
        });

        // Created last; sendMessage uses it only to check for and post the lock message, and no
        // callback is attached.
        sendHandler = new Handler();
    }

    private void setClickListeners() {
        mSend.setOnClickListener(this);
        mContent.setOnClickListener(this);
    }

    private void setupKeyboard() {
        if (getActivity() != null) {
            cn.dreamtobe.kpswitch.util.KeyboardUtil.attach(getActivity(), mKeyboard, new cn.dreamtobe.kpswitch.util.KeyboardUtil.OnKeyboardShowingListener() {
                @Override
                public void onKeyboardShowing(boolean isShowing) {
                }
            });

            cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil.attach(mKeyboard, null, mLlKey);
        }
    }

    private void setupAdapter() {
        adapter = new ChatAdapter(getContext());
        mList.setAdapter(adapter);
    }

    private void setupRefresh() {
        mPullDown.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // isLoadMore is whatever the last showData set. When it is true, a pull fetches
                // the next page; otherwise the first page is reloaded, or, once a later page came
                // back short, nothing is fetched.
                if (isLoadMore) {
                    presenter.loadMore();
                } else if (!presenter.isLoading()) {
                    presenter.loadData();
                } else {
                    mPullDown.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when mList is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
            }
        });
    }

    @Override
    public void attach(ChatContract.ChatPresenterBase presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        // The full-screen states (loading, empty, error) appear only while the list is empty; once
        // rows are present they stay visible, and only the pull header shows progress.
        if (adapter.getCount() == 0) {
            mLoadingLayout.showLoading();
        }
    }

    @Override
    public void showData(List<MsgEntity> data, boolean isLoadMore) {
        // Stored for the next pull; data is the presenter's full accumulated list, so the
        // adapter's items are replaced, not appended to.
        this.isLoadMore = isLoadMore;
        adapter.replaceItems(data);

        // Jumps to the last row only when the presenter's isLoading() is false.
        if (!presenter.isLoading()) {
            mList.setSelection(adapter.getCount());
        }

        mLoadingLayout.showContent();
    }

    @Override
    public void showEmpty() {
        if (adapter.getCount() == 0) {
            mLoadingLayout.showEmpty();
        }
    }

    @Override
    public void showError(int errorType, int statusCode, String message, boolean isLoadMore) {
        if (adapter.getCount() == 0) {
            mLoadingLayout.showError();
        }
    }

    @Override
    public void hideLoading() {
        // Called from the presenter's onFinish, so it ends the pull animation after both success
        // and error.
        mPullDown.refreshComplete();
    }

    @Override
    public void onClick(View v) {
        if (v == mSend) {
            sendMessage();
        }

        if (v == mContent) {
            mList.setSelection(adapter.getCount());
        }
    }

    private void sendMessage() {
        UserEntity userEntity = UserPrefs.getUser(getContext());
        String info = mContent.getText().toString();

        // With no stored user nothing happens and no message is shown.
        if (ValidationUtils.isNotNull(userEntity)) {
            if (ValidationUtils.isNotEmpty(info)) {
                // Throttle: a tap posts MSG_SEND_LOCK for 1500 ms and sends, and taps while it is
                // pending do nothing; for example, taps at 0, 1000 and 1600 ms send twice, at 0
                // and 1600.
                if (!sendHandler.hasMessages(MSG_SEND_LOCK)) {
                    sendHandler.sendEmptyMessageDelayed(MSG_SEND_LOCK, SEND_DELAY_MS);
                    presenter.sendMessage(userEntity.getId(), info);
                }
            } else {
                ToastUtil.showToastRes(R.string.content_is_null);
            }
        }
    }

    private void toggleKeyboard(boolean on) {
        if (on) {
            cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil.showKeyboard(mKeyboard, mContent);
        } else {
            cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil.hidePanelAndKeyboard(mKeyboard);
        }
    }

    @Override
    public void showMessages(List<MsgEntity> data) {
        mLoadingLayout.showContent();

        // The input is cleared here because, in the presenter, showMessages is reached only from a
        // successful send.
        mContent.setText("");
        adapter.replaceItems(data);
        mList.setSelection(adapter.getCount());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(@NonNull ScrollEvent scrollToTopEvent) {
        // Any ScrollEvent reloads from the first page.
        if (ValidationUtils.isNotNull(scrollToTopEvent)) {
            presenter.refresh();
        }
    }

    @Override
    public void onPause() {
        // Hides the keyboard and panel before the fragment leaves the foreground.
        toggleKeyboard(false);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending list and send requests.
        if (presenter != null) {
            presenter.release();
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregistering here matches the registration in onCreate, so events keep arriving for the
        // fragment's whole life, even while its view is gone.
        EventBusHelper.unregister(this);
        super.onDestroy();
    }
}
