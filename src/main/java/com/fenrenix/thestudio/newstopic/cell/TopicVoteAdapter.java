/*
 * Subclasses InteractAdapter without changing its behaviour, except that getType reports view type
 * 4.
 */
package com.fenrenix.thestudio.newstopic.cell;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.widgets.componentview.adapter.InteractAdapter;

public class TopicVoteAdapter extends InteractAdapter
{

	public TopicVoteAdapter(Listener listener)
	{
		super(listener);
	}

	@Override
	public int getType()
	{
		return 4;
	}
}
