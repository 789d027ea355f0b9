/*
 * Feeds a RecyclerView grid of PictureEntity items. The first cell acts as the camera entry and
 * never shows a selection mark. The selection is kept as a list of paths rather than positions, so
 * it survives setPictures replacing the list, and binding reads it to set the selected state of
 * both the image and the mark. Each holder forwards taps to the PictureActionListener that was
 * current when the holder was created. getSelectedPictures maps the selected paths back to
 * entities in selection order.
 */
package com.fenrenix.thestudio.picturemanage;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.model.entity.PictureEntity;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter {
    /**
     * Compared with PictureManageActivity.MODE_MULTI to decide whether the selection mark is
     * shown.
     */
    private int selectMode;
    private List<PictureEntity> pictures = new ArrayList<>();
    private PictureActionListener listener;
    /**
     * Holds paths, not indexes, so membership is checked with a linear contains.
     */
    private List<String> selectedPaths = new ArrayList<>();

    public PictureAdapter(int selectMode) {
        this.selectMode = selectMode;
    }

    public void setPictures(List<PictureEntity> pictures) {
        this.pictures = pictures;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter, because the caller has already set the views' selected state;
     * removal drops the first equal path.
     */
    public void updateSelection(int position, boolean select) {
        if (select) {
            selectedPaths.add(pictures.get(position).getPath());
        } else {
            selectedPaths.remove(pictures.get(position).getPath());
        }
    }

    public GridViewHolder createGridViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_adapter_item_picture_mangage, parent, false);
        GridViewHolder holder = new GridViewHolder(view,listener);
        return holder;
    }

    public void bindGridViewHolder(GridViewHolder holder, int position) {
        final PictureEntity entity = pictures.get(position);

        NetImageView.loadImage(holder.mImg, 100, 100, entity.getPath());
        // The holder keeps the id and path so its click listeners can report the current item
        // without asking the adapter.
        holder.pictureId = (int) entity.getId();
        holder.picturePath = entity.getPath();
        // Position 0 is the camera cell: its mark is hidden and its image is unselected even if
        // its path is in the selection.
        if (position == 0) {
            holder.mSelect.setVisibility(View.GONE);
            holder.mImg.setSelected(false);
        } else {
            holder.mImg.setSelected(selectedPaths.contains(entity.getPath()));
            // The mark appears only in multi mode, but the image still shows the selected state in
            // either mode.
            holder.mSelect.setVisibility(selectMode == PictureManageActivity.MODE_MULTI ? View.VISIBLE : View.GONE);
            holder.mSelect.setSelected(selectedPaths.contains(entity.getPath()));
        }

    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    public void setListener(PictureActionListener listener) {
        this.listener = listener;
    }

    public PictureEntity getPicture(int pos) {
        return pictures.get(pos);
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
        int pictureId;
        String picturePath;
        @BindView(R.id.select)
        ImageView mSelect;
        @BindView(R.id.img)
        NetImageView mImg;

        /**
         * The listener is captured here, so setListener only affects holders created afterwards.
         */
        public GridViewHolder(View itemView, final PictureActionListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mImg = (NetImageView)itemView.findViewById(R.id.img);
            // Without a listener the cells get no click handlers at all.
            if (ValidationUtils.isNotNull(listener)) {
                mImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // the first cell opens the camera, the others open the picture
                        if (getAdapterPosition() == 0) {
                            listener.onPictureAction(mImg, mSelect, 0, getAdapterPosition(), 1L, 0, "");
                        } else {
                            listener.onPictureAction(mImg, mSelect, 0, getAdapterPosition(), 3L, pictureId, picturePath);
                        }
                    }
                });
                mSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the desired new state: 1 when the mark is currently unselected, 0
                        // when it is selected. The holder leaves the views for the listener to
                        // change.
                        int select = mSelect.isSelected() ? 0 : 1;
                        listener.onPictureAction(mImg, mSelect, 0, getAdapterPosition(), 2L, select, picturePath);
                    }
                });
            }

        }
    }

    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    /**
     * Keeps the given list by reference, so later updateSelection calls change the caller's list.
     */
    public void setSelectedPaths(List<String> selectedPath) {
        this.selectedPaths = selectedPath;
        notifyDataSetChanged();
    }

    /**
     * For each selected path, takes the first picture with an equal path, and drops paths missing
     * from the grid. For example, selected [b, x] with pictures [a, b, c] gives [b].
     */
    public ArrayList<PictureEntity> getSelectedPictures() {
        ArrayList<PictureEntity> entities = new ArrayList<>();
        for (String path : selectedPaths) {
            for (PictureEntity entity : pictures) {
                if (entity.getPath().equals(path)) { //找得到
                    entities.add(entity);
                    break;
                }
            }
        }

        return entities;
    }
}
