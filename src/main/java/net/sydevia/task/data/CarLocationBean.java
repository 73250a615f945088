package net.sydevia.task.data;

import com.amap.api.maps.model.LatLng;

import java.util.List;

import net.sydevia.task.frame.common.map.MapConverter;

/**
 * Current position of a task's car (/car/info).
 */
public class CarLocationBean {

    private List<Double> location;

    public List<Double> getLocation() {
        return location;
    }

    public void setLocation(List<Double> location) {
        this.location = location;
    }

    /** location is [longitude, latitude]; converted to the map's coordinates, null if incomplete. */
    public LatLng getLatLng() {
        if (location != null && location.size() > 1) {
            return MapConverter.changeGpsConverter(new LatLng(location.get(1), location.get(0)));
        }
        return null;
    }
}
