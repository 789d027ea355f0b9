/*
 * Pairs an integer attitude value with a text for one instant danmu.
 */
package com.fenrenix.thestudio.entity;

public class InstantDanmuEntity {
	public int attitude;
	public String txt;
}
