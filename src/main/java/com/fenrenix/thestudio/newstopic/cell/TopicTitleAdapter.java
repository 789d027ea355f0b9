/*
 * Subclasses NoImageNewsAdapter without changing its behaviour, except that getType reports view
 * type 6.
 */
package com.fenrenix.thestudio.newstopic.cell;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.widgets.componentview.adapter.NoImageNewsAdapter;

public class TopicTitleAdapter extends NoImageNewsAdapter
{

	public TopicTitleAdapter(Listener listener)
	{
		super(listener);
	}

	@Override
	public int getType()
	{
		return 6;
	}
}
