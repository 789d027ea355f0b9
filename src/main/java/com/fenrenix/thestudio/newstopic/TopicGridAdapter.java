/*
 * RecyclerView adapter for the section-title grid in the topic header. setData swaps in the list
 * and redraws, onCreateViewHolder builds each cell in code as a 30dp single-line TextView, and
 * onBindViewHolder shows the entity's info. A click reads the holder's current adapter position
 * and sends it, with the cell text, to the listener as action 9.
 */
package com.fenrenix.thestudio.newstopic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.newstopic.item.TopicHeaderType;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of section titles in the topic header. A tapped cell reports its grid position as the
 * second argument of onActionLegacy.
 */
public class TopicGridAdapter extends RecyclerView.Adapter<TopicGridAdapter.GridHolder>
{
	private Context context;
	/**
	 * Starts as an empty list, so getItemCount works before setData is called.
	 */
	private List<TopicHeaderType.TopicHeaderTitleEntity> data = new ArrayList<>();
	/**
	 * Optional: clicks are dropped until setListener is called.
	 */
	private Listener listener;

	public TopicGridAdapter(Context context)
	{
		this.context = context;
	}

	public void setData(List<TopicHeaderType.TopicHeaderTitleEntity> data)
	{
		// Keeps the caller's list itself rather than a copy, and expects it non-null because
		// getItemCount calls size on it.
		this.data = data;
		notifyDataSetChanged();
	}

	public void setListener(Listener listener)
	{
		this.listener = listener;
	}

	public TopicHeaderType.TopicHeaderTitleEntity getEntity(int position)
	{
		return data.get(position);
	}

	@Override
	public GridHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		TextView textView = new TextView(context);
		// Fills the cell's width and fixes its height at 30dp converted to pixels.
		textView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
			(int) DisplayUtil.dpToPx(context, 30)));
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		textView.setTextColor(context.getResources().getColor(R.color.color_333333));
		textView.setBackgroundResource(R.color.color_f4f4f4);
		// Long titles stay on one line and are cut with an ellipsis at the end.
		textView.setSingleLine();
		textView.setEllipsize(TextUtils.TruncateAt.END);
		return new GridHolder(textView);
	}

	@Override
	public void onBindViewHolder(GridHolder holder, int position)
	{
		holder.textView.setText(data.get(position).getInfo());
	}

	@Override
	public int getItemCount()
	{
		return data.size();
	}

	class GridHolder extends RecyclerView.ViewHolder
	{
		TextView textView;

		GridHolder(View itemView)
		{
			super(itemView);
			textView = (TextView) itemView;
			// The listener is attached once per holder, not per bind, so it reads the position at
			// tap time.
			itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (ValidationUtils.isNotNull(listener))
					{
						// getAdapterPosition gives the cell's position now, which stays correct
						// after the data changes without the holder being rebound.
						int position = getAdapterPosition();
						// Sends action 9 with the grid position and the cell text; id and arg are
						// 0.
						listener.onActionLegacy(9, position, 0, 0, getEntity(position).getInfo());
					}
				}
			});
		}
	}
}
