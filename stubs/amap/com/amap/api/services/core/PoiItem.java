// Stand-in for the AMap SDK (search): a point of interest (the offline stand-in finds none).
package com.amap.api.services.core;

public class PoiItem {
    private final String title;

    public PoiItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
