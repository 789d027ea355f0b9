/*
 * Subclasses VoteImageProvider without changing its behaviour, except that getType reports view
 * type 8.
 */
package com.fenrenix.thestudio.newstopic.cell;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.widgets.componentview.adapter.VoteImageProvider;

public class TopicHeaderAdapter extends VoteImageProvider
{

	public TopicHeaderAdapter(Listener listener)
	{
		super(listener);
	}

	@Override
	public int getType()
	{
		return 8;
	}
}
