/*
 * Hosts the message list screen, with pull-to-refresh above and load-more below. onCreate builds a
 * MsgListPresenter, whose constructor calls setPresenter on this fragment, so presenter is set
 * before any view exists. The first onCreateView inflates and binds the layout, wires the refresh
 * and paging handlers to the presenter, and starts a refresh. Results come back through showEmpty,
 * showList, showData, showError and hideLoading. onDestroyView releases the presenter, which
 * cancels its latest request.
 */
package com.fenrenix.thestudio.msg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.chat.ChatActivity;
import com.fenrenix.thestudio.base.BaseFragment;
import com.fenrenix.thestudio.core.model.entity.MsgEntity;
import com.fenrenix.thestudio.msg.MsgContract.MsgContractPresenter;
import com.fenrenix.thestudio.msg.MsgContract.MsgContractView;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreHandler;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreContainer;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class MsgFragment extends BaseFragment implements MsgContractView {

    private View rootView;

    private MsgAdapter adapter;

    private MsgContractPresenter presenter;


    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.pull_up)
    LoadMoreListViewContainer mPullUp;
    @BindView(R.id.pull_down)
    PtrClassicFrameLayout mPullDown;
    @BindView(R.id.loading_layout)
    LoadingDataBaseLayout mLoadingLayout;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MsgListPresenter.create(this);

    }

    @Override
    @SuppressLint("InflateParams")
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView, so later calls return the same tree without
        // inflating, binding or refreshing again.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_msg, null);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
        }
        return rootView;
    }


    /**
     * The adapter is created before refresh is called, because showEmpty and showList read and
     * fill it when the request's callbacks arrive.
     */
    private void initViews() {
        initPullDown();
        initLoadMore();
        initList();
        presenter.refresh();
    }

    private void initList() {

        adapter = new MsgAdapter(getContext());
        mList.setAdapter(adapter);

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row opens the same chat screen; the clicked position and id are not used.
                ChatActivity.start(getContext());
            }
        });
    }

    private void initLoadMore() {
        mPullUp.useDefaultFooter();

        mPullUp.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                presenter.loadNextPage();
            }
        });
    }

    private void initPullDown() {
        mPullDown.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.refresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when PtrDefaultHandler finds mList at its top; it
                // checks mList, not the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
            }
        });
    }

    @Override
    public void setPresenter(MsgContractPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showEmpty() {
        // The presenter calls this when a request starts: the loading state shows only while no
        // rows are listed, so existing rows stay visible.
        if (adapter.getCount() == 0)
            mLoadingLayout.showLoading();
    }

    public void refreshList (List<MsgEntity> lms){
        adapter.addItems(lms);
    }

    @Override
    public void showError(int errorType, int code, String message) {
        // The error state is shown whatever rows are already listed, and the error type, code and
        // message are not used.
        mLoadingLayout.showError();
    }

    @Override
    public void hideLoading() {
        mLoadingLayout.hideLoading();
    }

    @Override
    public void showList(List<MsgEntity> list) {
        // Replaces every row, whereas showData appends through refreshList. MsgListPresenter calls
        // this one for page 1 only.
        adapter.replaceItems(list);
    }

    @Override
    public void showData(List<MsgEntity> list) {
        refreshList(list);
    }

    @Override
    public void onDestroyView() {
        // Asks the presenter to release, which cancels its latest request. The null check covers a
        // fragment whose presenter was never set.
        if (presenter != null){
            presenter.release();
        }
        super.onDestroyView();
    }
}
