// Stand-in for the AMap 2D map SDK: how the device's place is drawn (its icon, and the accuracy circle's colours).
package com.amap.api.maps2d.model;

import android.graphics.Color;

/**
 * Keeps the icon, stroke colour, fill colour and stroke width for its getters to return, and
 * checks none of them.
 */
public final class MyLocationStyle {

    private BitmapDescriptor icon;
    private int strokeColor = Color.BLUE;
    private int radiusFillColor = Color.argb(60, 0, 0, 255);
    private float strokeWidth = 1;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return icon;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}
