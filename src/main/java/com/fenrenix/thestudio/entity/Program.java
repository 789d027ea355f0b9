/*
 * Plain holder for one program entry with an id, name, info and two long fields.
 */
package com.fenrenix.thestudio.entity;

public class Program {
    public String id, name, info;
    public long pst, pet;
}
