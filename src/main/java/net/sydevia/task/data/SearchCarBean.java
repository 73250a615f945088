/*
 * Holds one plate-search hit: ids, status code, address and store texts, and a raw position.
 * getLocationLatLng is the only member with logic; it swaps the position into latitude-first order
 * and passes it through MapConverter.changeGpsConverter.
 */
package net.sydevia.task.data;

import com.amap.api.maps.model.LatLng;

import java.util.List;

import net.sydevia.task.frame.common.map.MapConverter;

/**
 * One car found by plate (/site/carplate). location is [longitude, latitude].
 */
public class SearchCarBean {

    private int car_id;
    private String car_plate;
    private int status;
    private String address;
    private String store_name;
    /**
     * The field keeps this spelling because its getter and setter names are derived from it;
     * renaming one without the others breaks the pairing.
     */
    private String reapir_address;
    private String car_brand;
    /**
     * Kept as a String, so any arithmetic on it needs parsing first.
     */
    private String remile;
    private List<Double> location;

    public int getCar_id() {
        return car_id;
    }

    public void setCar_id(int car_id) {
        this.car_id = car_id;
    }

    public String getCar_plate() {
        return car_plate;
    }

    public void setCar_plate(String car_plate) {
        this.car_plate = car_plate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getReapir_address() {
        return reapir_address;
    }

    public void setReapir_address(String reapir_address) {
        this.reapir_address = reapir_address;
    }

    public String getCar_brand() {
        return car_brand;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public String getRemile() {
        return remile;
    }

    public void setRemile(String remile) {
        this.remile = remile;
    }

    public List<Double> getLocation() {
        return location;
    }

    public void setLocation(List<Double> location) {
        this.location = location;
    }

    /** location is [longitude, latitude]; converted to the map's coordinates, null if incomplete. */
    public LatLng getLocationLatLng() {
        // Needs at least two entries: for [116.4, 39.9] it builds LatLng(39.9, 116.4) before
        // conversion, while a one-entry list like [116.4] skips to null.
        if (location != null && location.size() > 1) {
            return MapConverter.changeGpsConverter(new LatLng(location.get(1), location.get(0)));
        }
        // Reached for a null list or one with fewer than two entries, so callers must null-check
        // before placing a marker.
        return null;
    }
}
