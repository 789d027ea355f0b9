/*
 * Renders a horizontally scrolling strip of stars, item type 10, from a StarTeamEntity.
 * bindViewHolder gives the holder's RecyclerView a new horizontal LinearLayoutManager. When there
 * are stars, it also sets a TeamAdapter over that list, and the adapter's listener opens
 * StarActivity with the tapped star's id. The holder itself passes a null listener, so star clicks
 * go through the listener set on TeamAdapter.
 */
package com.fenrenix.thestudio.star.item;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.StarEntity;
import com.fenrenix.thestudio.core.model.entity.StarTeamEntity;
import com.fenrenix.thestudio.star.StarActivity;
import com.fenrenix.thestudio.star.TeamAdapter;
import com.fenrenix.thestudio.util.ValidationUtils;

public class StarTeamType extends BaseItemBinder<StarTeamEntity> {

    public StarTeamType(Listener listener) {
        super(listener);
    }

    @Override
    public int getType() {
        return 10;
    }

    @Override
    public View createView(Context mContext, int position, ViewGroup parent, LayoutInflater inflater) {
        return inflater.inflate(R.layout.item_star_team, null);
    }

    @Override
    public EntityAdapter.ViewHolder createViewHolder(View view) {
        return new StarTeamHolder(view);
    }

    @Override
    public void bindViewHolder(final Context mContext, EntityAdapter.ViewHolder holder, final StarTeamEntity data) {
        StarTeamHolder mHolder = (StarTeamHolder) holder;
        // A new layout manager is created and set on every bind, which replaces the one from any
        // earlier bind of the same holder.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the stars scroll sideways.
        mLayoutManager.setOrientation(0);
        mHolder.mTeam.setHasFixedSize(true);
        mHolder.mTeam.setLayoutManager(mLayoutManager);
        // With null data or an empty star list, the RecyclerView is left without an adapter.
        if (ValidationUtils.isNotNull(data) && ValidationUtils.isNotEmpty(data.getStars())) {
            // A new adapter is built on each bind over the entity's own list; data is final so
            // that the listener below can read it.
            TeamAdapter adapter = new TeamAdapter(data.getStars());
            mHolder.mTeam.setAdapter(adapter);
            // 添加点击事件监听
            adapter.setListener(new Listener() {
                // Only onActionLegacy is handled; calls to onAction from TeamAdapter do nothing.
                @Override
                public void onAction(int type, int position, EntityAdapter.ViewHolder holder) {
                }

                @Override
                public void onActionLegacy(int itemType, int position, long data2, int itemId, String extInfo) {
                    // position indexes data.getStars(), the same list given to TeamAdapter, so it
                    // must be a valid index into that list; a null entry opens nothing.
                    StarEntity item = data.getStars().get(position);
                    if (ValidationUtils.isNotNull(item)) {
                        StarActivity.start(mContext, item.getId());
                    }
                }
            });
        } else {
            mHolder.mTeam.setAdapter(null);
        }
    }

    public class StarTeamHolder extends EntityAdapter.ViewHolder {
        @BindView(R.id.team)
        RecyclerView mTeam;

        public StarTeamHolder(View view) {
            super(view, null);
        }
    }
}
