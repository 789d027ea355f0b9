/*
 * Serializable wrapper around a single list of strings, held in the field named string.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;
import java.util.List;

public class DistrictEntity implements Serializable {
    public List<String> string;
}
