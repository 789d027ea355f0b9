/*
 * Base for type binders that keeps the item event listener given at construction for subclasses to
 * use.
 */
package com.fenrenix.thestudio.base.adapter;

public abstract class BaseItemBinder<T> implements TypeAdapter<T> {
    protected Listener listener;
    public BaseItemBinder(Listener listener){
        this.listener = listener;
    }
}
