package net.sydevia.task.ui.carMap.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.task.R;
import net.sydevia.task.data.CarStoreBean;
import net.sydevia.task.data.ConfigBean;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.common.helper.CommonHelper;
import net.sydevia.task.frame.common.map.MapConverter;
import net.sydevia.task.ui.carMap.map.MapManager;
import net.sydevia.task.ui.carMap.map.impl.CarInfoWindowAdapter;
import net.sydevia.task.ui.carMap.map.impl.GDMapManagerImpl;
import net.sydevia.task.ui.carMap.map.tools.MapHelper;
import net.sydevia.task.ui.carMap.map.tools.MeasureHelper;

/**
 * Presenter of the car and store map (MapActivity). The Kotlin parts (MapActPreMarkerListener,
 * MapActPreTimerTask, StoreInfoCallback, CarDetailCallback) read and write its public fields.
 * Positions sent to the server are GPS "longitude,latitude" texts.
 */
public class MapActPre implements MultiChooseListener, SingleChooseListener {
    public MapActivity activity;
    public CarStoreBean carStoreBean;
    public List<CarStoreBean.StoresBean> storeListData;
    /** The car and the store last tapped. */
    public String car_id;
    public int store_id;
    public boolean hasShowCarWindow;
    public boolean fromMarkerClick;
    public boolean hasShowNavigation;
    public Handler handler = new Handler(Looper.getMainLooper());
    /** Seconds ticked by the timer; the map data reloads every refreshTime seconds. */
    public int timerTime;
    public int refreshTime = User.get().getRefreshTime() > 0 ? (int) User.get().getRefreshTime() : 10;
    /** GPS position of the map centre, sent as location. */
    public String curPosition = "";
    /** Car status keys shown, joined by ","; "00" shows all. */
    public String status = "00";
    /** store_parking_type filter; "" for all. */
    public String statusStore = "";
    private String type = "";
    /** 0 shows cars and stores, 1 cars only, 2 stores only. */
    private int showMode;
    private final MapActPreTimerTask timerTask = new MapActPreTimerTask(this);
    private MapActPreMarkerListener markerListener;
    private final List<Marker> markers = new ArrayList<>();
    private LatLng loadedCenter;
    private List<String> choiceKeys = new ArrayList<>();
    private AlertDialog dialog;
    private boolean showOutArea = true;
    private boolean showYyArea = true;
    private final List<Polygon> zones = new ArrayList<>();
    private Polygon yyZone;

    public MapActPre(MapActivity activity) {
        this.activity = activity;
    }

    public void startTimer() {
        handler.removeCallbacks(timerTask);
        handler.postDelayed(timerTask, 1000);
    }

    public void stopTimer() {
        handler.removeCallbacks(timerTask);
    }

    /**
     * Lets the timer reload at once (it reloads when timerTime reaches a multiple of refreshTime).
     */
    private void refreshNow() {
        handler.removeCallbacks(timerTask);
        timerTime = refreshTime - 1;
        handler.post(timerTask);
    }

    /**
     * Finds a shown car whose plate contains the text and opens it as a tap would.
     */
    public void searchCar(String plate) {
        for (Marker marker : markers) {
            if (marker.getObject() instanceof CarStoreBean.CarsBean) {
                String carPlate = ((CarStoreBean.CarsBean) marker.getObject()).getCar_plate();
                if (carPlate != null && carPlate.contains(plate.trim().toUpperCase())) {
                    markerListener.onMarkerClicked(marker);
                    return;
                }
            }
        }
        MToast.makeText(activity, "没有找到该车辆", Toast.LENGTH_SHORT).show();
    }

    /**
     * Centres the map on my position when one is known.
     */
    public void moveMap() {
        LatLng me = User.get().getCurrentLatLng();
        if (me != null) {
            activity.getMapManage().setMapCenter(me, 15);
        }
    }

    /**
     * "longitude,latitude" to a LatLng.
     */
    public LatLng getRealPoint(String point) {
        String[] lngLat = point.split(",");
        return new LatLng(Double.parseDouble(lngLat[1].trim()), Double.parseDouble(lngLat[0].trim()));
    }

    /**
     * Loads cars and stores (GET /car/streamline-map) of the given types around station; the answer
     * is drawn by chooseCars through StoreInfoCallback, as the timer's reloads are. The city and the
     * flag (always false) are not sent.
     */
    public void getMapInfo(String city, String types, String station, String carId, String carIntId, boolean refresh) {
        type = types;
        loadedCenter = activity.getMapManage().getMapCenter();
        CommonHelper.getMapInfo("", types, station, "", TextUtils.isEmpty(carIntId) ? carId : carIntId, statusStore, new StoreInfoCallback(timerTask));
    }

    /**
     * Zone outlines: the stores' fences, shown while the "禁停区圈" toggle is on, and the city's
     * yy_area while the "预约区" toggle is on.
     */
    public void setShowOutArea(boolean show) {
        showOutArea = show;
    }

    public void setShowYyArea(boolean show) {
        showYyArea = show;
    }

    /**
     * Redraws the store fences of the bean (GPS points) when shown; type and level are not read.
     */
    public void showPolygonArea(CarStoreBean bean, String type, float level) {
        MapHelper.redrawFences(activity.getMapManage(), zones, bean, showOutArea);
    }

    /**
     * Redraws the city's yy_area when shown; type is not read.
     */
    public void showPolygonAreaYy(CarStoreBean bean, String type) {
        yyZone = MapHelper.redrawYyArea(activity.getMapManage(), yyZone, bean, showYyArea);
    }

    /**
     * Wires taps (MapActPreMarkerListener), the car info window, and the map moves: the centre
     * becomes curPosition, and a move farther than the configured fresh_distance reloads at once.
     */
    public void mapMoveListener() {
        GDMapManagerImpl map = activity.getMapManage();
        markerListener = new MapActPreMarkerListener(this);
        map.addOnMarkerClickListener(markerListener);
        map.setInfoWindowAdapter(new CarInfoWindowAdapter(activity));
        map.addCameraChangeListener(new MapManager.CameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                float[] gps = MapConverter.gcj02towgs84(position.target.longitude, position.target.latitude);
                curPosition = gps[1] + "," + gps[0];
                // A tap on a car centres the map on it; that move must not redraw the markers.
                if (!fromMarkerClick && (loadedCenter == null
                        || MeasureHelper.calculateDistance(loadedCenter, position.target) > User.get().getRefreshDistance())) {
                    loadedCenter = position.target;
                    refreshNow();
                }
            }
        });
    }

    /**
     * true: car status filter (config car_status, several); false: store parking type filter
     * (config store_parking_type, one).
     */
    public void showDialog(boolean carStatus) {
        if (carStatus) {
            Map<String, String> statusMap = User.get().getCarStatusMap();
            if (statusMap == null) {
                statusMap = new LinkedHashMap<>();
            }
            choiceKeys = new ArrayList<>(statusMap.keySet());
            List<Integer> states = new ArrayList<>();
            for (String key : choiceKeys) {
                states.add("00".equals(status) || Arrays.asList(status.split(",")).contains(key) ? 1 : 0);
            }
            dialog = MapHelper.showChoice(activity, "车辆状态", null,
                    new MultiAdapter(activity, new ArrayList<>(statusMap.values()), states, this));
        } else {
            Map<String, String> parkingTypes = ConfigBean.getStoreParkingType();
            if (parkingTypes == null) {
                parkingTypes = new LinkedHashMap<>();
            }
            choiceKeys = new ArrayList<>(parkingTypes.keySet());
            List<String> names = new ArrayList<>();
            names.add("全部");
            names.addAll(parkingTypes.values());
            dialog = MapHelper.showChoice(activity, "停车点类型", null,
                    new SingleAdapter(activity, names, this, choiceKeys.indexOf(statusStore) + 1, 0));
        }
    }

    /**
     * Cars and stores, cars only, or stores only.
     */
    public void showDialogStore() {
        MapListAdapter list = new MapListAdapter(activity, new ArrayList<>(Arrays.asList("全部", "车辆", "网点")), showMode);
        list.setOnItemClickListener((adapter, view, position) -> {
            showMode = position;
            dialog.dismiss();
            chooseCars(status, "00".equals(status));
        });
        dialog = MapHelper.showChoice(activity, "地图显示", null, list);
    }

    /** Car status choice (MultiAdapter). */
    @Override
    public void itemClick(List<Integer> states) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < states.size(); i++) {
            if (states.get(i) == 1) {
                shown.append(shown.length() == 0 ? "" : ",").append(choiceKeys.get(i));
            }
        }
        boolean all = !states.contains(0);
        chooseCars(all ? "00" : shown.toString(), all);
    }

    /** Store parking type choice (SingleAdapter); item 0 is all. */
    @Override
    public void itemClick(int i, int from) {
        statusStore = i == 0 ? "" : choiceKeys.get(i - 1);
        dialog.dismiss();
        refreshNow();
    }

    public CarStoreBean getCarStoreBean() {
        return carStoreBean;
    }

    public String getType() {
        return type;
    }

    /** The map's zoom level. */
    public float getLevel() {
        return activity.getMapManage().getZoomLevel();
    }

    public String getCurPosition() {
        return curPosition;
    }

    /**
     * Redraws the stores, the cars of the given statuses ("00" or all: every car) and the zones.
     * The tapped car keeps its open info window.
     */
    public void chooseCars(String status, boolean all) {
        this.status = status;
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        GDMapManagerImpl map = activity.getMapManage();
        if (storeListData != null && showMode != 1) {
            for (CarStoreBean.StoresBean store : storeListData) {
                Marker marker = map.drawMarkerNetPoint(MapHelper.toMapPoint(store.getLocation()), R.mipmap.icon_point, "", false, 0, true, map.getZoomLevel());
                marker.setObject(store);
                markers.add(marker);
            }
        }
        if (carStoreBean != null && carStoreBean.getCars() != null && showMode != 2) {
            List<String> shown = Arrays.asList(status.split(","));
            for (CarStoreBean.CarsBean car : carStoreBean.getCars()) {
                if (all || shown.contains(String.valueOf(car.getStatus()))) {
                    Marker marker = map.drawMarkerNew(MapHelper.toMapPoint(car.getLocation()), R.mipmap.get_location, car.getCar_plate(), 0, 0);
                    marker.setObject(car);
                    markers.add(marker);
                    if (hasShowCarWindow && car.getCar_id() != null && car.getCar_id().equals(car_id)) {
                        marker.showInfoWindow();
                    }
                }
            }
        }
        showPolygonArea(carStoreBean, type, getLevel());
        showPolygonAreaYy(carStoreBean, type);
    }

    /**
     * Draws the walking route from start (map coordinates) to end (GPS, as the server sends it).
     * The flag (always false) is not read.
     */
    public void goNavigation(LatLng start, LatLng end, boolean calculateOnly) {
        if (start == null || end == null) {
            MToast.makeText(activity, "起始点坐标为空", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.getMapManage().drawWalkRoute(start, MapHelper.convertGPS(activity, end),
                (errCode, distance, duration) -> hasShowNavigation = errCode == 0);
    }
}
