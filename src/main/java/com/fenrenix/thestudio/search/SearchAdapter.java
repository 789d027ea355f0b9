/*
 * List adapter for the suggestion screen that draws hot keyword rows, history entries, section
 * titles and a clear history row, each through its own registered item type. Storage is delegated
 * to a SearchEntityStore proxy, and the row type is chosen from the entity's class.
 */
package com.fenrenix.thestudio.search;

import android.content.Context;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.base.adapter.MultiTypeAdapter;
import com.fenrenix.thestudio.core.db.table.HistorySearchKeyword;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.search.item.ClearHistoryItemType;
import com.fenrenix.thestudio.search.item.HistoryItemType;
import com.fenrenix.thestudio.search.item.HotItemType;
import com.fenrenix.thestudio.search.item.TitleItemType2;

import java.util.List;

public class SearchAdapter extends MultiTypeAdapter<BaseEntity>
{

	public SearchAdapter(Context context, Listener listener)
	{
		super(context);

		registerItemTypes(context, listener);
	}

	private void registerItemTypes(Context context, Listener listener)
	{
		addTypeAdapter(new HotItemType(listener));
		addTypeAdapter(new HistoryItemType(listener));
		addTypeAdapter(new TitleItemType2(listener));
		addTypeAdapter(new ClearHistoryItemType(listener));

		setProxy(new SearchEntityStore());
	}

	@Override
	public void setData(List<? extends BaseEntity> data, int type)
	{
		// Replaces only the section named by type in the store, then redraws the whole list.
		proxy.setItems(data, type);
		notifyDataSetChanged();
	}

	@Override
	public int getItemType(int position)
	{
		// Titles and entities of any class not matched below keep TYPE_DEFAULT.
		int type = SearchContract.TYPE_DEFAULT;
		BaseEntity entity = getItemAt(position);
		if (entity instanceof SearchPresenter.SearchTitleEntity)
		{
			// titles keep the default type
		}
		else if(entity instanceof HotItemType.SearchHotKeyword)
		{
			type = SearchContract.TYPE_HOT;
		}
		else if(entity instanceof HistorySearchKeyword)
		{
			type = SearchContract.TYPE_HISTORY;
		}
		else if(entity instanceof SearchPresenter.SearchClearHistoryEntity)
		{
			type = SearchContract.TYPE_CLEAR_HISTORY;
		}
		return type;
	}
}
