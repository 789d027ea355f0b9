package com.fenrenix.thestudio.widgets.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.fenrenix.thestudio.R;

/**
 * 加载数据布局：加载中 / 空数据 / 加载失败 / 内容 四种状态。
 * The children given in the layout file are the content. The loading, empty and error views are
 * laid over them, so the content keeps its own visibility; tapping the error view asks the
 * ReloadDataListener to load again.
 */
public class LoadingDataBaseLayout extends FrameLayout {
    private static final int STATE_CONTENT = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_ERROR = 3;

    private View loadingView;
    private View emptyView;
    private View errorView;
    private int state = STATE_CONTENT;
    private ReloadDataListener reloadDataListener;

    public LoadingDataBaseLayout(Context context) {
        super(context);
        initViews(context);
    }

    public LoadingDataBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LoadingDataBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.layout_loading_data_base, this);
        loadingView = findViewById(R.id.loading_state_loading);
        emptyView = findViewById(R.id.loading_state_empty);
        errorView = findViewById(R.id.loading_state_error);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击重试
                showLoading();
                if (reloadDataListener != null) {
                    reloadDataListener.onReload();
                }
            }
        });
    }

    /**
     * The content children are added after the constructor; the state views are moved above them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadingView.bringToFront();
        emptyView.bringToFront();
        errorView.bringToFront();
    }

    public void setReloadDataListener(ReloadDataListener listener) {
        this.reloadDataListener = listener;
    }

    private void setState(int state) {
        this.state = state;
        loadingView.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        emptyView.setVisibility(state == STATE_EMPTY ? VISIBLE : GONE);
        errorView.setVisibility(state == STATE_ERROR ? VISIBLE : GONE);
    }

    public void showLoading() {
        setState(STATE_LOADING);
    }

    public void showContent() {
        setState(STATE_CONTENT);
    }

    public void showEmpty() {
        setState(STATE_EMPTY);
    }

    public void showError() {
        setState(STATE_ERROR);
    }

    /**
     * Leaves the loading state only: a request's finish callback runs after its error callback,
     * and must not hide the error it showed.
     */
    public void hideLoading() {
        if (state == STATE_LOADING) {
            showContent();
        }
    }

    public void showLoadingView() {
        showLoading();
    }

    public void showContentView() {
        showContent();
    }

    public void showEmptyView() {
        showEmpty();
    }

    public void showErrorView() {
        showError();
    }

    public void showLoadingState() {
        showLoading();
    }

    public void showContentState() {
        showContent();
    }

    public void showEmptyState() {
        showEmpty();
    }

    public void showErrorState() {
        showError();
    }

    public void showSuccess() {
        showContent();
    }

    public void hideStatus() {
        showContent();
    }

    public void showFailure() {
        showError();
    }

    public void showFailed() {
        showError();
    }

    public void showLoadError() {
        showError();
    }

    /**
     * 重新加载监听。Screens implement it under one of three names; the layout calls onReload,
     * which passes on to the others.
     */
    public interface ReloadDataListener {
        default void onReload() {
            onReloadData();
        }

        default void onReloadData() {
            reloadData();
        }

        default void reloadData() {
        }
    }

    public interface OnReloadListener extends ReloadDataListener {
    }
}
