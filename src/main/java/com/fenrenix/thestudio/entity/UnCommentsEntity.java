package com.fenrenix.thestudio.entity;

import java.io.Serializable;

/**
 * 未读的评论实体类
 * 
 */
public class UnCommentsEntity extends UserCommentsEntity implements
		Serializable {

}
