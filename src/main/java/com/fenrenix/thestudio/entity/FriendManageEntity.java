/*
 * Holds one friend row: head, name, nick, detail and an orderstate flag. Callers must pass nick
 * before name to the constructor.
 */
package com.fenrenix.thestudio.entity;

public class FriendManageEntity {
    public String head;
    public String name;
    public String nick;
    public String detail;
    public boolean orderstate;

    public FriendManageEntity(String head, String nick, String name, String detail, boolean orderstate) {
        this.head = head;
        this.nick = nick;
        this.name = name;
        this.detail = detail;
        this.orderstate = orderstate;
    }
}
