/*
 * Subclasses StandardGraphicProvider without changing its behaviour, except that getType reports
 * view type 0.
 */
package com.fenrenix.thestudio.newstopic.cell;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.widgets.componentview.adapter.StandardGraphicProvider;

public class TopicNewsAdapter extends StandardGraphicProvider
{

	public TopicNewsAdapter(Listener listener)
	{
		super(listener);
	}

	@Override
	public int getType()
	{
		return 0;
	}
}
