/*
 * Pairs two int values, words and img, for a dialog item, and unlike its neighbours it is not
 * Serializable.
 */
package com.fenrenix.thestudio.entity;

public class DialogEntity {

    public int words;
    public int img;

    public DialogEntity() {
        super();
    }

    public DialogEntity(int words, int img) {
        this.words = words;
        this.img = img;
    }

}
