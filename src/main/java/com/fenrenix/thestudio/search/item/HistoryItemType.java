/*
 * Provides the list row type for one saved search keyword. createView inflates the history row
 * layout and createViewHolder wraps it in a ViewHolder whose text, delete icon and top divider
 * come from view binding. bindViewHolder copies a HistorySearchKeyword into those views. Tapping
 * the row requests a search and tapping the icon requests a delete, each reporting the position
 * and shown text to the construction-time listener.
 */
package com.fenrenix.thestudio.search.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.db.table.HistorySearchKeyword;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.search.SearchContract;
import com.fenrenix.thestudio.util.ValidationUtils;

public class HistoryItemType extends BaseItemBinder<BaseEntity> {

    public HistoryItemType(Listener listener) {
        super(listener);
    }

    @Override
    public int getType() {
        return SearchContract.TYPE_HISTORY;
    }


    @SuppressLint("InflateParams")
    @Override
    public View createView(Context context, int index, ViewGroup parent, LayoutInflater layoutInflater) {
        // With a null parent, the root's layout_* attributes are not resolved against a parent,
        // hence the lint suppression.
        return layoutInflater.inflate(R.layout.list_adapter_item_search_history, null);
    }

    @Override
    public EntityAdapter.ViewHolder createViewHolder(View view) {
        return new ViewHolder(view, listener);
    }

    @Override
    public void bindViewHolder(Context context, EntityAdapter.ViewHolder holder, BaseEntity item) {
        // Items of any other class are ignored and leave the views unchanged.
        if (item instanceof HistorySearchKeyword) {
            HistorySearchKeyword keyword = (HistorySearchKeyword) item;
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.mText.setText(keyword.getText());
            // Both branches set the divider, so its state never depends on an earlier bind. GONE
            // also removes the divider's space from the row.
            if (keyword.isFast()) {
                viewHolder.mTopDivider.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.mTopDivider.setVisibility(View.GONE);
            }
        }
    }

    public static class ViewHolder extends EntityAdapter.ViewHolder {
        @BindView(R.id.text)
        TextView mText;
        @BindView(R.id.delete)
        ImageView mDelete;
        @BindView(R.id.top_divider)
        View mTopDivider;

        public ViewHolder(View itemView, final Listener listener) {
            // mDelete is dereferenced right after super returns, so the bound fields must already
            // be set by then.
            super(itemView, listener);
            // action 1: the keyword row was tapped
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ValidationUtils.isNotNull(listener)) {
                        // Sends the text currently displayed, which is whatever the last bind put
                        // there.
                        listener.onActionLegacy(2, getPosition(), SearchContract.ACTION_SEARCH, 0, mText.getText().toString());
                    }
                }
            });

            // action 2: the delete button was tapped
            mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onActionLegacy(2, getPosition(), SearchContract.ACTION_DELETE, 0, mText.getText().toString());
                }
            });
        }
    }
}
