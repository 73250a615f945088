// Stand-in for the AMap SDK (search): route search offline; answers (code 1000) on the main looper with a straight-line route.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    private static final int SUCCESS = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int code);

        void onDriveRouteSearched(DriveRouteResult result, int code);

        void onWalkRouteSearched(WalkRouteResult result, int code);

        void onRideRouteSearched(RideRouteResult result, int code);
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class WalkRouteQuery {
        final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class RideRouteQuery {
        final FromAndTo fromAndTo;

        public RideRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;

        /**
         * Mode, via points, avoid areas and avoid road are dropped here, while the SDK's query
         * passes them on to the route search.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike AMap, which plans routes on its servers, each calculation here returns one path along
     * the straight line from start to end, timed at a fixed speed: 1.2 m/s walking, 4 m/s riding,
     * 8.3 m/s driving, so 1200 m takes 1000 s on foot.
     */
    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        FromAndTo ft = query.fromAndTo;
        float distance = distance(ft);
        WalkPath path = new WalkPath(distance, (long) (distance / 1.2f), Collections.singletonList(new WalkStep(line(ft))));
        WalkRouteResult result = new WalkRouteResult(Collections.singletonList(path), ft.from, ft.to);
        handler.post(() -> {
            if (listener != null) {
                listener.onWalkRouteSearched(result, SUCCESS);
            }
        });
    }

    public void calculateRideRouteAsyn(RideRouteQuery query) {
        FromAndTo ft = query.fromAndTo;
        float distance = distance(ft);
        RidePath path = new RidePath(distance, (long) (distance / 4f), Collections.singletonList(new RideStep(line(ft))));
        RideRouteResult result = new RideRouteResult(Collections.singletonList(path));
        handler.post(() -> {
            if (listener != null) {
                listener.onRideRouteSearched(result, SUCCESS);
            }
        });
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        FromAndTo ft = query.fromAndTo;
        float distance = distance(ft);
        DriveStep step = new DriveStep(line(ft), Collections.singletonList(new TMC("未知", line(ft))));
        DrivePath path = new DrivePath(distance, (long) (distance / 8.3f), Collections.singletonList(step));
        DriveRouteResult result = new DriveRouteResult(Collections.singletonList(path));
        handler.post(() -> {
            if (listener != null) {
                listener.onDriveRouteSearched(result, SUCCESS);
            }
        });
    }

    private static List<LatLonPoint> line(FromAndTo ft) {
        return Arrays.asList(ft.from, ft.to);
    }

    private static float distance(FromAndTo ft) {
        return AMapUtils.calculateLineDistance(new LatLng(ft.from.getLatitude(), ft.from.getLongitude()),
                new LatLng(ft.to.getLatitude(), ft.to.getLongitude()));
    }
}
