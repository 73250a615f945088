// Stand-in for the AMap SDK (map model): a marker on an AMap; keeps its options, object and snippet.
package com.amap.api.maps.model;

import java.util.List;
import java.util.function.BiConsumer;

public final class Marker {
    private final MarkerOptions options;
    private final List<Marker> owner;
    private final BiConsumer<Marker, Boolean> infoWindow;
    private Object object;
    private String snippet;

    public Marker(MarkerOptions options, List<Marker> owner, BiConsumer<Marker, Boolean> infoWindow) {
        this.options = options;
        this.owner = owner;
        this.infoWindow = infoWindow;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public void setPosition(LatLng position) {
        options.position(position);
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setAnchor(float u, float v) {
        options.anchor(u, v);
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon(icon);
    }

    public void setRotateAngle(float angle) {
        options.rotateAngle(angle);
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getSnippet() {
        return snippet;
    }

    public void showInfoWindow() {
        infoWindow.accept(this, true);
    }

    public void hideInfoWindow() {
        infoWindow.accept(this, false);
    }

    public void remove() {
        hideInfoWindow();
        owner.remove(this);
    }
}
