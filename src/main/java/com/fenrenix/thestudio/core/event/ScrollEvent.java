/*
 * Empty event class whose type alone signals subscribers when posted.
 */
package com.fenrenix.thestudio.core.event;

public class ScrollEvent extends BaseEvent {
}
