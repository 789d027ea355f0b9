/*
 * Renders the topic header row: a top image, an optional description and a three-column grid of
 * section titles. The grid adapter and the expanded flag belong to the binder rather than to a
 * row, so every header it binds shares them. More than nine topics are first shown as eight plus a
 * placeholder with index -1. A tap on any cell reports action 9 with that cell's index to the
 * shared listener. The first tap also switches the grid to the full list for good.
 */
package com.fenrenix.thestudio.newstopic.item;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.newstopic.TopicGridAdapter;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.util.NullSafe;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

import java.util.ArrayList;
import java.util.List;

public class TopicHeaderType extends BaseItemBinder<BaseEntity>
{
	/**
	 * Held per binder, not per row. Each holder's grid is set up the first time it is bound, and
	 * the data and listener are refreshed from the entity on every bind.
	 */
	private TopicGridAdapter gridAdapter;
	/**
	 * Once set, it stays true, so later binds of any header show the full list.
	 */
	private boolean expanded = false;

	public TopicHeaderType(Listener listener)
	{
		super(listener);
	}

	@Override
	public int getType()
	{
		return 9;
	}

	@SuppressWarnings("all")
	@Override
	public View createView(final Context context, int position, ViewGroup parent, LayoutInflater inflater)
	{
		// Inflated without a parent, so the root's layout_ attributes from the XML are ignored.
		return inflater.inflate(R.layout.list_adapter_header_topic, null);
	}

	@Override
	public EntityAdapter.ViewHolder createViewHolder(View view)
	{
		return new TopicHeaderHolder(view);
	}

	@Override
	public void bindViewHolder(final Context context, EntityAdapter.ViewHolder viewHolder, BaseEntity baseEntity)
	{
		if (baseEntity instanceof TopicHeaderEntity)
		{
			TopicHeaderHolder topicHeaderHolder = (TopicHeaderHolder) viewHolder;
			TopicHeaderEntity entity = (TopicHeaderEntity) baseEntity;
			// The description goes into mTitle; the entity's own title is not displayed here.
			if (ValidationUtils.isNotEmpty(entity.getTopInfo()))
			{
				topicHeaderHolder.mTitle.setText(entity.getTopInfo());
				topicHeaderHolder.mTitle.setVisibility(View.VISIBLE);
			}
			else
				topicHeaderHolder.mTitle.setVisibility(View.GONE);
			topicHeaderHolder.mTop.setImageURI(entity.getTopImg(), ImageSizes.SIZE_750X300);
			int gridSpace = (int) DisplayUtil.dpToPx(context, 102);
			int space = (int) DisplayUtil.dpToPx(context, 10);
			if (gridAdapter == null)
				gridAdapter = new TopicGridAdapter(context);
			// The layout manager and spacing are set only when the holder's grid is not yet on
			// this adapter; adding the decoration on every rebind would stack spacing each time.
			if (topicHeaderHolder.mGrid.getAdapter() != gridAdapter)
			{
				topicHeaderHolder.mGrid.setLayoutManager(new GridLayoutManager(context, 3));
				topicHeaderHolder.mGrid.addItemDecoration(new TopicHeaderSpaceDecoration(space, space));
				topicHeaderHolder.mGrid.setAdapter(gridAdapter);
			}
				// Data and listener are refreshed on each bind, so the callback captures the
				// entity bound most recently.
				gridAdapter.setData(expanded ? entity.getTopics() : trimTopics(entity.getTopics()));
				gridAdapter.setListener(new Listener()
				{
					@Override
					public void onActionLegacy(int actionId, int viewType, long param1, int param2, String param3)
					{
						// The grid adapter's second argument is used as the cell position. The
						// reported value is that cell's index: the presenter's title row position,
						// or -1 for the placeholder.
						listener.onActionLegacy(9, viewType, 0, gridAdapter.getEntity(viewType).getIndex(), "");
						// the first tap swaps the trimmed list for the full one
						if (!expanded)
						{
							gridAdapter.setData(entity.getTopics());
							expanded = true;
						}
					}

					@Override
					public void onAction(int action, int arg, EntityAdapter.ViewHolder viewHolder)
					{

					}
				});
		}
	}

	/**
	 * Works on a copy, so the entity's list, which the presenter shares with other headers, is
	 * untouched. Up to nine topics pass through whole; from ten on, only the first eight are kept
	 * plus the placeholder. For example, 12 topics give 9 cells, three full rows of three.
	 */
	private List<TopicHeaderTitleEntity> trimTopics(List<TopicHeaderTitleEntity> list)
	{
		List<TopicHeaderTitleEntity> headerTitleEntities = new ArrayList<>();
		headerTitleEntities.addAll(list);
		if (ValidationUtils.isNotEmpty(headerTitleEntities) && headerTitleEntities.size() > 9)
		{
			headerTitleEntities = headerTitleEntities.subList(0, 8);
			headerTitleEntities.add(new TopicHeaderTitleEntity(-1, "加载更多"));
		}
		return headerTitleEntities;
	}

	/**
	 * Adds top, left and right spacing around each cell and none below it.
	 */
	public class TopicHeaderSpaceDecoration extends RecyclerView.ItemDecoration
	{
		private final int verticalSpaceHeight;
		private final int horizontalSpaceWidth;

		public TopicHeaderSpaceDecoration(int verticalSpaceHeight, int horizontalSpaceWidth)
		{
			this.verticalSpaceHeight = verticalSpaceHeight;
			this.horizontalSpaceWidth = horizontalSpaceWidth;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
		{
			outRect.top = verticalSpaceHeight;
			outRect.left = horizontalSpaceWidth;
			outRect.right = horizontalSpaceWidth;
		}
	}

	public static class TopicHeaderHolder extends EntityAdapter.ViewHolder
	{
		@BindView(R.id.top)
		NetImageView mTop;
		@BindView(R.id.title)
		TextView mTitle;
		@BindView(R.id.grid)
		RecyclerView mGrid;

		public TopicHeaderHolder(View itemView)
		{
			super(itemView, null);
		}
	}

	public static class TopicHeaderEntity implements BaseEntity
	{
		private String title;
		private String topImg;
		private String topInfo;
		private List<TopicHeaderTitleEntity> topics;

		public String getTitle()
		{
			return NullSafe.nullToEmpty(title);
		}

		public void setTitle(String title)
		{
			this.title = title;
		}

		public String getTopImg()
		{
			return NullSafe.nullToEmpty(topImg);
		}

		public void setTopImg(String topImg)
		{
			this.topImg = topImg;
		}

		public String getTopInfo()
		{
			return NullSafe.nullToEmpty(topInfo);
		}

		public void setTopInfo(String topInfo)
		{
			this.topInfo = topInfo;
		}

		public List<TopicHeaderTitleEntity> getTopics()
		{
			return NullSafe.nullToEmptyList(topics);
		}

		public void setTopics(List<TopicHeaderTitleEntity> topics)
		{
			this.topics = topics;
		}
	}

	/**
	 * One grid cell: index is the title row position set by the presenter, or -1 for the
	 * placeholder, and info is its label.
	 */
	public static class TopicHeaderTitleEntity implements BaseEntity
	{
		private int index;
		private String info;

		public TopicHeaderTitleEntity(int index, String info)
		{
			this.index = index;
			this.info = info;
		}

		public int getIndex()
		{
			return index;
		}

		public void setIndex(int index)
		{
			this.index = index;
		}

		public String getInfo()
		{
			return NullSafe.nullToEmpty(info);
		}

		public void setInfo(String info)
		{
			this.info = info;
		}
	}

}
