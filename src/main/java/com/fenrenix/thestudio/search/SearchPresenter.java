/*
 * Presenter for the suggestion screen: hot keywords come from the search API, and history comes
 * from a local greenDAO table. Each history change (save, delete, clear) reruns the history query
 * and pushes the fresh list to the view. The constructor hands this presenter to the view, so the
 * view is linked before create() returns.
 */
package com.fenrenix.thestudio.search;

import retrofit2.Response;

import com.fenrenix.thestudio.core.api.SearchApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.db.dao.HistorySearchKeywordDao;
import com.fenrenix.thestudio.core.db.table.HistorySearchKeyword;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.SearchHotKeywordEntity;
import com.fenrenix.thestudio.search.item.HotItemType;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.Query;

public class SearchPresenter extends SearchContract.Presenter
{

	private static final int HISTORY_COUNT = 10;

	private SearchContract.SearchView view;
	private HistorySearchKeywordDao historyDao;
	private final Query<HistorySearchKeyword> historyQuery;

	private SearchPresenter(SearchContract.SearchView view)
	{
		this.view = view;
		view.setPresenter(this);

		historyDao = getDaoSession().getHistorySearchKeywordDao();
		// Built once and reused: newest first by Date, at most HISTORY_COUNT (10) rows.
		historyQuery = historyDao.queryBuilder()
				.orderDesc(HistorySearchKeywordDao.Properties.Date)
				.limit(HISTORY_COUNT).build();
	}

	public static SearchPresenter create(SearchContract.SearchView view)
	{
		return new SearchPresenter(view);
	}

	@Override
	public void loadHotKeywords()
	{
		SearchApi api = createApi(SearchApi.class);
		api.loadHotKeywords().enqueue(new ApiCallback<SearchHotKeywordEntity>()
		{
			@Override
			public void onSuccess(Response<SearchHotKeywordEntity> response,
						  SearchHotKeywordEntity result)
			{
				view.showHotKeywords(toHotItems(result));
			}
		});
	}

	private List<HotItemType.SearchHotKeyword> toHotItems(SearchHotKeywordEntity result)
	{
		List<HotItemType.SearchHotKeyword> hotKeywords = new ArrayList<>();
		List<String> hots = result.getHot();
		// Keywords are packed two per row, so an odd count is padded with an empty string; for
		// example [a, b, c] becomes rows (a, b) and (c, ""), and an empty list gives no rows.
		if (hots.size() % 2 != 0)
		{
			hots.add("");
		}

		for (int i = 0; i < hots.size(); i += 2)
		{
			hotKeywords.add(new HotItemType.SearchHotKeyword(hots.get(i), hots.get(i + 1)));
		}

		return hotKeywords;
	}

	@Override
	public void loadHistory()
	{
		List<HistorySearchKeyword> list = historyQuery.list();
		if (ValidationUtils.isNotEmpty(list))
		{
			//第一个标记为fast状态
			list.get(0).setFast(true);

			for (int i = 1; i < list.size(); i++)
			{
				list.get(i).setFast(false);
			}
		}

		view.showHistory(list);
	}

	@Override
	public void saveKeyword(String keyword)
	{
		// deleteByKey(keyword) shows the keyword is the row key, so saving a keyword already in
		// history replaces its row with a new date, moving it to the top instead of duplicating
		// it.
		HistorySearchKeyword historySearchKeyword = new HistorySearchKeyword(keyword, new Date());
		historyDao.insertOrReplace(historySearchKeyword);
		loadHistory();
	}

	@Override
	public void deleteKeyword(String keyword)
	{
		historyDao.deleteByKey(keyword);
		loadHistory();
	}

	@Override
	public void clearHistory()
	{
		historyDao.deleteAll();
		loadHistory();
	}

	public static class SearchTitleEntity implements BaseEntity
	{
		private String title = "标题";

		public SearchTitleEntity(String title)
		{
			this.title = title;
		}

		public String getTitle()
		{
			return title;
		}

		public void setTitle(String title)
		{
			this.title = title;
		}
	}

	/**
	 * Marker entity with no data; its class alone makes the adapter pick the clear history row
	 * type.
	 */
	public static class SearchClearHistoryEntity implements BaseEntity
	{

	}
}
