/*
 * Tracks the up and down vote counts and a total for one item, plus an animation code that is
 * NO_PLAY, PLAY_UP or PLAY_DOWN. Counts change through the setters or the one-step increment
 * methods.
 */
package com.fenrenix.thestudio.core.model.entity;

/**
 * 功能 投票

 */
public class VoteEntity implements BaseEntity {

    public static final int NO_PLAY = 0;
    public static final int PLAY_UP = 1;
    public static final int PLAY_DOWN = 2;

    private long id;
    private long good;
    private long bad;
    private long total;
    private int playAnimation = NO_PLAY;

    /**
     * This is the only constructor, so every instance needs all four numbers up front;
     * playAnimation starts at NO_PLAY.
     */
    public VoteEntity(long id, long good, long bad, long total) {
        this.id = id;
        this.good = good;
        this.bad = bad;
        this.total = total;
    }

    public long getGood() {
        return good;
    }

    /**
     * Accepts an int that widens into the long field, so values beyond int range can only arrive
     * through the constructor.
     */
    public void setGood(int good) {
        this.good = good;
    }

    /**
     * Raises good by one and leaves total unchanged; badAddOne does the same for bad.
     */
    public void goodAddOne() {
        good += 1;
    }

    public long getBad() {
        return bad;
    }

    public void setBad(int bad) {
        this.bad = bad;
    }

    public void badAddOne() {
        bad += 1;
    }

    public long getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPlayAnimation() {
        return playAnimation;
    }

    public void setPlayAnimation(int playAnimation) {
        this.playAnimation = playAnimation;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
