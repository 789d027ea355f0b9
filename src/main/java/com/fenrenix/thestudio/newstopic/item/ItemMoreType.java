/*
 * Renders and handles the more row that the topic presenter appends after a section flagged as
 * having more content. The row is built in code as a text button with a drawable background,
 * centred in a full-width row. A click reports action 11 to the shared listener with the row's
 * adapter position and the section ordinal stored in ItemMoreEntity.
 */
package com.fenrenix.thestudio.newstopic.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.util.NullSafe;
import com.fenrenix.thestudio.util.ValidationUtils;

public class ItemMoreType extends BaseItemBinder<BaseEntity>
{
	public ItemMoreType(Listener listener)
	{
		super(listener);
	}

	@Override
	public int getType()
	{
		return 11;
	}

	@SuppressWarnings("all")
	@Override
	public View createView(final Context context, int position, ViewGroup parent, LayoutInflater inflater)
	{
		// The button is 270x33 dp, centred in the row; despite its name, margin is the row's 73 dp
		// height.
		int width = (int) DisplayUtil.dpToPx(context, 270);
		int height = (int) DisplayUtil.dpToPx(context, 33);
		int margin = (int) DisplayUtil.dpToPx(context, 73);

		RelativeLayout relativeLayout = new RelativeLayout(context);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, margin);
		relativeLayout.setLayoutParams(params);

		TextView textView = new TextView(context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		textView.setTextColor(context.getResources().getColor(R.color.color_ff8100));
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundResource(R.drawable.shape_comment_more);
		RelativeLayout.LayoutParams textViewParam = new RelativeLayout.LayoutParams(width, height);
		textViewParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		textView.setLayoutParams(textViewParam);

		// The text must stay the first child, because ItemMoreHolder reads it with getChildAt(0).
		relativeLayout.addView(textView);
		return relativeLayout;
	}

	@Override
	public EntityAdapter.ViewHolder createViewHolder(View view)
	{
		return new ItemMoreHolder(view);
	}

	@Override
	public void bindViewHolder(final Context context, EntityAdapter.ViewHolder viewHolder, BaseEntity baseEntity)
	{
		// Any other entity leaves the recycled view's text and click handler as they were.
		if (!ValidationUtils.isNull(baseEntity) && baseEntity instanceof ItemMoreEntity)
		{
			final ItemMoreHolder itemMoreHolder = (ItemMoreHolder) viewHolder;
			final ItemMoreEntity entity = (ItemMoreEntity) baseEntity;
			// The label is a fixed resource; the entity's title is not shown.
			itemMoreHolder.titleView.setText(context.getResources().getText(R.string.more));
			itemMoreHolder.titleView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Uses the same number as getType. getPosition is read at click time, so the
					// reported position follows later list changes; topicIndex is widened to the
					// long parameter.
					listener.onActionLegacy(11,
						itemMoreHolder.getPosition(),
						entity.getTopicIndex(),
						0,
						"");
				}
			});
		}
	}


	public static class ItemMoreHolder extends EntityAdapter.ViewHolder
	{
		TextView titleView;

		public ItemMoreHolder(View itemView)
		{
			super(itemView, null);
			titleView = (TextView) ((RelativeLayout) itemView).getChildAt(0);
		}
	}

	/**
	 * Built by the presenter from a section: topicId is the section id, topicIndex its ordinal and
	 * titleIndex the position of its title row.
	 */
	public static class ItemMoreEntity implements BaseEntity
	{
		private long topicId;
		private int topicIndex;
		private int titleIndex;
		private String title;

		public ItemMoreEntity(long topicId, int topicIndex, int titleIndex, String title)
		{
			this.topicId = topicId;
			this.topicIndex = topicIndex;
			this.titleIndex = titleIndex;
			this.title = title;
		}

		public long getTopicId()
		{
			return topicId;
		}

		public void setTopicId(long topicId)
		{
			this.topicId = topicId;
		}

		public int getTopicIndex()
		{
			return topicIndex;
		}

		public void setTopicIndex(int topicIndex)
		{
			this.topicIndex = topicIndex;
		}

		public String getTitle()
		{
			return NullSafe.nullToEmpty(title);
		}

		public void setTitle(String title)
		{
			this.title = title;
		}

		public int getTitleIndex()
		{
			return titleIndex;
		}

		public void setTitleIndex(int titleIndex)
		{
			this.titleIndex = titleIndex;
		}
	}

}
