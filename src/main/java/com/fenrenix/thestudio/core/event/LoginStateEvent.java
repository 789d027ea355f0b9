/*
 * Field-less marker event; its type alone is the message posted.
 */
package com.fenrenix.thestudio.core.event;

public class LoginStateEvent extends BaseEvent {
}
