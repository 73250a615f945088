// Stand-in for the AMap SDK (search): a reverse-geocoded address; offline only the formatted text (the coordinates) is known.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {
    private final String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getBuilding() {
        return "";
    }

    public List<PoiItem> getPois() {
        return new ArrayList<>();
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }
}
