/*
 * Subclasses VoteChooseProvider without changing its behaviour, except that getType reports view
 * type 3.
 */
package com.fenrenix.thestudio.newstopic.cell;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.widgets.componentview.adapter.VoteChooseProvider;

public class TopicListAdapter extends VoteChooseProvider
{

	public TopicListAdapter(Listener listener)
	{
		super(listener);
	}

	@Override
	public int getType()
	{
		return 3;
	}
}
