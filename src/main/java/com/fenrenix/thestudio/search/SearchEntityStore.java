/*
 * Holds the suggestion list's two sections, hot keywords first and history after, and maps flat
 * list positions onto them.
 */
package com.fenrenix.thestudio.search;

import com.fenrenix.thestudio.AllApplication;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.ItemProxy;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchEntityStore implements ItemProxy<BaseEntity>
{
	private List<BaseEntity> hotEntities;
	private List<BaseEntity> historyEntities;

	public SearchEntityStore()
	{
		hotEntities = new ArrayList<>();
		historyEntities = new ArrayList<>();
	}

	@Override
	public void setItems(List<? extends BaseEntity> data, final int type)
	{
		// A non-empty hot section gets a title entity at index 0, and a non-empty history section
		// gets a clear history entity at the end; an empty list adds no marker, so its section
		// takes no rows.
		if (type == SearchContract.TYPE_HOT)
		{
			hotEntities.clear();
			hotEntities.addAll(data);
			if (hotEntities.size() > 0)
			{
				hotEntities.add(0, new SearchPresenter.SearchTitleEntity(AllApplication.getAppContext()
																			   .getString(R.string.hot_search_keyword_title)));
			}
		}
		else if (type == SearchContract.TYPE_HISTORY)
		{
			historyEntities.clear();
			historyEntities.addAll(data);
			if (historyEntities.size() > 0)
			{
				historyEntities.add(new SearchPresenter.SearchClearHistoryEntity());
			}
		}
	}

	@Override
	public void setItem(BaseEntity data, int type)
	{
		// Appends without adding title or clear markers; any other type is ignored.
		if (type == SearchContract.TYPE_HOT)
		{
			hotEntities.add(data);
		}
		else if (type == SearchContract.TYPE_HISTORY)
		{
			historyEntities.add(data);
		}
	}

	@Override
	public void addItems(List<? extends BaseEntity> data, int type)
	{
		if (type == SearchContract.TYPE_HOT)
		{
			hotEntities.addAll(data);
		}
		else if (type == SearchContract.TYPE_HISTORY)
		{
			historyEntities.addAll(data);
		}
	}

	@Override
	public int size()
	{
		return hotEntities.size() + historyEntities.size();
	}

	@Override
	public BaseEntity getItemAt(int position)
	{
		BaseEntity entity = null;
		// Example: 2 hot rows plus the title give 3 hot entries, and 4 keywords plus the clear row
		// give 5, so size is 8; position 3 maps to history index 0, and position 8 or more returns
		// null.
		if (position < hotEntities.size())
		{
			entity = hotEntities.get(position);
		}
		else if (position < size())
		{
			entity = historyEntities.get(position - hotEntities.size());
		}

		return entity;
	}

	@Override
	public List<BaseEntity> getItems()
	{
		List<BaseEntity> items = new ArrayList<>();
		items.addAll(hotEntities);
		items.addAll(historyEntities);

		return items;
	}
}
