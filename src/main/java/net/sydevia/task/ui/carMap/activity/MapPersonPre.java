package net.sydevia.task.ui.carMap.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sydevia.task.data.CarStoreBean;
import net.sydevia.task.data.OpPersonBean;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.common.helper.CommonHelper;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.ui.carMap.map.impl.GDMapManagerImpl;
import net.sydevia.task.ui.carMap.map.impl.PersonInfoWindowAdapter;
import net.sydevia.task.ui.carMap.map.tools.MapHelper;

/**
 * Presenter of the staff map (MapPersonActivity). MapPersonPreStartTimer fetches the staff
 * (GET /user/get-op-users-status-list) with the filter fields below ("" = no filter) every
 * refreshTime seconds and draws them through MapHelper.showPerson.
 */
public class MapPersonPre implements SingleChooseListener {
    private static final int[] REFRESH_SECONDS = {5, 10, 30, 60};
    public MapPersonActivity activity;
    public Handler handler = new Handler(Looper.getMainLooper());
    public int timerTime;
    public int refreshTime = User.get().getRefreshTime() > 0 ? (int) User.get().getRefreshTime() : 10;
    /** Set once the timer is stopped: a fetch still under way then draws without keeping its markers. */
    public boolean stopTime;
    /** Work roles joined by ",". */
    public String person_type_person = "";
    /** "1" or "0". */
    public String is_receive_person = "";
    public String is_online_person = "";
    public String order_status_person = "";
    public String type_person = "";
    /** Searched name. */
    public String op_name_person = "";
    public CarStoreBean carStoreBean;
    public String type = "";
    public String level = "";
    private final MapPersonPreStartTimer timer = new MapPersonPreStartTimer(this);
    /** Every work role seen on the map, for the role filter. */
    private final List<String> roles = new ArrayList<>();
    private AlertDialog dialog;
    /** Online and order-taking choices of the open filter dialog, kept until confirm. */
    private String pendingOnline = "";
    private String pendingReceive = "";
    private boolean showOutArea = true;
    private boolean showYyArea = true;
    private final List<Polygon> zones = new ArrayList<>();
    private Polygon yyZone;

    public MapPersonPre(MapPersonActivity activity) {
        this.activity = activity;
    }

    /**
     * (Re)starts the timer with a fetch at once.
     */
    public void startTimer() {
        stopTime = false;
        handler.removeCallbacks(timer);
        timerTime = refreshTime - 1;
        handler.post(timer);
    }

    public void stopTimer() {
        stopTime = true;
        handler.removeCallbacks(timer);
    }

    /**
     * Shows only the staff of that name.
     */
    public void searchCar(String name) {
        op_name_person = name.trim();
        startTimer();
    }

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
     * Loads the map data of the given types (GET /car/streamline-map) for the zone toggles and draws
     * the zones. The city and the flag (always false) are not sent.
     */
    public void getMapInfo(String city, String types, String station, String carId, String carIntId, boolean refresh, String level) {
        type = types;
        this.level = level;
        CommonHelper.getMapInfo("", types, station, "", TextUtils.isEmpty(carIntId) ? carId : carIntId, "",
                new IDataSource.LoadDataCallback<CarStoreBean>() {
                    @Override
                    public void onDataLoaded(CarStoreBean data) {
                        carStoreBean = data;
                        showPolygonArea(data, type, level);
                        showPolygonAreaYy(data, type);
                    }

                    @Override
                    public void onError(int errCode, String err) {
                    }
                });
    }

    /**
     * Zone outlines, as on the car map: the stores' fences while "查看可运营区域" is on, the city's
     * yy_area while "查看营业区域" is on.
     */
    public void setShowOutArea(boolean show) {
        showOutArea = show;
    }

    public void setShowYyArea(boolean show) {
        showYyArea = show;
    }

    /**
     * Redraws the store fences of the bean when shown; type and level are not read.
     */
    public void showPolygonArea(CarStoreBean bean, String type, String level) {
        MapHelper.redrawFences(activity.getMapManage(), zones, bean, showOutArea);
    }

    public void showPolygonAreaYy(CarStoreBean bean, String type) {
        yyZone = MapHelper.redrawYyArea(activity.getMapManage(), yyZone, bean, showYyArea);
    }

    /**
     * A tap on a person opens the PersonInfoWindowAdapter window.
     */
    public void mapMoveListener() {
        GDMapManagerImpl map = activity.getMapManage();
        map.setInfoWindowAdapter(new PersonInfoWindowAdapter(activity));
        map.addOnMarkerClickListener(marker -> {
            marker.showInfoWindow();
            return true;
        });
    }

    /**
     * Online and order-taking filters, applied on confirm.
     */
    public void showSelectDialog() {
        pendingOnline = is_online_person;
        pendingReceive = is_receive_person;
        dialog = MapHelper.showChoice(activity, "人员筛选", (d, which) -> {
            is_online_person = pendingOnline;
            is_receive_person = pendingReceive;
            startTimer();
        },
                new SingleAdapter(activity, Arrays.asList("不限在线", "在线", "离线"), this, choiceIndex(is_online_person), 0),
                new SingleAdapter(activity, Arrays.asList("不限接单", "接单", "不接单"), this, choiceIndex(is_receive_person), 1));
    }

    /**
     * true: work role filter (several, applied on confirm); false: refresh interval.
     */
    public void showDialog(boolean role) {
        if (!role) {
            dialog = MapHelper.showChoice(activity, "刷新间隔", null, new SingleAdapter(activity,
                    Arrays.asList("5秒", "10秒", "30秒", "60秒"), this, Arrays.binarySearch(REFRESH_SECONDS, refreshTime), 2));
            return;
        }
        for (Marker marker : MapHelper.opPersonMarkList) {
            for (String name : ((OpPersonBean) marker.getObject()).getWork_role_desc()) {
                if (!roles.contains(name)) {
                    roles.add(name);
                }
            }
        }
        List<String> chosen = Arrays.asList(person_type_person.split(","));
        List<Integer> states = new ArrayList<>();
        for (String name : roles) {
            states.add(person_type_person.isEmpty() || chosen.contains(name) ? 1 : 0);
        }
        // MultiAdapter flips the shared states list; it is read on confirm.
        dialog = MapHelper.showChoice(activity, "人员角色", (d, which) -> {
            StringBuilder picked = new StringBuilder();
            for (int i = 0; i < states.size(); i++) {
                if (states.get(i) == 1) {
                    picked.append(picked.length() == 0 ? "" : ",").append(roles.get(i));
                }
            }
            person_type_person = states.contains(0) ? picked.toString() : "";
            startTimer();
        }, new MultiAdapter(activity, new ArrayList<>(roles), states, new MapPersonPreMultiChooseListener()));
    }

    /** from 0: online, 1: order taking (item 0 = all, 1 = "1", 2 = "0"), 2: refresh interval. */
    @Override
    public void itemClick(int i, int from) {
        String value = i == 0 ? "" : i == 1 ? "1" : "0";
        if (from == 0) {
            pendingOnline = value;
        } else if (from == 1) {
            pendingReceive = value;
        } else {
            refreshTime = REFRESH_SECONDS[i];
            dialog.dismiss();
            startTimer();
        }
    }

    private int choiceIndex(String value) {
        return value.isEmpty() ? 0 : "1".equals(value) ? 1 : 2;
    }
}
