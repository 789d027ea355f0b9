/*
 * Runs the star search screen. A keyword entered with the keyboard's search action goes to the
 * presenter. Pulling up loads the next page, and the reload button repeats the search. Each page
 * comes back through showData, which appends while the presenter is loading more and otherwise
 * replaces the list. Tapping a row opens that star. Tapping its button changes the follow state
 * for a logged-in user, or opens login first, and the search reruns after a successful login.
 */
package com.fenrenix.thestudio.searchstar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseFragment;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.StarEntity;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.login.LoginActivity;
import com.fenrenix.thestudio.star.StarActivity;
import com.fenrenix.thestudio.util.KeyboardUtils;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.CanClearEditText;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreContainer;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreHandler;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreListViewContainer;

import java.util.List;

public class SearchStarFragment extends BaseFragment implements SearchStarContract.SearchStarView
{
    private View rootView;
    /**
     * This is only set by attach, so SearchStarPresenter.create has to end in attach before any
     * search, load or reload runs.
     */
    private SearchStarContract.SearchStarPresenter presenter;
    private SearchStarAdapter adapter;

    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.pull_up)
    LoadMoreListViewContainer mPullUp;
    @BindView(R.id.loading_layout)
    LoadingDataBaseLayout mLoadingLayout;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.et_search)
    CanClearEditText mEtSearch;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SearchStarPresenter.create(this);
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The inflated view is kept for the fragment's lifetime, so binding and initView run only
        // on the first call and a recreated view reuses the same widgets.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_search_star, null);
            unbinder = ButterKnife.bind(this, rootView);
            initView();
        }
        return rootView;
    }

    private void initView()
    {
        mLoadingLayout.showLoadingState();
        initPullUp();
        // The adapter must exist before initView calls setListener on it, so this order matters.
        initAdapter();

        mCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().finish();
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Only the search action triggers a query. Other editor actions are ignored.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    presenter.searchStars(getContext(), mEtSearch.getText());
                    KeyboardUtils.hideKeyboard(mEtSearch.getEditText());
                }
                // Returning false leaves the editor to do its default handling as well.
                return false;
            }
        });
        adapter.setListener(new Listener()
        {
            @Override
            public void onActionLegacy(int viewType, int position, long arg0, int arg1, String arg2)
            {

            }

            @Override
            public void onAction(int action, int arg, EntityAdapter.ViewHolder holder)
            {
                // The star comes from the holder, not from the position, and a holder with no item
                // does nothing.
                StarEntity star = (StarEntity) holder.getItem();
                if (ValidationUtils.isNotNull(star))
                {
                    switch (action)
                    {
                        case SearchStarAdapter.ACTION_ITEM_CLICK:
                            StarActivity.start(getContext(), star.getId());
                            break;
                        case SearchStarAdapter.ACTION_ATTITUDE_CLICK:
                            toggleAttitude(star, holder.getPosition());
                            break;
                    }
                }
            }
        });
        mLoadingLayout.setReloadDataListener(new LoadingDataBaseLayout.ReloadDataListener()
        {
            @Override
            public void onReload()
            {
                //重新加载数据
                presenter.searchStars(getContext(), mEtSearch.getText());
            }
        });
    }

    private void initAdapter()
    {
        adapter = new SearchStarAdapter(getContext());
        mList.setAdapter(adapter);
    }

    private void initPullUp()
    {
        mPullUp.init();
        mPullUp.setLoadMoreHandler(new LoadMoreHandler()
        {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer)
            {
                presenter.loadMoreStars(getContext(), mEtSearch.getText());
            }
        });
    }

    private void toggleAttitude(StarEntity star, int position)
    {
        if (UserPrefs.isLoggedIn(getContext()))
        {
            // The current state is passed along, and the result comes back through updateAttitude
            // for the same position.
            presenter.requestAttitude(getContext(), star.getId(), position, star.getState());
        }
        else
        {
            // After login, onActivityResult reruns the search, so the rows show states for the
            // logged-in user.
            LoginActivity.start(getActivity());
        }
    }

    //############################### override method ###############################

    @Override
    public void attach(SearchStarContract.SearchStarPresenter presenter)
    {
        this.presenter = presenter;
    }

    //状态操作，加载情况需要UI具体显示
    @Override
    public void showEmpty()
    {
        // The empty state replaces the list only when nothing is shown, so an empty later page
        // leaves the rows in place.
        if (adapter.getCount() == 0)
            mLoadingLayout.showEmptyState();
    }

    @Override
    public void showData(List<StarEntity> list, boolean hasMore)
    {
        // The presenter's loading flag picks append for a next page and replace for a new search
        // or reload.
        if (presenter.isLoading())
            adapter.addItems(list);
        else
            adapter.replaceItems(list);

        mLoadingLayout.showContentState();
        // hasMore tells the pull-up container whether a further pull should load another page.
        mPullUp.onLoadMoreFinished(false, hasMore);
    }

    @Override
    public void showLoading()
    {
        // The presenter calls this for an empty first page.
        mLoadingLayout.showEmptyState();
    }

    @Override
    public void hideLoading()
    {

    }

    @Override
    public void showError(int errorType, int code, String message, boolean isLoadMore)
    {
        // With no rows the full error state is shown, and its reload button repeats the search.
        // Otherwise the rows stay and only a toast appears.
        if (adapter.getCount() == 0)
        {
            mLoadingLayout.showErrorState();
        }
        else
        {
            ToastUtil.showToastRes(R.string.load_fail);
            if (isLoadMore)
            {
                // Finishing with hasMore still true leaves pull-up active, so the user can retry
                // the failed page.
                mPullUp.loadMoreFinish(false, true);
            }
        }
    }

    @Override
    public void updateAttitude(int index, int attitude)
    {
        StarEntity starEntity = adapter.getItemAt(index);
        if (ValidationUtils.isNotNull(starEntity))
        {
            // The entity is changed in place and the whole list redrawn, which updates the
            // button's selection and label.
            starEntity.setState(attitude);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The presenter is released when the view is destroyed, even though rootView itself is
        // kept.
        if (ValidationUtils.isNotNull(presenter))
            presenter.release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than a successful login leave the list untouched.
        if(resultCode == LoginActivity.RESULT_LOGIN_SUCCESS){
            presenter.searchStars(getContext(), mEtSearch.getText());
        }
    }
}
