/*
 * Wraps a list of StarEntity records passed to the constructor; getStars returns the stored list
 * through NullSafe.nullToEmptyList.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

public class StarTeamEntity  implements BaseEntity{
    
    private List<StarEntity> stars;

    public StarTeamEntity(List<StarEntity> stars) {
        this.stars = stars;
    }

    public List<StarEntity> getStars() {
        return NullSafe.nullToEmptyList(stars);
    }

    public void setStars(List<StarEntity> stars) {
        this.stars = stars;
    }

}
