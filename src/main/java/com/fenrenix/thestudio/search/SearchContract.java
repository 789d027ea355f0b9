/*
 * Shared constants and the view and presenter pair for the suggestion screen. The TYPE_ values
 * select both a list section and a row type; the ACTION_ values are compared with the action that
 * reaches SearchFragment.onActionLegacy.
 */
package com.fenrenix.thestudio.search;

import com.fenrenix.thestudio.base.mvp.BasePresenter;
import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.ViewBindable;
import com.fenrenix.thestudio.core.db.table.HistorySearchKeyword;
import com.fenrenix.thestudio.search.item.HotItemType;

import java.util.List;

public interface SearchContract extends Marker
{

	int TYPE_HOT = 1;
	int TYPE_HISTORY = 2;
	int TYPE_CLEAR_HISTORY = 3;

	int TYPE_DEFAULT = 0;

	int ACTION_SEARCH = 1;
	int ACTION_DELETE = 2;
	int ACTION_CLEAR = 3;

	interface SearchView extends ViewBindable<Presenter>
	{
		void showHotKeywords(List<HotItemType.SearchHotKeyword> data);

		void showHistory(List<HistorySearchKeyword> data);
	}

	abstract class Presenter extends BasePresenter
	{

		public abstract void saveKeyword(String keyword);

		public abstract void loadHotKeywords();

		public abstract void deleteKeyword(String keyword);

		public abstract void loadHistory();

		public abstract void clearHistory();
	}
}
