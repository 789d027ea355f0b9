/*
 * Subclasses BigImageGraphicAdapter without changing its behaviour, except that getType reports
 * view type 1.
 */
package com.fenrenix.thestudio.newstopic.cell;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.widgets.componentview.adapter.BigImageGraphicAdapter;

public class TopicSingleAdapter extends BigImageGraphicAdapter
{

	public TopicSingleAdapter(Listener listener)
	{
		super(listener);
	}

	@Override
	public int getType()
	{
		return 1;
	}
}
