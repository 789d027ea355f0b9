/*
 * Marker interface that makes every implementing model Java-serializable.
 */
package com.fenrenix.thestudio.core.model.entity;

import java.io.Serializable;

public interface BaseEntity extends Serializable {

}
