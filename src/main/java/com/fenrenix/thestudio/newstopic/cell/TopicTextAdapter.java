/*
 * Subclasses AtlasAdapter without changing its behaviour, except that getType reports view type 2.
 */
package com.fenrenix.thestudio.newstopic.cell;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.widgets.componentview.adapter.AtlasAdapter;

public class TopicTextAdapter extends AtlasAdapter
{

	public TopicTextAdapter(Listener listener)
	{
		super(listener);
	}

	@Override
	public int getType()
	{
		return 2;
	}
}
