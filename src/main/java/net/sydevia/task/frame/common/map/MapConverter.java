/*
 * Converts coordinates between map systems in three ways: an offset formula in gcj02towgs84, the
 * map SDK's converter for GPS input, and a plain copy from the search SDK's point type into the
 * map's LatLng. The two transform helpers return raw offsets that gcj02towgs84 scales to degrees.
 */
package net.sydevia.task.frame.common.map;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import net.sydevia.task.frame.base.BaseApplication;

/**
 * 坐标转换
 */
public class MapConverter {

    static double semiMajorAxis = 6378245.0;
    static double ee = 0.00669342162296594323;
    static double pi = 3.1415926535897932384626;

    /**
     * Returns {lat, lng}, the reverse of the argument order, narrowed to float. The offset is
     * computed at the input point and subtracted once, as a single correction step.
     */
    public static float[] gcj02towgs84(double lng, double lat) {
        double dlat = transformlat(lng - 105.0, lat - 35.0);
        double dlng = transformlng(lng - 105.0, lat - 35.0);
        double radlat = lat / 180.0 * pi;
        double magic = Math.sin(radlat);
        magic = 1 - ee * magic * magic;
        double sqrtmagic = Math.sqrt(magic);
        // Scales the raw offsets to degrees with radii derived from semiMajorAxis, ee and the
        // latitude; dlng also divides by the cosine of the latitude because parallels shrink
        // toward the poles.
        dlat = (dlat * 180.0) / ((semiMajorAxis * (1 - ee)) / (magic * sqrtmagic) * pi);
        dlng = (dlng * 180.0) / (semiMajorAxis / sqrtmagic * Math.cos(radlat) * pi);

        // lat * 2 - (lat + dlat) is simply lat - dlat; the same holds for lng on the next line.
        lat = lat * 2 - (lat + dlat);
        lng = lng * 2 - (lng + dlng);

        return new float[]{(float) lat, (float) lng};
    }

    /**
     * Both helpers take coordinates that the caller has already shifted by (105, 35).
     */
    private static double transformlat(double lng, double lat) {
        double ret = -100.0 + 2.0 * lng + 3.0 * lat + 0.2 * lat * lat + 0.1
                * lng * lat + 0.2 * Math.sqrt(Math.abs(lng));
        ret += (20.0 * Math.sin(6.0 * lng * pi) + 20.0 * Math.sin(2.0 * lng * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(lat * pi) + 40.0 * Math.sin(lat / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(lat / 12.0 * pi) + 320 * Math.sin(lat * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformlng(double lng, double lat) {
        double ret = 300.0 + lng + 2.0 * lat + 0.1 * lng * lng + 0.1 * lng
                * lat + 0.1 * Math.sqrt(Math.abs(lng));
        ret += (20.0 * Math.sin(6.0 * lng * pi) + 20.0 * Math.sin(2.0 * lng * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(lng * pi) + 40.0 * Math.sin(lng / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(lng / 12.0 * pi) + 300.0 * Math.sin(lng / 30.0
                * pi)) * 2.0 / 3.0;
        return ret;
    }


    /**
     * Builds a new converter on each call and converts a GPS-sourced point into the map SDK's
     * coordinate system.
     */
    public static LatLng changeGpsConverter(LatLng latLng) {
        CoordinateConverter converter = new CoordinateConverter(BaseApplication.getApp());

        // CoordType.GPS 待转换坐标类型
        converter.from(CoordinateConverter.CoordType.GPS);
        // sourceLatLng待转换坐标点 LatLng类型
        converter.coord(latLng);
// 执行转换操作
        return converter.convert();
    }

    public static LatLng convertToLatLng(LatLonPoint latonPoint) {
        return new LatLng(latonPoint.getLatitude(), latonPoint.getLongitude());
    }
}
