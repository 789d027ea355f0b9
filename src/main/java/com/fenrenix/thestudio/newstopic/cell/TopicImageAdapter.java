/*
 * Subclasses AdAdapter without changing its behaviour, except that getType reports view type 7.
 */
package com.fenrenix.thestudio.newstopic.cell;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.widgets.componentview.adapter.AdAdapter;

public class TopicImageAdapter extends AdAdapter
{

	public TopicImageAdapter(Listener listener)
	{
		super(listener);
	}

	@Override
	public int getType()
	{
		return 7;
	}
}
