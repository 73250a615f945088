package net.sydevia.task.ui.carMap.map.location;

import android.location.Location;

/**
 * Event object carrying a single Location, stored at construction and returned unchanged by the
 * getter.
 */
public class FirstLocationEvent {
    Location location;

    public FirstLocationEvent(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
