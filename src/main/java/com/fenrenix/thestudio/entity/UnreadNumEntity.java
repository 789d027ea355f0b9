/*
 * Holds three unread counters: comments, attitudes and messages.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;

/**
 * 用户的未读消息数量实体类
 * 
 */
public class UnreadNumEntity implements Serializable {

	public int cmt, attitude, msg;
}
