/*
 * Provides the list row type that shows up to two hot search keywords in one row. createView
 * inflates the hot row layout, and bindViewHolder fills its two cells from a SearchHotKeyword.
 * Tapping either cell asks the listener for a search with that cell's text. SearchHotKeyword is
 * the per-row entity holding the two strings.
 */
package com.fenrenix.thestudio.search.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.search.SearchContract;
import com.fenrenix.thestudio.util.ValidationUtils;

public class HotItemType extends BaseItemBinder<BaseEntity> {

    public HotItemType(Listener listener) {
        super(listener);
    }

    @Override
    public int getType() {
        return SearchContract.TYPE_HOT;
    }


    @SuppressLint("InflateParams")
    @Override
    public View createView(Context context, int index, ViewGroup parent, LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.list_adapter_item_search_hot, null);
    }

    @Override
    public EntityAdapter.ViewHolder createViewHolder(View view) {
        return new ViewHolder(view, listener);
    }

    @Override
    public void bindViewHolder(Context context, EntityAdapter.ViewHolder holder, BaseEntity item) {
        // Items of any other class are skipped and leave both cells as they were.
        if (item instanceof SearchHotKeyword) {
            SearchHotKeyword keyword = (SearchHotKeyword) item;
            ViewHolder viewHolder = (ViewHolder) holder;
            // An empty keyword makes its cell INVISIBLE rather than GONE, so the cell keeps its
            // space and the other cell does not shift. For example, SearchHotKeyword("a", "")
            // shows "a" in the first cell and leaves a blank second slot.
            if (ValidationUtils.isNotEmpty(keyword.getItem1())) {
                viewHolder.mItem1.setText(keyword.getItem1());
                viewHolder.mItem1.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.mItem1.setVisibility(View.INVISIBLE);
            }
            // The second cell follows the same rule. Both branches set visibility, so a holder
            // never keeps an earlier state.
            if (ValidationUtils.isNotEmpty(keyword.getItem2())) {
                viewHolder.mItem2.setText(keyword.getItem2());
                viewHolder.mItem2.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.mItem2.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Holds one row's data as two keyword strings. The "" initial values are replaced by whatever
     * the constructor receives.
     */
    public static class SearchHotKeyword implements BaseEntity {
        private String item1 = "";
        private String item2 = "";

        public SearchHotKeyword(String item1, String item2) {
            this.item1 = item1;
            this.item2 = item2;
        }

        public String getItem1() {
            return item1;
        }

        public String getItem2() {
            return item2;
        }
    }

    public static class ViewHolder extends EntityAdapter.ViewHolder {
        @BindView(R.id.item1)
        TextView mItem1;
        @BindView(R.id.item2)
        TextView mItem2;

        public ViewHolder(View itemView, final Listener listener) {
            super(itemView, listener);
            // both keyword cells report the tapped text
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast holds because this one listener is attached only to mItem1 and
                    // mItem2, both TextViews. It reads whichever cell was tapped.
                    TextView textView = (TextView) v;
                    if (ValidationUtils.isNotNull(listener)) {
                        // Passes 1 as the first argument, where history rows pass 2, together with
                        // the tapped cell's text.
                        listener.onActionLegacy(1, getPosition(), SearchContract.ACTION_SEARCH, 0, textView.getText().toString());
                    }
                }
            };
            mItem1.setOnClickListener(clickListener);
            mItem2.setOnClickListener(clickListener);
        }
    }
}
