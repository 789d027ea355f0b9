/*
 * Shows the shortcut picker as a grid of header and item rows, all read from a ShortcutDataSource
 * that this adapter owns. The section setters forward to the data source, which calls back
 * notifyDataSetChanged. Rows with permissions value 5 are headers: they get view type 1, a title
 * layout and a span of 5. Other rows take one span and a clickable item layout.
 */
package com.fenrenix.thestudio.shortcutedit;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.model.entity.ShortcutItemEntity;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.LinkedList;
import java.util.List;

public class ShortcutListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Created with a reference back to this adapter, so its setters can trigger redraws.
   */
  private ShortcutDataSource dataSource;

  private LinkedList<String> titles = new LinkedList<>();

  private OnItemClickListener itemClickListener;


  public ShortcutListAdapter(GridLayoutManager layoutManager) {
    dataSource = new ShortcutDataSource(this);

    // Installed on the caller's layout manager, so that manager's span sizes come from this
    // adapter's data.
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

      @Override
      public int getSpanSize(int position) {
        ShortcutItemEntity info = dataSource.getShortcutItemAt(position);
        return info.getPermissions() != 5 ? 1 : 5;
      }

    });
  }

  public void setStarList(List<ShortcutItemEntity> stars) {
    dataSource.setStars(stars);
  }

  public void setColumnList(List<ShortcutItemEntity> columns) {
    dataSource.setColumns(columns);
  }

  public void setAuthorList(List<ShortcutItemEntity> authors) {
    dataSource.setAuthors(authors);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    RecyclerView.ViewHolder holder;

    if (viewType == 1) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_adapter_title_item_shortcut_edit, parent, false);
      holder = new TitleViewHolder(view);
    } else {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_adapter_item_shortcut_edit, parent, false);
      ShortcutItemViewHolder itemHolder = new ShortcutItemViewHolder(view);

      // The listener is copied into a holder only when the holder is created, so
      // setOnItemClickListener must be called before rows are first laid out. Holders made earlier
      // keep no listener.
      if (ValidationUtils.isNotNull(itemClickListener)) {
        itemHolder.setOnItemClickListener(itemClickListener);
      }
      holder = itemHolder;
    }

    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    // Both holder types receive only the item's title here.
    ShortcutItemEntity itemInfo = dataSource.getShortcutItemAt(position);

    if (holder instanceof ShortcutItemViewHolder) {
      ShortcutItemViewHolder viewHolder = (ShortcutItemViewHolder) holder;
      viewHolder.titleView.setText(itemInfo.getTitle());
    } else {
      TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
      titleViewHolder.titleView.setText(itemInfo.getTitle());
    }
  }

  public ShortcutItemEntity getItem(int position) {
    return dataSource.getShortcutItemAt(position);
  }

  @Override
  public int getItemCount() {
    return dataSource.size();
  }

  // title rows (permissions 5) use view type 1, all others view type 2
  @Override
  public int getItemViewType(int position) {
    return (dataSource.getShortcutItemAt(position).getPermissions() == 5) ? 1 : 2;
  }


  public static class ShortcutItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final TextView titleView;
    public final ImageView iconView;

    private OnItemClickListener clickListener;

    public ShortcutItemViewHolder(View itemView) {
      super(itemView);
      // The whole row is the click target, not just the icon or title.
      itemView.setOnClickListener(this);
      titleView = (TextView) itemView.findViewById(R.id.title);
      iconView = (ImageView) itemView.findViewById(R.id.icon);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
      clickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
      if (ValidationUtils.isNotNull(clickListener)) {
        // getAdapterPosition can be NO_POSITION (-1) when the row is not placed, and that value is
        // passed on unchanged.
        clickListener.onItemClick(v, getAdapterPosition());
      }
    }
  }

  public static class TitleViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;

    public TitleViewHolder(View itemView) {
      super(itemView);
      titleView = (TextView) itemView.findViewById(R.id.title);
    }
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.itemClickListener = listener;
  }
}
