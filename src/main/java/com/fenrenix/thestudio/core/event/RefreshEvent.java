package com.fenrenix.thestudio.core.event;

/**
 * Description: 刷新事件
 */
public class RefreshEvent extends BaseEvent {
}
