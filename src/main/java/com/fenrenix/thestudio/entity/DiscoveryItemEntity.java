package com.fenrenix.thestudio.entity;

import java.io.Serializable;

/**
 * An ad of DiscoveryEntity; nothing reads its members.
 */
public class DiscoveryItemEntity implements Serializable {
}
