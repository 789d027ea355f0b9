/*
 * Contract for an object that owns an adapter's item list. Every setter and adder takes a type
 * code that the implementation interprets.
 */
package com.fenrenix.thestudio.base.adapter;

import com.fenrenix.thestudio.core.model.entity.BaseEntity;

import java.util.List;

/**
 * adapter data manager
 */
public interface ItemProxy<T extends BaseEntity> {

    public int size();

    public T getItemAt(int position);

    public void setItem(T item,int type);

    public void setItems(List<? extends T> items,int type);

    public List<T> getItems();

    public void addItems(List<? extends T> items,int type);

}
