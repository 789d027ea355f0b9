/*
 * Serializable grouping of KeywordEntity lists for word, channel and star, plus a list of author
 * users.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;
import java.util.List;

public class OrderEntity implements Serializable {
	public List<KeywordEntity> word, channel, star;
	public List<UserEntity> author;
}
