/*
 * Column adapter for the recommended list, built with the given listener and null as the third
 * argument.
 */
package com.fenrenix.thestudio.recommendlist;

import android.content.Context;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.column.ColumnAdapter;

public class RecommendListAdapter extends ColumnAdapter {
    public RecommendListAdapter(Context context, Listener listener) {
        super(context, listener, null);
    }
}
