// Stand-in for the AMap SDK (search): a geocode request for a place name in a city.
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    public GeocodeQuery(String locationName, String city) {
    }
}
