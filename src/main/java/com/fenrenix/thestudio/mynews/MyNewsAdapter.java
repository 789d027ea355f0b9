/*
 * A ColumnAdapter for the my-news list, built from a context and an item listener, with null as
 * its third argument.
 */
package com.fenrenix.thestudio.mynews;

import android.content.Context;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.column.ColumnAdapter;

public class MyNewsAdapter extends ColumnAdapter {

    public MyNewsAdapter(Context context, Listener listener) {
        super(context, listener, null);
    }
}
