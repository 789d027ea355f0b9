/*
 * Subclasses VideoProvider without changing its behaviour, except that getType reports view type
 * 5.
 */
package com.fenrenix.thestudio.newstopic.cell;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.widgets.componentview.adapter.VideoProvider;

public class TopicAdAdapter extends VideoProvider
{

	public TopicAdAdapter(Listener listener)
	{
		super(listener);
	}

	@Override
	public int getType()
	{
		return 5;
	}
}
