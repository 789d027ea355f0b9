package com.fenrenix.thestudio.core.event;

/**
 * Description: 事件基类，事件流基于EventBus，每个事件用一个类表示。
 */
public class BaseEvent {
}
