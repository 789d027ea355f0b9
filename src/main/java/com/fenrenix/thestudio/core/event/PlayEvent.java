/*
 * Marker event with no data; subscribers react to its type only.
 */
package com.fenrenix.thestudio.core.event;

public class PlayEvent extends BaseEvent {
}
