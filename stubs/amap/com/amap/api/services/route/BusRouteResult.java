// Stand-in for the AMap SDK (search): the answer of a bus route search (never searched by the app).
package com.amap.api.services.route;

public class BusRouteResult {
}
