/*
 * Renders one search-result row that holds a horizontally scrolling strip of star cells.
 * bindViewHolder takes the star list from a SearchResultStarsEntity and hands it to the row
 * holder's own StarListAdapter. That adapter inflates a cell per star, fills its image and name,
 * and stores the star's id and name on the cell holder. A click on a cell passes those stored
 * values to the shared Listener through onActionLegacy.
 */
package com.fenrenix.thestudio.searchresult.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.fenrenix.thestudio.core.model.entity.SearchResultStarEntity;
import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.searchresult.SearchResultContract;
import com.fenrenix.thestudio.searchresult.SearchResultPresenter;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

import java.util.List;

public class SearchStarItemType extends BaseItemBinder<BaseEntity>
{

    public SearchStarItemType(final Listener listener)
    {
        super(listener);
    }

    @Override
    public int getType()
    {
        return SearchResultContract.TYPE_STAR;
    }

    @Override
    public View createView(final Context context, final int position, final ViewGroup parent, final LayoutInflater inflater)
    {
        // With a null parent the root's own layout_* attributes from the XML are not applied, so
        // the list supplies the row's layout params.
        return inflater.inflate(R.layout.list_adapter_item_search_home_star, null);
    }

    @SuppressLint("InflateParams")
    @Override
    public EntityAdapter.ViewHolder createViewHolder(final View view)
    {
        return new ViewHolder(view, listener);
    }

    @Override
    public void bindViewHolder(final Context context, final EntityAdapter.ViewHolder holder, final BaseEntity data)
    {
        // Any other holder or entity type falls through without a change, so a mismatched row
        // keeps whatever stars it showed last.
        if (holder instanceof ViewHolder && data instanceof SearchResultPresenter.SearchResultStarsEntity)
        {
            ((ViewHolder)holder).adapter.setEntities(((SearchResultPresenter.SearchResultStarsEntity)data).getStars());
            ((ViewHolder)holder).adapter.notifyDataSetChanged();
        }
    }


    public static class ViewHolder extends EntityAdapter.ViewHolder
    {
        /**
         * Each row holder creates its adapter once, and every later bind only swaps the adapter's
         * list.
         */
        StarListAdapter adapter;

        /**
         * The constructor uses this field right after super returns, so the binding must have
         * filled it by then.
         */
        @BindView(R.id.list)
        RecyclerView mRecyclerView;

        public ViewHolder(View view, final Listener listener)
        {
            super(view, listener);
            // A horizontal, non-reversed layout makes the star cells scroll sideways inside the
            // row.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // Fixes the strip's height to 100 dp, converted to pixels and cut to an int. This
            // relies on the inflated view already having layout params.
            mRecyclerView.getLayoutParams().height = (int) DisplayUtil.dpToPx(view.getContext(), 100);
            adapter = new StarListAdapter(listener);
            mRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Supports one cell type and reads everything from entities. setEntities has to run before the
     * RecyclerView asks for the count, because getItemCount reads the list directly.
     */
    private static class StarListAdapter extends RecyclerView.Adapter
    {
        List<SearchResultStarEntity> entities;
        private Listener listener;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i)
        {
            // The view type is ignored because every cell uses the same layout.
            return createStarViewHolder(group, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            // The cast holds because onCreateViewHolder only ever creates StarItemViewHolder.
            bindStarViewHolder((StarItemViewHolder) holder, position);
        }

        public StarListAdapter(Listener listener)
        {
            this.listener = listener;
        }

        public void setEntities(List<SearchResultStarEntity> entities)
        {
            this.entities = entities;
            notifyDataSetChanged();
        }

        public StarItemViewHolder createStarViewHolder(ViewGroup parent, int viewType)
        {
            // Inflating against the parent without attaching gives the cell the RecyclerView's
            // layout params while leaving attachment to the RecyclerView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_adapter_vod_star_item, parent, false);
            return new StarItemViewHolder(view, listener);
        }

        public void bindStarViewHolder(StarItemViewHolder holder, int position)
        {
            SearchResultStarEntity entity = entities.get(position);
            holder.image.setImageURI(entity.getImgUrl(), ImageSizes.SIZE_100X100);
            holder.title.setText(entity.getName());
            // The name and id are stored on the holder so that the click handler reports the star
            // that is bound now. Recycling a cell overwrites them.
            holder.setStarName(entity.getName());
            holder.setStarId(entity.getId());
        }

        @Override
        public int getItemCount()
        {
            return entities.size();
        }

    }

    /**
     * Holds one star cell's views and the id and name of the star bound to it. The click handler
     * reads these.
     */
    private static class StarItemViewHolder extends RecyclerView.ViewHolder
    {
        private final NetImageView image;
        private final TextView title;
        private String starName = "";
        private long starId;

        public StarItemViewHolder(View itemView, final Listener listener)
        {
            super(itemView);
            // With no listener the cell gets no click handler and taps do nothing.
            if (ValidationUtils.isNotNull(listener))
            {
                itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The values are read when the click happens, so they reflect the most
                        // recent bind. getAdapterPosition can be RecyclerView.NO_POSITION if the
                        // adapter is mid-update.
                        listener.onActionLegacy(1, getAdapterPosition(), starId, 0, starName);
                    }
                });
            }

            image = (NetImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.title);
        }

        public void setStarId(long starId)
        {
            this.starId = starId;
        }

        public void setStarName(String name)
        {
            starName = name;
        }
    }
}
