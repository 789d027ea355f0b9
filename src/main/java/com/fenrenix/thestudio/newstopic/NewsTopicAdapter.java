/*
 * Row adapter for the topic page, built on MultiTypeEntityAdapter. The constructor registers one
 * type adapter per kind of cell, all sharing the page's Listener. getItemType maps each row's
 * class, and for news its style type, to the cell numbers that NewsTopicActivity.onActionLegacy
 * switches on.
 */
package com.fenrenix.thestudio.newstopic;

import android.content.Context;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.base.adapter.MultiTypeEntityAdapter;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;
import com.fenrenix.thestudio.newstopic.cell.TopicAdAdapter;
import com.fenrenix.thestudio.newstopic.cell.TopicHeaderAdapter;
import com.fenrenix.thestudio.newstopic.cell.TopicImageAdapter;
import com.fenrenix.thestudio.newstopic.cell.TopicListAdapter;
import com.fenrenix.thestudio.newstopic.cell.TopicNewsAdapter;
import com.fenrenix.thestudio.newstopic.cell.TopicSingleAdapter;
import com.fenrenix.thestudio.newstopic.cell.TopicTextAdapter;
import com.fenrenix.thestudio.newstopic.cell.TopicTitleAdapter;
import com.fenrenix.thestudio.newstopic.cell.TopicVoteAdapter;
import com.fenrenix.thestudio.newstopic.item.ItemMoreType;
import com.fenrenix.thestudio.newstopic.item.ItemTitleType;
import com.fenrenix.thestudio.newstopic.item.TopicHeaderType;
import com.fenrenix.thestudio.widgets.componentview.adapter.DefaultAdapter;

/**
 * Rows of a topic page: the cells 0-8 for the news and vote styles, 9 the header, 10 a section
 * title and 11 a section's "more" row.
 */
public class NewsTopicAdapter extends MultiTypeEntityAdapter<BaseEntity>
{
	public NewsTopicAdapter(Context context, Listener listener)
	{
		super(context);
		// Thirteen type adapters are registered, each handed the same listener, so all row actions
		// reach one place.
		addTypeAdapter(new DefaultAdapter(listener));
		addTypeAdapter(new TopicNewsAdapter(listener));
		addTypeAdapter(new TopicSingleAdapter(listener));
		addTypeAdapter(new TopicTextAdapter(listener));
		addTypeAdapter(new TopicListAdapter(listener));
		addTypeAdapter(new TopicVoteAdapter(listener));
		addTypeAdapter(new TopicAdAdapter(listener));
		addTypeAdapter(new TopicTitleAdapter(listener));
		addTypeAdapter(new TopicImageAdapter(listener));
		addTypeAdapter(new TopicHeaderAdapter(listener));
		addTypeAdapter(new TopicHeaderType(listener));
		addTypeAdapter(new ItemTitleType(listener));
		addTypeAdapter(new ItemMoreType(listener));
	}

	/**
	 * News style types map to the cells as in ColumnAdapter: 1 standard, 3 big image, 2 atlas,
	 * 7 vote choice, 9 interact, 5/6 video and live, 11 text only, 10 ad, 12 vote with images.
	 */
	@Override
	public int getItemType(int position)
	{
		BaseEntity item = getItemAt(position);
		// Header, section title and "more" rows are recognised by class before news rows are
		// looked at.
		if (item instanceof TopicHeaderType.TopicHeaderEntity)
		{
			return 9;
		}
		else if (item instanceof ItemTitleType.ItemTitleEntity)
		{
			return 10;
		}
		else if (item instanceof ItemMoreType.ItemMoreEntity)
		{
			return 11;
		}
		else if (item instanceof NewsListItemEntity)
		{
			// Example: a news row with style 7 returns 3, which NewsTopicActivity treats as a vote
			// row and sends through votePresenter. Styles 5 and 6 share cell 5, and the tapped
			// row's arg then tells the two apart.
			switch (((NewsListItemEntity) item).getStyleType())
			{
				case 1:
					return 0;
				case 3:
					return 1;
				case 2:
					return 2;
				case 7:
					return 3;
				case 9:
					return 4;
				case 5:
				case 6:
					return 5;
				case 11:
					return 6;
				case 10:
					return 7;
				case 12:
					return 8;
			}
		}
		// Reached for unlisted news styles, such as 4 or 8, and for any other entity class. Such
		// rows get no cell type from this adapter.
		return IGNORE_ITEM_VIEW_TYPE;
	}
}
