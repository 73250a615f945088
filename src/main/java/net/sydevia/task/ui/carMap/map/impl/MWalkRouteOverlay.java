/*
 * Draws a walking route returned by the AMap route search as one continuous polyline in a fixed
 * blue at width 10, with no start, end or station markers. addToMap resets the polyline options
 * and appends each step's points in order. It also adds straight connectors from the start point
 * to the first step and from the last step to the end point, then adds the finished line through
 * the base overlay. Any failure while reading the path is caught and printed, and nothing is drawn
 * for that call.
 */
package net.sydevia.task.ui.carMap.map.impl;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

public class MWalkRouteOverlay extends WalkRouteOverlay {

    private WalkPath walkPath;
    private PolylineOptions mPolylineOptions;

    public MWalkRouteOverlay(Context context, AMap amap, WalkPath path,
                             LatLonPoint startPoint, LatLonPoint endPoint) {
        super(context, amap, path, startPoint, endPoint);
        // Kept here because addToMap reads the steps from it.
        this.walkPath = path;
    }

    /**
     * 添加步行规划线路控制点显示
     */
    @Override
    public void addToMap() {
        // New options on every call, so calling addToMap again starts a new line rather than
        // extending the old one.
        initPolylineOptions();
        try {
            List<WalkStep> walkPaths = walkPath.getSteps();
            for (int i = 0; i < walkPaths.size(); i++) {
                WalkStep walkPath = walkPaths.get(i);
                LatLng firstPoint = convertToLatLng(getFirstWalkPoint(walkPath));
                // Steps before the last add their own points, and the first of them also gets the
                // connector from startPoint. The last step adds its points and then the connector
                // to endPoint. With a single step only the else branch runs, so that line gets the
                // end connector but no start connector.
                if (i < walkPaths.size() - 1) {
                    if (i == 0) { // 加入步行线路的起点
                        addWalkPolyLine(startPoint, firstPoint);
                    }
                    addWalkPolyLines(walkPath);
                } else {
                    LatLng lastPoint = convertToLatLng(getLastWalkPoint(walkPath));
                    addWalkPolyLines(walkPath);
                    addWalkPolyLine(lastPoint, endPoint); //加入步行线路的终点
                }
            }
            showPolyline();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 获取步行路段的第一个坐标点
     *
     * @param walkStep
     */
    private LatLonPoint getFirstWalkPoint(WalkStep walkStep) {
        // Expects the step's polyline to have at least one point; an empty one throws, and
        // addToMap catches it.
        return walkStep.getPolyline().get(0);
    }

    /**
     * 获取步行路段的最后一个坐标点
     *
     * @param walkStep
     */
    private LatLonPoint getLastWalkPoint(WalkStep walkStep) {
        // Same expectation as above. The index is size - 1; for example, a step with 4 points
        // returns index 3.
        return walkStep.getPolyline().get(walkStep.getPolyline().size() - 1);
    }

    /**
     * 添加步行路段的点
     *
     * @param start
     * @param end
     */
    private void addWalkPolyLine(LatLonPoint start, LatLonPoint end) {
        addWalkPolyLine(convertToLatLng(start), convertToLatLng(end));
    }

    /**
     * 添加步行路段的点
     *
     * @param start
     * @param end
     */
    private void addWalkPolyLine(LatLng start, LatLng end) {
        // Both ends become consecutive vertices of the shared options, so a connector joins the
        // step points added before or after it into one line.
        mPolylineOptions.add(start, end);
    }

    /**
     * 添加步行路段显示参数
     */
    private void addWalkPolyLines(WalkStep walkSegment) {
        mPolylineOptions.addAll(convertArrList(walkSegment.getPolyline()));
    }

    /**
     * 初始化线段属性
     */
    private void initPolylineOptions() {
        mPolylineOptions = null;
        mPolylineOptions = new PolylineOptions();
        mPolylineOptions.color(getWalkColor()).width(getRouteWidth());
    }


    /**
     * 显示添加好的线段
     */
    private void showPolyline() {
        addPolyLine(mPolylineOptions);
    }

    /**
     * 获取步行路线的颜色
     */
    @Override
    protected int getWalkColor() {
        return Color.parseColor("#4694d1");
    }

    @Override
    protected float getRouteWidth() {
        return 10f;
    }

    /**
     * Left empty so that no start or end markers appear on the map.
     */
    @Override
    protected void addStartAndEndMarker() {
    }

    /**
     * Left empty so that no per-step station markers are added.
     */
    @Override
    protected void addStationMarker(MarkerOptions options) {
    }

    private LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /**
     * 转换
     *
     * @param latLonPoints
     * @return
     */
    private ArrayList<LatLng> convertArrList(List<LatLonPoint> latLonPoints) {
        ArrayList<LatLng> lineShapes = new ArrayList<>();
        for (LatLonPoint point : latLonPoints) {
            LatLng latLngTemp = convertToLatLng(point);
            lineShapes.add(latLngTemp);
        }
        return lineShapes;
    }
}
