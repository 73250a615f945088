// Stand-in for the AMap SDK (navigation): AMapNaviCross, a callback parameter type; the stand-in has no data for it.
package com.amap.api.navi.model;

public class AMapNaviCross {
}
