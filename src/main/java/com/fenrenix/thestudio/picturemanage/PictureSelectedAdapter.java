/*
 * Shows the selected picture paths as small thumbnails in a strip. addPath and removePath keep
 * each path at most once and notify only when the list really changes. setPaths instead installs
 * the caller's list as given and always notifies.
 */
package com.fenrenix.thestudio.picturemanage;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectedAdapter extends RecyclerView.Adapter {

    /**
     * Kept in selection order; its size drives the counter on PictureManageActivity's OK button.
     */
    private List<String> paths = new ArrayList<>();

    public void addPath(String path) {
        if (!paths.contains(path)) {
            paths.add(path);
            notifyDataSetChanged();
        }
    }

    public void removePath(String path) {
        if (paths.contains(path)) {
            paths.remove(path);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public GridViewHolder createGridViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_adapter_item_picture_selected, parent, false);
        return new GridViewHolder(view);
    }

    public void bindGridViewHolder(GridViewHolder holder, int position) {
        String path = paths.get(position);
        // An empty path skips loading, leaving whatever the image view showed before.
        if (ValidationUtils.isNotEmpty(path)) {
            NetImageView.loadImage(holder.mImg, 50, 50, path);
        }
    }

    /**
     * Keeps the list by reference, so later addPath and removePath calls change the passed list;
     * PictureManageActivity passes a fresh copy.
     */
    public void setPaths(List<String> paths) {
        this.paths = paths;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGridViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGridViewHolder((GridViewHolder) holder, position);
    }

    public static class GridViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img)
        NetImageView mImg;

        public GridViewHolder(View itemView) {
            super(itemView);
            // Binding fills mImg from R.id.img.
            ButterKnife.bind(this, itemView);
        }
    }

}
