/*
 * Receives the results of one asynchronous route search and passes the first driving or riding
 * path to a RouteLineListener. The distance and duration are cut to int and the status is always
 * 0. Empty or missing results show a toast instead. MapManager sets the draw flag and the listener
 * before the search starts, and bus and walk results are ignored.
 */
package net.sydevia.task.frame.common.map;

import android.content.Context;

import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import net.sydevia.task.frame.common.MToast;

public class MyRouteSearchListener implements RouteSearch.OnRouteSearchListener {
    /**
     * Context for the toasts shown when a search finds nothing.
     */
    private Context mContext;
    RouteLineListener routeLineListener;
    boolean draw = false;

    public MyRouteSearchListener(Context context) {
        mContext = context;
    }

    public MyRouteSearchListener() {
    }


    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {

        // 1000 表示搜索成功
        if (rCode == 1000) {
            if (result != null && result.getPaths() != null) {
                // A non-null but empty path list shows a toast and does not call the listener.
                if (result.getPaths().size() > 0) {
                    // Only the first path is used; any alternative paths are ignored.
                    DrivePath drivePath = result.getPaths().get(0);
                    if (routeLineListener != null) {
                        // The cast truncates, so a distance of 1234.9 becomes 1234.
                        int disSum = (int) drivePath.getDistance();
                        int time = (int) drivePath.getDuration();
                        routeLineListener.onCalculateFinish(0, disSum, time, drivePath);
                    }

                } else {
                    MToast.makeText(mContext, "对不起，没有搜索到相关数据", 0).show();
                }

            } else {
                MToast.makeText(mContext, "对不起，没有搜索到相关数据", 0).show();
            }
        } else {
            // Any other result code is passed straight to a toast.
            MToast.makeText(mContext, rCode, 0).show();
        }

    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {

        // Unlike the driving callback, a code other than 1000 here shows no toast and does
        // nothing.
        if (rCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    RidePath ridePath = result.getPaths().get(0);
                    if (routeLineListener != null) {
                        int disSum = (int) ridePath.getDistance();
                        int time = (int) ridePath.getDuration();
                        routeLineListener.onCalculateFinish(0, disSum, time, ridePath);
                    }

                } else {
                    MToast.makeText(mContext, "对不起，没有搜索到相关数据", 0).show();
                }

            } else {
                MToast.makeText(mContext, "对不起，没有搜索到相关数据", 0).show();
            }
        }

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

    }
}
