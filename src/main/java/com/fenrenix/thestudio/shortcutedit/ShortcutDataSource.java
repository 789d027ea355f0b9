/*
 * Backs the shortcut picker list by holding three section lists and presenting them to
 * ShortcutListAdapter as one flat sequence. Each setter replaces its section, prepends a header
 * entry when the input is non-empty, and has the adapter redraw everything. Positions and size()
 * both count those header rows.
 */
package com.fenrenix.thestudio.shortcutedit;

import com.fenrenix.thestudio.base.adapter.ItemProxy;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.ShortcutItemEntity;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

public class ShortcutDataSource implements ItemProxy {

  /**
   * Adapter that is redrawn after every section change; ShortcutListAdapter passes itself in here.
   */
  private ShortcutListAdapter adapter;

  private List<ShortcutItemEntity> starItems = new ArrayList<>();

  private List<ShortcutItemEntity> columnItems = new ArrayList<>();

  private List<ShortcutItemEntity> authorItems = new ArrayList<>();

  public ShortcutDataSource(ShortcutListAdapter adapter) {
    this.adapter = adapter;
  }

  public void setStars(List<ShortcutItemEntity> stars) {

    // A null or empty input leaves the section with no rows at all, not even a header. Otherwise
    // the input is copied, so later changes to the caller's list don't show here, and a header
    // entry goes at index 0. It is built from the first item's id, the value 5 and the section
    // label.
    if (ValidationUtils.isEmpty(stars)) {
      starItems = new ArrayList<>();
    } else {
      starItems = new ArrayList<>(stars);
      ShortcutItemEntity item = stars.get(0);
      starItems.add(0, new ShortcutItemEntity(item.getId(), 5, "", "明星", "", null));
    }

    adapter.notifyDataSetChanged();
  }

  public void setColumns(List<ShortcutItemEntity> columns) {

    // Same rule as setStars, with the column label.
    if (ValidationUtils.isEmpty(columns)) {
      columnItems = new ArrayList<>();
    } else {
      columnItems = new ArrayList<>(columns);
      ShortcutItemEntity item = columns.get(0);
      columnItems.add(0, new ShortcutItemEntity(item.getId(), 5, "", "栏目", "", null));
    }

    adapter.notifyDataSetChanged();
  }

  public void setAuthors(List<ShortcutItemEntity> authors) {

    // Same rule as setStars, with the author label.
    if (ValidationUtils.isEmpty(authors)) {
      authorItems = new ArrayList<>();
    } else {
      authorItems = new ArrayList<>(authors);
      ShortcutItemEntity item = authors.get(0);
      authorItems.add(0, new ShortcutItemEntity(item.getId(), 5, "", "作者", "", null));
    }

    adapter.notifyDataSetChanged();
  }

  @Override
  public BaseEntity getItemAt(int position) {
    return getShortcutItemAt(position);
  }

  // columns come first, then stars, then authors
  public ShortcutItemEntity getShortcutItemAt(int position) {

    int size1 = columnItems.size();
    int size2 = starItems.size();

    // With 3 column rows and 4 star rows, position 2 gives columnItems[2], 5 gives starItems[2]
    // and 8 gives authorItems[1]. A position at or past size() fails in authorItems.get.
    return (position < size1) ? columnItems.get(position) : (position < size1 + size2) ? starItems.get(position - size1) : authorItems.get(position - size1 - size2);
  }

  @Override
  public List<ShortcutItemEntity> getItems() {
    return null;
  }

  @Override
  public void setItems(List data, int type) {

  }

  @Override
  public void setItem(BaseEntity entity, int position) {
    bindShortcutItem((ShortcutItemEntity) entity, position);
  }

  @Override
  public void addItems(List data, int type) {
  }

  public void bindShortcutItem(final ShortcutItemEntity entity, int position) {
  }

  @Override
  public int size() {
    return starItems.size() + columnItems.size() + authorItems.size();
  }

}
