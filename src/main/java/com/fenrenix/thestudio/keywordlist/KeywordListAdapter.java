/*
 * Keyword results reuse ColumnAdapter unchanged, passing the context and listener and null for the
 * third constructor argument.
 */
package com.fenrenix.thestudio.keywordlist;

import android.content.Context;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.column.ColumnAdapter;

public class KeywordListAdapter extends ColumnAdapter {

    public KeywordListAdapter(Context context, Listener listener) {
        super(context, listener, null);
    }

}
