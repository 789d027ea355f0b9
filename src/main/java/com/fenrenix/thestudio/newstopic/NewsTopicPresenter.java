/*
 * Loads one topic page through NewsApi and flattens the nested response into a single list of row
 * entities for the view. The list holds a header row, then for each section a title row, its child
 * rows and, when flagged, a more row. The constructor wires the presenter into the view, and the
 * request callbacks then drive onLoadStart, onLoadFinish, showError and showItems. items,
 * titleList, the counters and cursor live on the presenter and nothing here clears them. Each
 * successful load therefore appends another header and its sections, re-sends the whole list, and
 * carries cursor into the next request.
 */
package com.fenrenix.thestudio.newstopic;

import retrofit2.Response;

import com.fenrenix.thestudio.core.api.NewsApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;
import com.fenrenix.thestudio.core.model.entity.NewsTopicChildItemEntity;
import com.fenrenix.thestudio.core.model.entity.NewsTopicEntity;
import com.fenrenix.thestudio.core.model.entity.NewsTopicItemEntity;
import com.fenrenix.thestudio.core.model.entity.NewsTopicVoteItemEntity;
import com.fenrenix.thestudio.newstopic.item.ItemMoreType;
import com.fenrenix.thestudio.newstopic.item.ItemTitleType;
import com.fenrenix.thestudio.newstopic.item.TopicHeaderType;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

class NewsTopicPresenter extends NewsTopicContract.BasePresenter
{
	private NewsTopicContract.CommentView view;

	private ApiCall<NewsTopicEntity> request;

	private NewsApi api;
	private List<BaseEntity> items = new ArrayList<>();
	private List<TopicHeaderType.TopicHeaderTitleEntity> titleList = new ArrayList<>();
	/**
	 * Position in items of the most recently added row; starting at -1 makes the first header row
	 * position 0.
	 */
	private int titleCounter = -1;
	private int titleIndexCounter = -1;
	/**
	 * Number of sections in the current response, shown as the total on each title row.
	 */
	private int itemCount = 0;
	private int page = 1;
	private int pageSize = 20;
	/**
	 * Zero for the first request; afterwards, the lsc value of the last successful response.
	 */
	private long cursor = 0;

	private NewsTopicPresenter(NewsTopicContract.CommentView view)
	{
		this.view = view;
		this.view.setPresenter(this);
	}

	public static NewsTopicPresenter create(NewsTopicContract.CommentView view)
	{
		return new NewsTopicPresenter(view);
	}

	@Override
	public void loadTopic(long topicId)
	{
		if (ValidationUtils.isNull(api))
			api = createApi(NewsApi.class);
		// Kept in a field so cancelRequest can cancel the latest request; each call replaces the
		// reference.
		request = api.getSubjectTopic(page, pageSize, topicId, cursor);
		request.enqueue(new ApiCallback<NewsTopicEntity>()
			{
				@Override
				public void onSuccess(Response<NewsTopicEntity> response, NewsTopicEntity entity)
				{
					cursor = entity.getLsc();
					bindResult(entity);
				}

				@Override
				public void onError(int errorCode, int httpCode, String errMsg)
				{
					super.onError(errorCode, httpCode, errMsg);
					view.showError(errorCode, httpCode, errMsg);
				}

				@Override
				public void onStart()
				{
					super.onStart();
					view.onLoadStart();
				}

				@Override
				public void onFinish()
				{
					super.onFinish();
					view.onLoadFinish();
				}
			});
	}

	@Override
	public void cancelRequest()
	{
		super.cancelRequest();
		if (request != null)
			request.cancel();
	}

	private void bindResult(NewsTopicEntity entity)
	{
		// Example: three entries, one of them a style 8 entry with content, give 3 here, then 2
		// once that entry is reached; title rows bound before it still get 3.
		itemCount = entity.getItems().size();
		titleCounter++;
		TopicHeaderType.TopicHeaderEntity headerEntity = new TopicHeaderType.TopicHeaderEntity();
		items.add(headerEntity);
		if (ValidationUtils.isNotEmpty(entity.getItems()))
		{
			for (int i = 0; i < entity.getItems().size(); i++)
			{
				NewsTopicItemEntity listItemEntity = entity.getItems().get(i);
				if (ValidationUtils.isNotNull(listItemEntity))
				{
					// style 8 carries the header image and description
					if (listItemEntity.getStyleType() == 8)
					{
						if (ValidationUtils.isNotEmpty(listItemEntity.getItemList()))
						{
							itemCount--;
							// Requires the first child to be a NewsTopicChildItemEntity; any other
							// type throws ClassCastException.
							NewsTopicChildItemEntity topicEntity = (NewsTopicChildItemEntity) listItemEntity.getItemList().get(0);
							headerEntity.setTopImg(topicEntity.getImgUrl());
							headerEntity.setTitle(topicEntity.getTitle());
							headerEntity.setTopInfo(topicEntity.getDescrib());
						}
					}
					else
						bindItem(listItemEntity);
				}
			}
			headerEntity.setTopics(titleList);
		}
		view.showItems(items);
	}

	/**
	 * Adds one section while keeping titleCounter equal to the position of the last row added; a
	 * section with no children adds nothing and changes no counter. Example on a fresh presenter:
	 * the header is at 0, and section A has two children with more set. This gives the title at 1,
	 * children at 2 and 3 (both with titleIndex 1) and the more row at 4, and titleList gets (1,
	 * A).
	 */
	private void bindItem(NewsTopicItemEntity listItemEntity)
	{
		if (!ValidationUtils.isEmpty(listItemEntity.getItemList()))
		{
			titleCounter++;
			titleIndexCounter++;
			int index = titleCounter;
			titleList.add(new TopicHeaderType.TopicHeaderTitleEntity(titleCounter, listItemEntity.getTitle()));
			items.add(new ItemTitleType.ItemTitleEntity(listItemEntity.getTitle(), titleIndexCounter, itemCount));
			for (int j = 0; j < listItemEntity.getItemList().size(); j++)
			{
				NewsListItemEntity newsListItemEntity = listItemEntity.getItemList().get(j);
				if (ValidationUtils.isNotNull(newsListItemEntity))
				{
					if (j == listItemEntity.getItemList().size() - 1)
						newsListItemEntity.setLast(true);
					// Children of any other type add no row, yet the counter below still advances
					// for them.
					if (newsListItemEntity instanceof NewsTopicChildItemEntity)
					{
						((NewsTopicChildItemEntity) newsListItemEntity).setTitleIndex(index);
						items.add((NewsTopicChildItemEntity) newsListItemEntity);
					}
					else if (newsListItemEntity instanceof NewsTopicVoteItemEntity)
					{
						((NewsTopicVoteItemEntity) newsListItemEntity).setTitleIndex(index);
						items.add((NewsTopicVoteItemEntity) newsListItemEntity);
					}
					titleCounter++;
				}
			}
			//是否有更多
			if (listItemEntity.getMore() == 1)
			{
				titleCounter++;
				items.add(new ItemMoreType.ItemMoreEntity(listItemEntity.getId(), titleIndexCounter, index, listItemEntity.getTitle()));
			}
		}
	}
}
