/*
 * Hosts an AMap MapView with the screen location picker overlay stacked above it, and ties the
 * map, location, sensor and map-manager objects to the host screen's lifecycle. The constructors
 * only build the views. onCreate must run next: it creates the location and sensor managers,
 * builds GDMapManagerImpl around them and hands that manager back to the picker. The getters and
 * the other lifecycle methods all rely on those fields. The host forwards its lifecycle calls:
 * onResume starts location and sensor updates, onPause stops them, and onDestroy releases the map
 * and the location client.
 */
package net.sydevia.task.ui.carMap.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;

import net.sydevia.task.ui.carMap.map.impl.GDMapManagerImpl;
import net.sydevia.task.ui.carMap.map.impl.LocationManagerImpl;
import net.sydevia.task.ui.carMap.map.impl.ScreenLocationPicker;
import net.sydevia.task.ui.carMap.map.impl.SensorManagerImpl;
import net.sydevia.task.ui.carMap.map.location.ISensorManager;
import net.sydevia.task.ui.carMap.map.location.LocationManager;

public class FNMapFrameLayout extends FrameLayout {

    MapView mMapView;
    LocationManager mLocationManager;
    MapManager mMapManager;
    ISensorManager mSensorManager;
    ScreenLocationPicker mScreenLocationPicker;

    public FNMapFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public FNMapFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        mMapView = new MapView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The map is added first, so the picker view added after it draws on top at full size.
        addView(mMapView, layoutParams);
        mScreenLocationPicker = new ScreenLocationPicker(context);
        View pickerView = mScreenLocationPicker.loadView();
        addView(pickerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public AMap getAMap() {
        if (mMapView != null)
            return mMapView.getMap();
        return null;
    }

    public MapManager getMapManager() {
        return mMapManager;
    }

    public LocationManager getLocationManager() {
        return mLocationManager;
    }

    public void onCreate(Bundle bundle) {
        mLocationManager = new LocationManagerImpl();
        mSensorManager = new SensorManagerImpl();
        mMapManager = new GDMapManagerImpl(mMapView, mScreenLocationPicker, mLocationManager, mSensorManager);
        // The picker keeps this manager so it can register itself for camera changes, so it must
        // get it before its start is called.
        mScreenLocationPicker.setMapManager(mMapManager);
        mLocationManager.create();
        mMapManager.init();
        // Restores the map's saved state from the same bundle that onSaveInstanceState wrote into.
        mMapView.onCreate(bundle);
    }

    public void onResume() {
        mLocationManager.startLocation();
        mMapView.onResume();
        mSensorManager.resume();
    }

    public void onSaveInstanceState(Bundle bundle) {
        mMapView.onSaveInstanceState(bundle);
    }

    public void onPause() {
        mMapView.onPause();
        mLocationManager.stopLocation();
        mSensorManager.pause();
    }

    public void onLowMemory() {
        mMapView.onLowMemory();
    }

    public void onDestroy() {
        mMapView.onDestroy();
        mLocationManager.destroy();
    }
}
