/*
 * Plain data holder for a channel with its text fields, counters, status, three long values and a
 * list of Program entries.
 */
package com.fenrenix.thestudio.entity;

import java.util.List;

public class Channel {
    public String id, name, signal, info, briefInfo;
    public int watchNum, selfDefinedNum;
    public int status;
    public long st,et,ct;
    public List<Program> program;
    
    
}
