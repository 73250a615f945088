// Stand-in for the AMap SDK (navigation): TrafficFacilityInfo, a callback parameter type; the stand-in has no data for it.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
