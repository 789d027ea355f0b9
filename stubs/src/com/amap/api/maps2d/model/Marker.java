// Stand-in for the AMap 2D map SDK: a marker on a map, with the object the code hangs on it and its
// info window, which the map it is on shows.
package com.amap.api.maps2d.model;

public final class Marker {

    /** The map a marker is on. */
    public interface Host {
        void redraw();

        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);

        boolean isInfoWindowShown(Marker marker);
    }

    private final Host host;
    private final LatLng position;
    private final String title, snippet;
    private final float anchorU, anchorV;
    private BitmapDescriptor icon;
    private boolean visible;
    private Object object;

    /**
     * Only the options' place, texts, anchor, icon and visibility are copied; draggable is
     * ignored, so a marker here never drags, unlike an AMap marker made with draggable(true).
     */
    public Marker(MarkerOptions options, Host host) {
        this.host = host;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.icon = options.icon;
        this.visible = options.visible;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        host.redraw();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        host.redraw();
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        host.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return host.isInfoWindowShown(this);
    }
}
