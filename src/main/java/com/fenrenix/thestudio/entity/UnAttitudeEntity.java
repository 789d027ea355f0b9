package com.fenrenix.thestudio.entity;

import java.io.Serializable;

/**
 * 未读的态度实体类
 * 
 */
public class UnAttitudeEntity extends UserAttitudeEntity implements
		Serializable {

}
