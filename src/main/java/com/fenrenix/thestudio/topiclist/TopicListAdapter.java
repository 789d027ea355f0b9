/*
 * Column list adapter for topic rows; it forwards the click listener to ColumnAdapter and passes
 * null as its third argument.
 */
package com.fenrenix.thestudio.topiclist;

import android.content.Context;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.column.ColumnAdapter;

public class TopicListAdapter extends ColumnAdapter {
	public TopicListAdapter(Context context, Listener mListener) {
		super(context, mListener, null);
	}
}
