/*
 * Suggestion fragment listing hot keywords and recent history. Its presenter is created in
 * onCreate and attaches itself through setPresenter before the view exists, so initView can load
 * both lists. The presenter then pushes results back through showHotKeywords and showHistory. Row
 * actions arrive in onActionLegacy, where a search saves the keyword and posts it as an event for
 * the hosting activity.
 */
package com.fenrenix.thestudio.search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseFragment;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.db.table.HistorySearchKeyword;
import com.fenrenix.thestudio.core.event.EventBusHelper;
import com.fenrenix.thestudio.core.event.SearchKeywordEvent;
import com.fenrenix.thestudio.search.item.HotItemType;

import java.util.List;

public class SearchFragment extends BaseFragment implements Listener, SearchContract.SearchView
{

	private View rootView;

	@BindView(R.id.list)
	ListView mList;

	private SearchAdapter adapter;
	private SearchContract.Presenter presenter;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SearchPresenter.create(this);
	}

	@SuppressLint("InflateParams")
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState)
	{
		// The view is inflated, bound and set up only once and then returned again on later calls,
		// so switching back to this fragment keeps its list instead of reloading it.
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.fragment_search, null);
			unbinder = ButterKnife.bind(this, rootView);
			initView();
		}

		return rootView;
	}

	private void initView()
	{
		adapter = new SearchAdapter(getContext(), this);
		mList.setAdapter(adapter);

		// Hot keywords arrive later from a network callback, while history is read from the
		// database right away.
		presenter.loadHotKeywords();
        presenter.loadHistory();
	}

	public SearchContract.Presenter getPresenter()
	{
		return presenter;
	}

	@Override
	public void setPresenter(SearchContract.Presenter presenter)
	{
		this.presenter = presenter;
	}


	@Override
	public void onActionLegacy(int viewType, int position, long action, int arg, String keyword)
	{
		// The keyword argument carries the row's keyword for search and delete; clear ignores it.
		if (action == SearchContract.ACTION_SEARCH)
		{
			presenter.saveKeyword(keyword);
			EventBusHelper.post(new SearchKeywordEvent(keyword));
		}
		else if (action == SearchContract.ACTION_DELETE)
		{
			presenter.deleteKeyword(keyword);
		}
		else if (action == SearchContract.ACTION_CLEAR)
		{
			//清空历史
			presenter.clearHistory();
		}
	}

	@Override
	public void onAction(int action, int arg, EntityAdapter.ViewHolder holder)
	{
		//nothing
	}

	@Override
	public void showHotKeywords(List<HotItemType.SearchHotKeyword> data)
	{
		adapter.setData(data, SearchContract.TYPE_HOT);
	}

	@Override
	public void showHistory(List<HistorySearchKeyword> data)
	{
		adapter.setData(data, SearchContract.TYPE_HISTORY);
	}
}
