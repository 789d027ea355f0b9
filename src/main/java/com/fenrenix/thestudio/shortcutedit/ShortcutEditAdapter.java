/*
 * Drives the editable shortcut grid, showing the list taken from ShortcutManager's edit items.
 * Rows can be dragged or deleted only while editing is on, and turning editing off saves through
 * the manager. The editing flag combines with each item's permissions value to decide both the
 * delete badge and drag start. Drag moves reach the list through onItemMove, and deletion goes
 * through a confirmation dialog before the row is removed.
 */
package com.fenrenix.thestudio.shortcutedit;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.model.entity.ShortcutItemEntity;
import com.fenrenix.thestudio.core.shortcut.ShortcutManager;
import com.fenrenix.thestudio.util.DialogUtils;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.widgets.dialog.DialogBuilder;
import com.fenrenix.thestudio.widgets.drag.DragStartListener;
import com.fenrenix.thestudio.widgets.drag.ItemTouchAdapter;
import com.fenrenix.thestudio.widgets.drag.ItemTouchViewHolder;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

import java.util.ArrayList;
import java.util.List;

public class ShortcutEditAdapter extends RecyclerView.Adapter implements ItemTouchAdapter {

  /**
   * The list this adapter shows, reorders and deletes from; the constructor replaces it with the
   * manager's edit items.
   */
  private List<ShortcutItemEntity> items = new ArrayList<>();

  /**
   * While false, canMove and canDelete both return false, so nothing can be dragged or deleted.
   */
  private boolean editing = false;

  private final Context context;

  private DragStartListener dragListener;

  /**
   * Manager obtained with getInstance; it supplies the edit list and persists it in
   * setEditing(false).
   */
  private ShortcutManager shortcutStore;

  @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates EditItemViewHolder instances, so this cast holds.
        bindItem((EditItemViewHolder) holder, position);
    }

    public static class EditItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {

        public final TextView titleView;
        public final NetImageView iconView;
        public final ImageView deleteView;

        public EditItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            iconView = (NetImageView) itemView.findViewById(R.id.icon);
            deleteView = (ImageView) itemView.findViewById(R.id.delete);
        }

        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {
            // Resets the row background to transparent (color 0).
            itemView.setBackgroundColor(0);
        }
    }

    public ShortcutEditAdapter(Context context, DragStartListener dragStartListener) {
        this.dragListener = dragStartListener;
        this.shortcutStore = ShortcutManager.getInstance(context);
        items = shortcutStore.getEditItems();
        this.context = context;
    }

    /**
     * Refuses once the list already holds 15 entries: with 15 items it returns false and nothing
     * is added. The entry goes through the manager rather than straight into items, and then the
     * whole grid is redrawn.
     */
    public boolean addItem(ShortcutItemEntity info) {
        if (items.size() < 15) {
            shortcutStore.addItem(context, info);
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    public EditItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_adapter_item_shortcut_edit, parent, false);
        return new EditItemViewHolder(view);
    }

    /**
     * Holders are recycled, so every bind resets delete visibility, the click and touch listeners,
     * and the icon for the item at this position.
     */
    public void bindItem(final EditItemViewHolder holder, int position) {
        final ShortcutItemEntity itemInfo = items.get(position);
        holder.titleView.setText(itemInfo.getTitle());

        if (canDelete(itemInfo.getPermissions())) {
            holder.deleteView.setVisibility(View.VISIBLE);
        } else {
            holder.deleteView.setVisibility(View.GONE);
        }

        // Reads the holder's adapter position at click time rather than the bound position, since
        // earlier removals can shift it. NO_POSITION means the row is not currently placed, so the
        // click is ignored.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    confirmDelete(adapterPosition);
                }
            }
        });

        loadIcon(itemInfo, holder.iconView, context);

        // A press on the icon or title starts a drag at once on ACTION_DOWN when the item may
        // move. Returning false leaves the event unconsumed, so other touch handling still sees
        // it.
        View.OnTouchListener listener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN
                        && canMove(itemInfo.getPermissions())) {
                    dragListener.onStartDrag(holder);
                }
                return false;
            }
        };
        holder.iconView.setOnTouchListener(listener);
        holder.titleView.setOnTouchListener(listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Items with permissions 1 never move; any other value moves only while editing.
     */
    private boolean canMove(int permissions) {
        return editing && permissions != 1;
    }

    /**
     * Deletion also excludes permissions 2, so a value-2 item can be dragged but shows no delete
     * badge.
     */
    private boolean canDelete(int permissions) {
        return editing && permissions != 1 && permissions != 2;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The check uses the item at the target position, so a drag onto a non-movable slot is
        // refused and the list is left unchanged.
        ShortcutItemEntity info = items.get(toPosition);
        if (canMove(info.getPermissions())) {
            // The manager reorders the list, then notifyItemMoved animates the change without a
            // full rebind.
            shortcutStore.moveItem(items, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            Logger.debug("dev", "onItemMove fromPosition: " + fromPosition + "  toPosition: " + toPosition);
            return true;
        }
        return false;
    }

    @Override
    public void onItemDismiss(int position) {

    }

    public void confirmDelete(final int position) {
        DialogUtils.showConfirm(context, context.getString(R.string.confirm_delete), "", new DialogUtils.YesClickListener() {
            @Override
            public void onClick(DialogBuilder dialog) {
                dialog.dismiss();
                // Removes by the position captured when the delete badge was tapped.
                items.remove(position);
                notifyItemRemoved(position);
            }
        }, new DialogUtils.NoClickListener() {
            @Override
            public void onClick(DialogBuilder dialog) {
                dialog.dismiss();
            }
        }, context.getString(R.string.confirm), context.getString(R.string.cancel), true);
    }

    /**
     * Every change redraws all rows, so delete badges and drag start follow the new flag. Turning
     * editing off also persists the current list through the manager.
     */
    public void setEditing(boolean editing) {
        this.editing = editing;
        if (this.editing) {
            shortcutStore.getEditItems();
            notifyDataSetChanged();
        } else {
            shortcutStore.save(context);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the previous controller and rounding first, because a recycled view may still hold
     * another item's image and circle crop.
     */
    private void loadIcon(ShortcutItemEntity info, NetImageView iconView, Context context) {

        GenericDraweeHierarchy hierarchy = iconView.getHierarchy();
        iconView.setController(null);
        hierarchy.setRoundingParams(null);

        // Four built-in goto types show a fixed local drawable. Any other item loads
        // getResourcePath as a circle, with the default avatar shown until the image arrives.
        if ("home".equals(info.getGotoType())) {
            hierarchy.setPlaceholderImage(context.getResources().getDrawable(R.drawable.icon_explosive_fixed));

        } else if ("tv".equals(info.getGotoType())) {
            hierarchy.setPlaceholderImage(context.getResources().getDrawable(R.drawable.icon_star_tv_selected));

        } else if ("star_square".equals(info.getGotoType())) {
            hierarchy.setPlaceholderImage(context.getResources().getDrawable(R.drawable.icon_star_square_selected));

        } else if ("release_news".equals(info.getGotoType())) {
            hierarchy.setPlaceholderImage(context.getResources().getDrawable(R.drawable.icon_release_news_selected));

        } else {
            hierarchy.setPlaceholderImage(context.getResources().getDrawable(R.drawable.default_avatar));
            iconView.setImageURI(info.getResourcePath(), ImageSizes.DefaultImage);

            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setRoundAsCircle(true);
            iconView.getHierarchy().setRoundingParams(roundingParams);
        }
    }

}
