package com.fenrenix.thestudio.base.mvp;

/**
 * A marker interface for MVP contracts.
 */
public interface Marker {

}
