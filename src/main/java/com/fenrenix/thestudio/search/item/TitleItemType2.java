/*
 * Provides the list row type for a section title, built in code as a centered bold TextView and
 * filled from a SearchPresenter.SearchTitleEntity. Its type id is SearchContract.TYPE_DEFAULT. Its
 * holder gets no listener, so title rows report no taps.
 */
package com.fenrenix.thestudio.search.item;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.search.SearchContract;
import com.fenrenix.thestudio.search.SearchPresenter;
import com.fenrenix.thestudio.util.DisplayUtil;

public class TitleItemType2 extends BaseItemBinder<BaseEntity> {

    public TitleItemType2(Listener listener) {
        super(listener);
    }

    @Override
    public int getType() {
        return SearchContract.TYPE_DEFAULT;
    }


    @Override
    public View createView(Context context, int index, ViewGroup parent, LayoutInflater layoutInflater) {
        TextView view = new TextView(context);
        // Width fills the parent, and height wraps the text plus the 15dp padding set below on
        // every side.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(17f);
        view.setTextColor(context.getResources().getColor(R.color.black));
        // Fake bold thickens the strokes of the current typeface instead of switching to a bold
        // typeface.
        view.getPaint().setFakeBoldText(true);
        int padding = (int) DisplayUtil.dpToPx(context, 15f);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    @Override
    public EntityAdapter.ViewHolder createViewHolder(View view) {
        // TitleViewHolder casts the view to TextView, so it must be the view built by createView.
        return new TitleViewHolder(view);
    }

    @Override
    public void bindViewHolder(Context context, EntityAdapter.ViewHolder holder, BaseEntity item) {
        // Other item classes are skipped, which leaves the previous title text in place.
        if (item instanceof SearchPresenter.SearchTitleEntity) {
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            viewHolder.titleView.setText(((SearchPresenter.SearchTitleEntity) item).getTitle());
        }
    }

    public static class TitleViewHolder extends EntityAdapter.ViewHolder {

        TextView titleView;

        public TitleViewHolder(View itemView) {
            // A null listener is passed, so this holder has nothing to report taps to.
            super(itemView, null);
            titleView = (TextView) itemView;
        }
    }
}
