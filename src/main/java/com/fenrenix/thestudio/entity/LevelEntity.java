/*
 * Serializable level definition holding a name, a level number and an int range from start to end.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;

/**
 * 等级
 */
public class LevelEntity implements Serializable {
    public String name;
    public int start;
    public int end;
    public int level;
}
