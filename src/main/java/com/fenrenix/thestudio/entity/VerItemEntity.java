package com.fenrenix.thestudio.entity;

import java.io.Serializable;

/**
 * Platform entry of VersionEntity (android, ios); nothing reads its members.
 */
public class VerItemEntity implements Serializable {
}
