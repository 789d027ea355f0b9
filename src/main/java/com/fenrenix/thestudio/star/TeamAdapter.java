/*
 * A RecyclerView adapter for a team's member list, where each row shows a member's icon and name.
 * The list passed to the constructor is kept by reference. Every row's click goes to the listener
 * that was set when its holder was created, along with the row's adapter position.
 */
package com.fenrenix.thestudio.star;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.StarEntity;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

import java.util.ArrayList;
import java.util.List;

public class TeamAdapter extends RecyclerView.Adapter<TeamAdapter.TeamItemHolder> {
    private List<StarEntity> items = new ArrayList<>();
    private Listener listener;

    /**
     * The caller's list becomes the data directly. A null list makes getItemCount throw, and later
     * changes to the list appear after the adapter is notified.
     */
    public TeamAdapter(List<StarEntity> list) {
        this.items = list;
    }

    /**
     * onCreateViewHolder hands the current listener to each new holder. So this must be called
     * before rows are created: holders made earlier keep the old value, and a null one throws on
     * click.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * A null entry gives id 0, so any null rows share that id.
     */
    public long getItemId(int position) {
        StarEntity starInfo = items.get(position);
        return starInfo != null ? items.get(position).getId() : 0;
    }

    @Override
    public TeamItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TeamItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_star_team_item, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(TeamItemHolder holder, int position) {
        StarEntity item = items.get(position);
        // A null entry clears the holder's views.
        if (ValidationUtils.isNotNull(item)) {
            holder.mIcon.setImageURI(item.getPic(), ImageSizes.DefaultImage);
            holder.mName.setText(item.getSampleName());
        } else {
            holder.mIcon.setImageDrawable(null);
            holder.mName.setText(null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class TeamItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon)
        NetImageView mIcon;
        @BindView(R.id.name)
        TextView mName;

        public TeamItemHolder(View itemView, final Listener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click sends action 0 with the adapter position and fixed zero or empty
                    // values. The position can be RecyclerView.NO_POSITION if the holder is no
                    // longer bound to the adapter.
                    listener.onActionLegacy(0, TeamItemHolder.this.getAdapterPosition(), 0L, 0, "");
                }
            });
        }
    }

}
