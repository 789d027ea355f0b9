/*
 * Serializable response wrapper with a numeric code, a message and a result string.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;

public class NetEntity implements Serializable {

	public int code;
	public String message;
	public String result;

}
