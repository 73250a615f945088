package net.sydevia.task.ui.carMap.map.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.data.CarStoreBean;
import net.sydevia.task.data.OpPersonBean;
import net.sydevia.task.frame.base.BaseApplication;
import net.sydevia.task.ui.carMap.map.impl.GDMapManagerImpl;

/**
 * Map helpers of the car and staff maps.
 */
public class MapHelper {

    /**
     * Markers of the staff drawn by the last showPerson call; the next call removes them.
     */
    public static List<Marker> opPersonMarkList = new ArrayList<>();

    /**
     * GPS (WGS-84) point to the map's coordinates. A null point gives null.
     */
    public static LatLng convertGPS(Context context, LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        return new CoordinateConverter(context).from(CoordinateConverter.CoordType.GPS).coord(latLng).convert();
    }

    /**
     * Server location [longitude, latitude] (GPS) to a map point.
     */
    public static LatLng toMapPoint(List<Double> location) {
        return convertGPS(BaseApplication.getApp(), new LatLng(location.get(1), location.get(0)));
    }

    /**
     * Draws an outline of server locations as a zone, filled and stroked in the colour "RRGGBB".
     */
    private static Polygon drawZone(GDMapManagerImpl map, List<List<Double>> outline, String colour) {
        List<LatLng> points = new ArrayList<>();
        for (List<Double> point : outline) {
            points.add(toMapPoint(point));
        }
        return map.drawPolygon(points, "#22" + colour, "#FF" + colour, 2);
    }

    /**
     * The maps' fence toggle: removes the zones drawn before and, when shown, draws the bean's store
     * fences in their place.
     */
    public static void redrawFences(GDMapManagerImpl map, List<Polygon> zones, CarStoreBean bean, boolean show) {
        for (Polygon zone : zones) {
            zone.remove();
        }
        zones.clear();
        if (!show || bean == null || bean.getStores() == null) {
            return;
        }
        for (CarStoreBean.StoresBean store : bean.getStores()) {
            if (store.getFence() != null && !store.getFence().isEmpty()) {
                zones.add(drawZone(map, store.getFence(), "00A0E9"));
            }
        }
    }

    /**
     * The maps' "Yy" toggle: removes the yy_area drawn before and, when shown, draws the bean's;
     * returns the zone drawn, or null.
     */
    public static Polygon redrawYyArea(GDMapManagerImpl map, Polygon drawn, CarStoreBean bean, boolean show) {
        if (drawn != null) {
            drawn.remove();
        }
        return show && bean != null && bean.getYy_area() != null ? drawZone(map, bean.getYy_area(), "00C853") : null;
    }

    /**
     * Replaces the staff markers: one per person, green when online, each carrying its bean for
     * PersonInfoWindowAdapter. The callers pass "" for both strings, which are not read.
     */
    public static void showPerson(List<OpPersonBean> persons, GDMapManagerImpl mapManager, String name, String phone) {
        for (Marker marker : opPersonMarkList) {
            marker.remove();
        }
        opPersonMarkList.clear();
        for (OpPersonBean person : persons) {
            Marker marker = mapManager.drawMarkerOpPerson(toMapPoint(person.getLocation()),
                    person.getIs_online() == 1 ? R.mipmap.online : R.mipmap.offline);
            marker.setObject(person);
            opPersonMarkList.add(marker);
        }
    }

    /**
     * Shows a dialog holding one three-column list per adapter, with a confirm button.
     */
    public static AlertDialog showChoice(Context context, String title, DialogInterface.OnClickListener onConfirm, RecyclerView.Adapter... lists) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        for (RecyclerView.Adapter list : lists) {
            RecyclerView view = new RecyclerView(context);
            view.setLayoutManager(new GridLayoutManager(context, 3));
            view.setAdapter(list);
            box.addView(view);
        }
        return new AlertDialog.Builder(context).setTitle(title).setView(box).setPositiveButton("确定", onConfirm).show();
    }
}
